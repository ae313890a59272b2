/*
 * Builds AnimationStartParam objects for the different ways of opening the animation editor and
 * routes every one through baseStartAnimation. Each public starter fills a different subset of
 * fields: token, user id, theme, script, course or campaign extras. baseStartAnimation stamps the
 * package name as id and serializes the object to JSON with Gson. It then chooses one of three
 * InteractiveContext launch calls from the extras' activity string.
 */
package com.zendatia.app.animation;

import android.content.Context;
import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.videoplay.bean.AnimationStartParam;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

public class StartAnimationHelper {

    public static void startMakeAnimation(Context activity, boolean isCreate, String themeId, String materialId, String themeName) {


        String token = UserInfoData.getUserToken();
        // The user id is the empty string, not null, when no base info is loaded; each starter
        // below repeats the same fallback.
        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        AnimationStartParam params = new AnimationStartParam();
        params.setToken(token);
        params.setUserId(gid);
        params.setThemeId(themeId);
        params.setMaterialId(materialId);
        params.setThemeName(themeName);

        baseStartAnimation(activity, params);
    }

    public static void startMakeAnimation(Context activity, boolean isCreate) {


        String token = UserInfoData.getUserToken();
        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        AnimationStartParam params = new AnimationStartParam();
        params.setToken(token);
        params.setUserId(gid);

        baseStartAnimation(activity, params);
    }

    /**
     * @param activity
     * @param original_id
     * @param scriptId
     * @param activity2
     * @param activity_id
     * @param activity_title
     */
    public static void startRemakeAnimationActivity(Context activity, String activity2, String activity_id, String activity_title, boolean isCreate, String original_id, String scriptId) {


        String token = UserInfoData.getUserToken();
        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        AnimationStartParam params = new AnimationStartParam();
        params.getExtras().setActivity(activity2);
        params.getExtras().setActivity_id(activity_id);
        params.getExtras().setActivity_title(activity_title);
        params.setToken(token);
        params.setUserId(gid);
        params.setOriginal_id(original_id);
        params.setScriptId(scriptId);

        baseStartAnimation(activity, params);
    }

    /**
     * 模板特效
     */
    public static void startRemakeAnimation(Context activity, boolean isCreate, String original_id, String scriptId, String activity_pram) {


        String token = UserInfoData.getUserToken();
        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        AnimationStartParam params = new AnimationStartParam();
        params.setToken(token);
        params.setUserId(gid);
        params.setOriginal_id(original_id);
        params.setScriptId(scriptId);
        // A null or empty activity_pram becomes "remake", which baseStartAnimation routes to the
        // template screen. A caller-supplied value can pick the festival route instead or, if it
        // matches no branch, cause no launch at all.
        params.getExtras().setActivity(TextUtils.isEmpty(activity_pram) ? "remake" : activity_pram);

        baseStartAnimation(activity, params);
    }

    /**
     * Unlike the other starters, this one puts no token into the parameters.
     */
    public static void startCourseMakeAnimation(Context activity, String scriptId, String course_id) {
        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        AnimationStartParam params = new AnimationStartParam();
        params.setScriptId(scriptId);
        params.setUserId(gid);
        params.setCourse_id(course_id);
        baseStartAnimation(activity, params);
    }

    public static void startCourseVideoPlay(Context activity, String scriptId, String course_name, String course_id, String user_id, String page_title) {
        AnimationStartParam params = new AnimationStartParam();
        params.setScriptId(scriptId);
        params.setPage_title(page_title);
        params.setCourse_name(course_name);
        params.setCourse_id(course_id);


        String gid = "";
        if (UserInfoData.getBaseInfo() != null) {
            gid = UserInfoData.getCurrentUid();
        }

        // Editing is allowed only when the video owner's id equals the signed-in user's id. With
        // no base info loaded, gid is "", so only an owner id of "" would match.
        if (user_id.equals(gid)) {
            params.setEditable(true);
        }
        else{

            params.setEditable(false);
        }

        baseStartAnimation(activity, params);
    }
    /**
     * 跳转到各个
     *
     * @param activity
     * @param params
     */
    public static void baseStartAnimation(Context activity, AnimationStartParam params) {

        // The package name is set before serialization so that the JSON sent to the editor carries
        // it as id.
        params.setId(PikApplication.getInstance().getPackageName());

        // The JSON is built after the callers have set every field; any change to params after
        // this line would not reach the editor.
        String json = GsonHelper.getGsonInstance().toJson(params);

        String activityStr = params.getExtras().getActivity();

        LogUtil.i("test", "传给as");
        // TextUtils.isEmpty treats null and "" alike, so parameters without an activity go to the
        // plain editor.
        if (TextUtils.isEmpty(activityStr)) {
            InteractiveContext.getInstance().callStartDonghuaEditorActivity(activity, json);
        }
        /** 模板特效*/
        else if ("remake".equals(activityStr)) {
            InteractiveContext.getInstance().callStartDonghuaTemplateActivity(activity, json);
        }
        /** 活动专题*/
        else if ("2017chunjie".equals(activityStr)) {
            InteractiveContext.getInstance().callStartDonghuaFestivalActivity(activity, json);
        }
    }

}
