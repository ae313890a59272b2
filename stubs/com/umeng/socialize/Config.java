// Stand-in for the social share SDK's Config: the app-wide share settings; here only the progress dialog
// the app hands over to be shown while a share runs.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;

    private Config() {
    }
}
