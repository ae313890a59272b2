/*
 * Keeps per-user notification switches for comments, likes, @ mentions and new fans in a
 * preference file whose name is a prefix plus the current uid. getInstance refreshes the file
 * binding through init on every call, so after an account switch, reads and writes go to the new
 * user's file. Saves are skipped and reads return true while no file is open, and a missing key
 * also reads as true, so each notification is on by default.
 */
package com.zendatia.app.util.preference;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;

/**
 * 用户个人信息配置，针对于不同的用户，保存在不同的SharePreference里
 * 目前只要用于保存配置
 */
public class UserPersonalInfoPreferenceHelper {
    /**
     * Prefix of the file name; for example, uid "42" gives the file "USERPERSONALINFO_42".
     */
    private static final String SHAREPREFERENCEPREFIX = "USERPERSONALINFO_";

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private String currentUid;

    private static UserPersonalInfoPreferenceHelper mHelper;

    public static UserPersonalInfoPreferenceHelper getInstance() {
        if (mHelper == null) {
            mHelper = new UserPersonalInfoPreferenceHelper();
        }
        // init runs on every call, not only the first, so the cached sp and editor follow the uid
        // currently held by UserInfoData.
        mHelper.init();
        return mHelper;
    }

    public void init() {
        String currentUserUid = UserInfoData.getCurrentUid();
        // The file is reopened when the uid has changed or is empty; an unchanged, non-empty uid
        // keeps the existing sp and editor.
        if (TextUtils.isEmpty(currentUserUid) || !currentUserUid.equals(currentUid)) {
            sp = PikApplication.getInstance().getSharedPreferences(SHAREPREFERENCEPREFIX + currentUserUid, 0);
            editor = sp.edit();
        }
        // Recorded after the check, so the next init compares against the uid that was just used.
        currentUid = currentUserUid;
    }

    private static final String ISRECEIVECOMMENTNOTIFY = "IsReceiveCommentNotify";

    /**
     * 保存接收评论提醒设置
     */
    public void saveReceiveCommentNotify(boolean isReceived) {
        // editor is null only if init has never run on this instance.
        if (editor !=null) {
            editor.putBoolean(ISRECEIVECOMMENTNOTIFY, isReceived).commit();
        }
    }

    /**
     * 获取是否接收评论提醒
     */
    public boolean getReceiveCommentNotify() {
        if(sp!=null) {
            return sp.getBoolean(ISRECEIVECOMMENTNOTIFY, true);
        }else{
            return true;
        }
    }


    private static final String ISRECEIVELIKENOTIFY = "IsReceiveLikeNotify";

    /**
     * 保存接收点赞提醒设置
     */
    public void saveReceiveLikeNotify(boolean isReceived) {
        if (editor !=null) {
            editor.putBoolean(ISRECEIVELIKENOTIFY, isReceived).commit();
        }
    }

    /**
     * 获取设置的接收点赞提醒设置
     */
    public boolean getReceiveLikeNotify() {
        if(sp!=null) {
            return sp.getBoolean(ISRECEIVELIKENOTIFY, true);
        }else{
            return true;
        }
    }

    private static final String ISRECEIVEATNOTIFY = "IsReceiveAtNotify";

    /**
     * 保存接收@提醒设置
     */
    public void saveReceiveAtNotify(boolean isReceived) {
        if (editor != null) {
            editor.putBoolean(ISRECEIVEATNOTIFY, isReceived).commit();
        }
    }

    /**
     * 获取设置的接收@提醒设置
     */
    public boolean getReceiveAtNotify() {
        if(sp!=null) {
            return sp.getBoolean(ISRECEIVEATNOTIFY, true);
        }else{
            return true;
        }
    }


    private static final String ISRECEIVENEWFANSNOTIFY = "isReceiveNewFansNotify";

    /**
     * 保存是否接收新增粉丝提醒
     */
    public void saveReceiveNewFansNotify(boolean isReceived){
        if(editor!=null){
            editor.putBoolean(ISRECEIVENEWFANSNOTIFY,isReceived).commit();
        }
    }

    /**
     * 获取是否接收新增粉丝提醒设置
     */
    public boolean getReceiveNewFansNotify(){
        if(sp!=null) {
            return sp.getBoolean(ISRECEIVENEWFANSNOTIFY, true);
        }else{
            return true;
        }
    }

}
