/*
 * An activity with no layout that turns an incoming deep-link URI into an AnimationStartParam,
 * passes it to StartAnimationHelper and then closes itself. The query parameters supply the feed,
 * script, theme, material, course and campaign fields. The token and user id come from the
 * signed-in user data.
 */
package com.zendatia.app.animation;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.videoplay.bean.AnimationStartParam;

public class FastAnimationActivity extends StatActivity {
	private static final String TAG = FastAnimationActivity.class.getSimpleName();

	Intent paramsIntent;

	public static final String FASTANIMATION_INTENT_FEEDID = "FASTANIMATION_INTENT_FEEDID";
	private static final String PATH_FAST_START_ANIMATION = "fastanimation";// 动画复用标识 "fastanimation"
	private static final String PATH_START_ANIMATION = "startAnimation";// 进入到动画剪辑 "startAnimation"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleIntent();

	}

	/**
	 * Runs from onCreate before any view is set. finish is called whenever an intent exists, so
	 * the activity never stays on screen, even when the intent carries no URI and nothing is
	 * launched.
	 */
	private void handleIntent() {
		paramsIntent = getIntent();
		if (paramsIntent != null) {

			String deeplinkscheme = paramsIntent.getScheme();
			Uri data = paramsIntent.getData();
			Log.d("pik", "scheme===" + deeplinkscheme);
			if (data != null) {
				String schemeHost = data.getHost();
				String schemePath = data.getPath();
				String feedid = data.getQueryParameter("feedid");
				String animid = data.getQueryParameter("animid");
				String themeId = data.getQueryParameter("themeId");
				String materialId = data.getQueryParameter("materialId");
				String themeName = data.getQueryParameter("themeName");
				// A missing editable parameter yields false. Under the Uri contract, any value
				// that is present, other than "false" or "0", reads as true.
				boolean editable = data.getBooleanQueryParameter("editable", false);
				String page_title = data.getQueryParameter("page_title");
				String course_id = data.getQueryParameter("course_id");
				String course_name = data.getQueryParameter("course_name");
				String activity = data.getQueryParameter("activity");
				String activity_id = data.getQueryParameter("activity_id");
				String activity_title = data.getQueryParameter("activity_title");

				String token = UserInfoData.getUserToken();
				// The user id stays the empty string when no base info is loaded, so the editor
				// receives "" rather than null.
				String gid = "";
				if (UserInfoData.getBaseInfo() != null) {
					gid = UserInfoData.getCurrentUid();
				}

				AnimationStartParam params = new AnimationStartParam();
				// The extras' activity string decides which editor screen baseStartAnimation
				// opens; a link without it goes to the plain editor.
				params.getExtras().setActivity(activity);
				params.getExtras().setActivity_id(activity_id);
				params.getExtras().setActivity_title(activity_title);

				params.setOriginal_id(feedid);
				params.setScriptId(animid);
				params.setThemeId(themeId);
				params.setMaterialId(materialId);
				params.setThemeName(themeName);
				params.setToken(token);
				params.setUserId(gid);
				params.setEditable(editable);
				params.setPage_title(page_title);
				params.setCourse_id(course_id);
				params.setCourse_name(course_name);

				StartAnimationHelper.baseStartAnimation(this, params);
			}

			finish();
		}

	}

	private void copyToClipboard(String content) {
		// 得到剪贴板管理器
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(content);

	}

	/**
	 * Returns the text of the first item on the primary clip, or the empty string when the
	 * clipboard holds no clip.
	 */
	private String getClipboardCntent() {
		String ret = "";
		// 得到剪贴板管理器
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager.hasPrimaryClip()) {
			ret = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
		}

		return ret;

	}

}
