/*
 * Activity that only extends the Umeng Weibo share callback activity and keeps its behaviour
 * unchanged.
 */
package com.zendatia.app;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
