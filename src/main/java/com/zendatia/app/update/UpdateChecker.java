/*
 * Asks the server whether a newer app version exists and shows an update dialog when the server's
 * code is higher than the installed one. It also keeps the latest known version code and name in
 * the default shared preferences. When the caller is an Activity that lacks storage permission,
 * checkForDialog only requests the permission and returns, so it must be called again after the
 * grant. The response handler stores either the server's version or the app's own, and
 * isNeedUpdate later compares that stored code with the installed one. Each preference accessor
 * creates the preferences handle lazily from the application instance.
 */
package com.zendatia.app.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zendatia.app.PikApplication;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.util.permission.PermissionsChecker;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private static SharedPreferences sp;
    private static final String NEW_VERSION_CODE = "new_version_code";
    private static final String NEW_VERSION_NAME = "new_version_name";

    public static void checkForDialog(final Context context)
	{
		if (context != null)
		{
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // The permission check applies only to Activity contexts; any other context goes
            // straight to the update request.
            if (context instanceof Activity && new PermissionsChecker(context).lacksPermissions(permissions)) {
                PermissionsActivity.startActivityForResult((Activity) context, -1, permissions);
                return;
            }


            String versionCode = String.valueOf(AppUtils.getVersionCode(context));
			String channel = AppUtils.getChannelName(context);

			CommonEngine commonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);
			commonEngine.checkUpdate(context, versionCode, channel, new HttpCommonCallBack<String>() {

				@Override
				public void onResponse(String o) {
					LogUtil.i("update","更新监测返回："+o);
					try {
						// Expects a body of the form {"update":bool,"channel":{...}}; a missing
						// key or a malformed body throws a JSONException, which is only logged.
						JSONObject json = new JSONObject(o);
						boolean update = json.getBoolean("update");
						if(update){
							JSONObject jsonObject = json.getJSONObject("channel");
							if(jsonObject != null){
								String content = jsonObject.getString(Constants.APK_UPDATE_CONTENT);
								String downloadUrl = jsonObject.getString(Constants.APK_DOWNLOAD_URL);
								int new_versionCode = jsonObject.getInt(Constants.APK_VERSION_CODE);
								String new_versionName = jsonObject.getString(Constants.APK_VERSION_NAME);

								saveNewVersion(new_versionCode);
								saveNewVersionName(new_versionName);
								int versionCode = AppUtils.getVersionCode(context);
								// For example, a server code of 12 against an installed 11 shows
								// the dialog, while an equal code only refreshes the stored
								// values.
								if(new_versionCode > versionCode){
									UpdateDialog.show(context,new_versionName, content, downloadUrl);
								}
							}
						}else if(!update){
							saveNewVersion(AppUtils.getVersionCode(context));
							saveNewVersionName(AppUtils.getVersionName(context));
						}
					} catch (JSONException e) {
						Log.e(Constants.TAG, "parse json error");
					}
				}

				@Override
				public void onError(Exception e) {
					e.printStackTrace();
				}
			});
		}
		else
		{
			Log.e(Constants.TAG, "The arg context is null");
		}
	}

	/**
	 * Hands the check to CheckUpdateTask with the notification display type.
	 */
	public static void checkForNotification(Context context)
	{
		if (context != null)
		{
			CheckUpdateTask checkUpdateTask = new 
					CheckUpdateTask(context,Constants.TYPE_NOTIFICATION, false);
			checkUpdateTask.execute();
		}
		else
		{
			Log.e(Constants.TAG, "The arg context is null");
		}
	}


	public static void saveNewVersionName(String newVersionName) {
		initSp();
		sp.edit().putString(NEW_VERSION_NAME,newVersionName).commit();
	}

    public static String getNewVersionName() {
        initSp();
        return sp.getString(NEW_VERSION_NAME,"");
    }
	public static void saveNewVersion(int newVersion) {
		initSp();
		sp.edit().putInt(NEW_VERSION_CODE,newVersion).commit();
	}

	public static int getNewVersion() {
		initSp();
		// The default of 0 means nothing has been stored yet, so isNeedUpdate returns false for a
		// positive installed code.
		return sp.getInt(NEW_VERSION_CODE,0);
	}

	public static boolean isNeedUpdate() {
		boolean result;
		initSp();
		int newVersion = sp.getInt(NEW_VERSION_CODE,0);
		int appVersion = AppUtils.getVersionCode(PikApplication.getInstance());

		result = newVersion>appVersion;
		return result;
	}


	private static void initSp() {
		if (sp == null) {
			sp = PreferenceManager.getDefaultSharedPreferences(
                    PikApplication.getInstance());
		}
	}
}
