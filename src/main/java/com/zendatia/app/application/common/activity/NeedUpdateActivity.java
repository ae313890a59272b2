/*
 * Shows a screen saying the app version is too low. It has a title bar whose left area closes the
 * activity, and an empty-content view filled with the low-version text and an upgrade button
 * label.
 */
package com.zendatia.app.application.common.activity;

import android.os.Bundle;
import android.view.View;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;

/**
 * 功能描述：版本过低界面<br>
 */
public class NeedUpdateActivity extends StatActivity {
    private TitleBar title_bar;
    private NoContentView ncv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_update);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        ncv = (NoContentView) findViewById(R.id.ncv);

        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The text is read through the application instance instead of this activity; the two
        // numeric arguments are passed to NoContentView as given.
        ncv.setData(PikApplication.getInstance().getString(R.string.no_content_text_version_low), 2, 3);
        ncv.setCustomButton("去升级");
    }

}
