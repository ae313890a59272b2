/*
 * Maps numeric result codes to user feedback: PIK_CODE names the codes, and the setReturnCode
 * overloads chain down to the three-argument form. That form toasts through PikApplication and,
 * for some codes, also opens the login screen or reloads the token. Codes the switch does not list
 * fall through to showing the caller's message, if there is one, and setOnToastError shows a fixed
 * network-failure toast.
 */
package com.zendatia.app;

import android.content.Context;
import android.text.TextUtils;

import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.token.TokenIdUtils;

public class CodeReturn {
    /**
     * Though this is an inner class, its members are compile-time constants, so PIK_CODE.SUCCESS
     * and the rest can be read without any CodeReturn instance.
     */
    public class PIK_CODE {
        public PIK_CODE() {
        }

        public static final int COMMON_API_ANALYZE = 100102;
        public static final int COMMON_API_CONNECT = 100101;
        public static final int COMMON_API_RETURNERR = 100103;
        public static final int COMMON_AUTH = 100002;
        public static final int COMMON_ONE = 1;
        public static final int COMMON_PARAMS = 100003;
        public static final int COMMON_SYS = 100001;
        public static final int COMMON_UNKNOWN = -1;
        public static final int MESSAGE_SENDER_LIMITS = 210103;
        public static final int MESSAGE_SENDER_SEND = 210199;
        public static final int MESSAGE_SENDER_TPL = 210101;
        public static final int MESSAGE_SENDER_VALIDATOR = 210102;
        public static final int PASSPORT_AUTHCODE_LIMITS = 220501;
        public static final int PASSPORT_AUTHCODE_SEND = 220502;
        public static final int PASSPORT_AUTHCODE_VALIDATOR = 220503;
        public static final int PASSPORT_CONNECT_BINDED = 220402;
        public static final int PASSPORT_CONNECT_NO_OTHER_BINDED = 220403;
        public static final int PASSPORT_CONNECT_UNDEFINED_APPID = 220401;
        public static final int PASSPORT_EMAIL_BINDED = 220802;
        public static final int PASSPORT_EMAIL_VALIDATOR = 220801;
        public static final int PASSPORT_EXKEY_ANALYZE = 220301;
        public static final int PASSPORT_EXKEY_VALIDATOR = 220302;
        public static final int PASSPORT_LOGIN_NAME_VALIDATOR = 220201;
        public static final int PASSPORT_LOGIN_PASSWORD_VALIDATOR = 220202;
        /**
         * Shares 220802 with PASSPORT_EMAIL_BINDED, so the two cannot be told apart by value.
         */
        public static final int PASSPORT_MOBILE_BINDED = 220802;
        public static final int PASSPORT_MOBILE_VALIDATOR = 220701;
        public static final int PASSPORT_NICKNAME_BINDED = 220902;
        public static final int PASSPORT_NICKNAME_VALIDATOR = 220901;
        public static final int PASSPORT_PASSWORD_NOT_ALLOW = 221001;
        public static final int PASSPORT_PASSWORD_OLD_VALIDATOR = 221002;
        public static final int PASSPORT_PASSWORD_VALIDATOR = 221003;
        public static final int PASSPORT_TOKEN_CLIENTINFO = 220101;
        public static final int PASSPORT_TOKEN_ID = 220102;
        public static final int PASSPORT_TOKEN_NOT_LOGINED = 220103;
        public static final int PASSPORT_USER_AVATARINFO = 220693;
        public static final int PASSPORT_USER_BASEINFO = 220691;
        public static final int PASSPORT_USER_CONNECTINFO = 220694;
        public static final int PASSPORT_USER_DISABLED = 220602;
        public static final int PASSPORT_USER_EXTENDINFO = 220692;
        public static final int PASSPORT_USER_NOT_EXISTS = 220601;
        public static final int PASSPORT_USER_REGLOG = 220695;
        /**
         * Shares 220902 with PASSPORT_NICKNAME_BINDED, and both reach the nickname-taken case in
         * setReturnCode.
         */
        public static final int PASSPORT_USER_USERNAME_EXISTS = 220902;
        public static final int QRCODE_LOGIN_MORE_TIMES = 220203;
        public static final int SNS_FEEDS_NOT_FOUND = 230101;
        public static final int SNS_FEEDS_NOT_REMIX = 230102;
        public static final int SNS_VERSION_LOW = 230103;

        public static final int SUCCESS = 0;
    }

    /**
     * Passes a null context, which reaches LoginActivity.startLoginActivity for codes 220602 and
     * 220103.
     */
    public static void setReturnCode(int code) {
        CodeReturn.setReturnCode(code, null);
    }

    public static void setReturnCode(int code, Context context) {
        CodeReturn.setReturnCode(code, context, null);
    }

    /**
     * The switch uses literal values rather than PIK_CODE names. Every listed code returns after
     * its own handling and ignores message, so message is shown only for unlisted codes. For
     * example, 230101 with message "x" falls to default and toasts "x", while 230101 with no
     * message shows nothing, since TextUtils.isEmpty treats null as empty.
     */
    public static void setReturnCode(int code, Context context, String message) {
        switch (code) {
            // COMMON_UNKNOWN, COMMON_SYS, COMMON_AUTH and COMMON_PARAMS just toast the bare
            // number.
            case -1:
            case 100001:
            case 100002:
            case 100003: {
                PikApplication.getInstance().toast(code + "");
                return;
            }
            case 220902: {
                PikApplication.getInstance().toast("昵称已经被其他用户使用");
                return;
            }
            case 220701: {
                PikApplication.getInstance().toast(code + "");
                return;
            }
            // PASSPORT_USER_DISABLED toasts and then sends the user to login with the given
            // context.
            case 220602: {
                PikApplication.getInstance().toast("账号已被禁用，请从新登录！[code=" + code + "");
                LoginActivity.startLoginActivity(context);
                return;
            }
            case 220502: {
                PikApplication.getInstance().toast("信息发送失败！[code=" + code + "");
                return;
            }
            // PASSPORT_TOKEN_ID: after the toast, TokenIdUtils reloads the token id.
            case 220102: {
                PikApplication.getInstance().toast(code + "");
                // 更新TOKEN
                TokenIdUtils.getInstance().loadTokenID();
                return;
            }
            // PASSPORT_TOKEN_NOT_LOGINED toasts the code and opens login.
            case 220103: {
                PikApplication.getInstance().toast(code + "");
                LoginActivity.startLoginActivity(context);
                return;
            }
            case 220692:
                PikApplication.getInstance().toast(code + "");
                return;
            // SUCCESS returns silently.
            case 0: {
                return;
            }
            case 1:

                PikApplication.getInstance().toast(code + "");
                return;
            default: {
                break;
            }
        }
        if (!TextUtils.isEmpty(message)) {
            PikApplication.getInstance().toast(message);
        }
    }

    /**
     * The context argument is ignored.
     */
    public static void setOnToastError(Context context) {
        CodeReturn.setOnToastError();
    }

    public static void setOnToastError() {
        PikApplication.getInstance().toast("前方检测到网络无法链接！");
    }
}
