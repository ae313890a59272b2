/*
 * Static store for the logged-in account's data, shared by the whole process. init copies a
 * LoginResult into the static fields, marks the session logged in, saves account keys, last
 * username, avatar and role to preferences, and stores the result in the database. clean clears
 * those fields and the current-account preferences. Other code reads the session through the
 * static getters, and nothing here is synchronised.
 */
package com.zendatia.app;

import android.text.TextUtils;

import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;

/**
 * 登录成功之后的用户信息数据
 */

public class UserInfoData {
    private static boolean mIsLogin = false;

    private static String mTokenId;
    private static LoginDataBean.LoginBaseInfoVo mBaseInfo;
    private static LoginDataBean.AvatarInfoVo mAvatarInfo;
    private static LoginDataBean.LoginExtendInfoVo mExtendInfo;
    private static LoginDataBean.LoginConnectVo mConnectInfo;

    /**
     * Public and kept apart from the login state: clean leaves mDeviceId, mShareFeedId and
     * mPageState untouched.
     */
    public static String mDeviceId;

    public static String mShareFeedId;

    public static boolean mPageState = false;


    /**
     * Takes a Boolean, so passing null throws NullPointerException when it is unboxed into the
     * primitive field.
     */
    public static void setPageState(Boolean pageState) {
        mPageState = pageState;
    }

    public static boolean isPageState() {
        return mPageState;
    }

    public static void setShareFeedId(String shareFeedId) {
        mShareFeedId = shareFeedId;
    }


    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public static void setUserToken(String token_id) {
        mTokenId = token_id;
    }

    public static void setBaseInfo(LoginDataBean.LoginBaseInfoVo baseInfo) {
        mBaseInfo = baseInfo;
    }

    public static void setAvatarInfo(LoginDataBean.AvatarInfoVo avatarInfo) {
        mAvatarInfo = avatarInfo;
    }

    public static void setExtendInfo(LoginDataBean.LoginExtendInfoVo extendInfo) {
        mExtendInfo = extendInfo;
    }

    public static void setConnectInfo(LoginDataBean.LoginConnectVo connectInfo) {
        mConnectInfo = connectInfo;
    }


    public static String getUserToken() {
        return mTokenId;
    }

    public static LoginDataBean.LoginBaseInfoVo getBaseInfo() {
        return mBaseInfo;
    }

    public static LoginDataBean.AvatarInfoVo getAvatarInfo() {
        return mAvatarInfo;
    }


    public static LoginDataBean.LoginExtendInfoVo getExtendInfo() {
        return mExtendInfo;
    }


    public static LoginDataBean.LoginConnectVo getConnect() {
        return mConnectInfo;
    }

    public static String getDeviceId() {
        return mDeviceId;
    }


    public static boolean getIsLogin() {
        return mIsLogin;
    }

    public static String getShareFeedId() {
        return mShareFeedId;
    }


    public static void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
    }

    /**
     * 获取当前登录帐号的id
     *
     * @return userId
     */
    public static String getCurrentUid() {

        // Returns the gid from the base info, or an empty string when no user is loaded, for
        // example after clean.
        LoginDataBean.LoginBaseInfoVo baseInfo = getBaseInfo();
        if (baseInfo != null) {
            return baseInfo.getGid();
        } else {
            return "";
        }

    }


    /**
     * 账号登录成功后调用该方法，用以设置一些用户信息
     */
    public static void init(LoginDataBean.LoginResult bean) {

        // bean and its base info must be non-null, because getBaseInfo().getGid() and
        // getRole_type() are dereferenced below.
        setUserToken(bean.getTokenId());

        setBaseInfo(bean.getBaseInfo());

        setExtendInfo(bean.getExtendInfo());

        setConnectInfo(bean.getConnectInfo());

        setAvatarInfo(bean.getAvatarInfo());

        setIsLogin(true);


        UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey(bean.getExkey());
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountUid(bean.getBaseInfo().getGid());

        String name = bean.getBaseInfo().getEmail();
        String mobile = bean.getBaseInfo().getMobile();

        if (!TextUtils.isEmpty(mobile)) {
            name = mobile;
        }

        UserinfoPreferenceHelper.getInstance().saveLastUsername(name);

        // The header is saved only when avatar info exists; otherwise the earlier stored value
        // stays.
        if (bean.getAvatarInfo() != null) {
            UserinfoPreferenceHelper.getInstance().saveLastUserHeader(bean.getAvatarInfo().getMiddle());
        }


        // role_type must be a numeric string. Integer.parseInt throws NumberFormatException for
        // null, empty or non-numeric values after the fields and earlier preferences are already
        // updated, and the database insert below is then skipped.
        UserinfoPreferenceHelper.getInstance().saveLastUserRoleType(Integer.parseInt(bean.getBaseInfo().getRole_type()));

        // uid is set to the same gid saved as the current uid, so the stored row carries the uid
        // that PikApplication looks up on the next launch.
        bean.uid = bean.getBaseInfo().getGid();

        MyDatabase.getInstance().getLoginResultDao().insertLoginResult(bean);
    }


    /**
     * 清除客户端所有相关登录用户的缓存数据。
     */
    public static void clean() {

        // Only the in-memory fields and the exkey, uid and qrcode preferences are reset; the last
        // username, header and role preferences and the database row remain. The empty uid is what
        // stops PikApplication from restoring this session at startup.
        setUserToken(null);

        setBaseInfo(null);

        setExtendInfo(null);

        setConnectInfo(null);

        setAvatarInfo(null);

        setIsLogin(false);

        UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey("");
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountUid("");
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountQrcode("");
    }

}
