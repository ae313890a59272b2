/*
 * Stores account details in the single private file "name_share_preference_userinfo", which all
 * accounts share. It holds the last used username, avatar URL and role type for account switching,
 * plus the current account's uid, exkey and qrcode. Each value has a save method that commits at
 * once and a getter with a fixed default, and the instance is created lazily on the first
 * getInstance call.
 */
package com.zendatia.app.util.preference;

import android.content.SharedPreferences;

import com.zendatia.app.PikApplication;

public class UserinfoPreferenceHelper {
    private static UserinfoPreferenceHelper userinfoPreferenceHelper;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private UserinfoPreferenceHelper() {
        sp = PikApplication.getInstance().getSharedPreferences("name_share_preference_userinfo", 0);
        editor = sp.edit();
    }

    public static UserinfoPreferenceHelper getInstance() {
        if (userinfoPreferenceHelper == null) {
            userinfoPreferenceHelper = new UserinfoPreferenceHelper();
        }
        return userinfoPreferenceHelper;
    }


    private static final String SWITCH_ACCOUNT_USERNAME = "switch_account_username";

    public void saveLastUsername(String username) {
        editor.putString(SWITCH_ACCOUNT_USERNAME, username).commit();
    }

    public String getLastUsername() {
        // Returns an empty string before any username has been saved; the other String getters
        // here behave the same way.
        return sp.getString(SWITCH_ACCOUNT_USERNAME, "");
    }


    private static final String SWITCH_ACCOUNT_HEADER_URL = "switch_account_header_url";

    public void saveLastUserHeader(String url) {
        editor.putString(SWITCH_ACCOUNT_HEADER_URL, url).commit();
    }

    public String getLastUserHeader() {
        return sp.getString(SWITCH_ACCOUNT_HEADER_URL, "");
    }


    private static final String SWITCH_ACCOUNT_ROLE_TYPE = "switch_account_role_type";

    /**
     * Stored as an int; getLastUserRoleType returns 0 when no role type has been saved.
     */
    public void saveLastUserRoleType(int type) {
        editor.putInt(SWITCH_ACCOUNT_ROLE_TYPE, type).commit();
    }

    public int getLastUserRoleType() {
        return sp.getInt(SWITCH_ACCOUNT_ROLE_TYPE, 0);
    }


    private static final String CURRENT_ACCOUNT_UID = "current_account_uid";

    public void saveCurrentAccountUid(String uid) {
        // Only one uid slot exists, so saving a new uid replaces the previous account's uid.
        editor.putString(CURRENT_ACCOUNT_UID, uid).commit();
    }

    public String getCurrentAccountUid() {
        return sp.getString(CURRENT_ACCOUNT_UID, "");
    }


    private static final String CURRENT_ACCOUNT_EXKEY = "current_account_exkey";

    public void saveCurrentAccountExkey(String exkey) {
        editor.putString(CURRENT_ACCOUNT_EXKEY, exkey).commit();
    }

    public String getCurrentAccountExkey() {
        return sp.getString(CURRENT_ACCOUNT_EXKEY, "");
    }


    private static final String CURRENT_ACCOUNT_QRCODE = "current_account_qrcode";

    public void saveCurrentAccountQrcode(String qrCode) {
        editor.putString(CURRENT_ACCOUNT_QRCODE, qrCode).commit();
    }

    public String getCurrentAccountQrcode() {
        return sp.getString(CURRENT_ACCOUNT_QRCODE, "");
    }


}
