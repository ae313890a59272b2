/*
 * Keeps the current user's session in static fields that the whole process shares: the login flag,
 * token, device id, the four profile parts taken from a login response, and two UI values. Callers
 * write through the setters and read through the getters. Nothing is saved to storage, so every
 * value starts as null or false and lasts only as long as the process.
 */
package com.zendatia.app.application;

import com.zendatia.app.login.bean.LoginDataBean;

public class UserInfoData {
    /**
     * This field is public, so code can also assign it directly without going through setDeviceId.
     */
    public static String mDeviceId ;
    /**
     * Only setIsLogin changes this flag, and it never touches the token or profile fields, so
     * callers must keep them consistent.
     */
    private static boolean mIsLogin = false;
    private static String mTokenId ;
    private static LoginDataBean.LoginBaseInfoVo mBaseInfo;
    private static LoginDataBean.AvatarInfoVo mAvatarInfo;
    private static LoginDataBean.LoginExtendInfoVo mExtendInfo;
    private static LoginDataBean.LoginConnectVo mConnectInfo;
    public static String mShareFeedId;//分享专题图id
    /**
     * Public like mShareFeedId, so it can be read or written directly as well as through its
     * accessors.
     */
    public static boolean mPageState=false;

    /**
     * The Boolean parameter is boxed, so passing null throws when it is unboxed into the primitive
     * field.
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

    public static String getUserToken(){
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

    /**
     * Returns whatever setConnectInfo stored last, or null if it was never called.
     */
    public static LoginDataBean.LoginConnectVo getConnect(){
        return mConnectInfo;
    }

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static boolean getIsLogin(){
        return mIsLogin;
    }

    public static String getShareFeedId() {
        return mShareFeedId;
    }

    public static void setIsLogin(boolean isLogin){
        mIsLogin = isLogin;
    }
}
