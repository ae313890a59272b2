/*
 * Holds the update checker's log tag, its display-type codes and the JSON key names read from the
 * update response, plus a comma-separated scope string in SINA_SCOPE.
 */
package com.zendatia.app.update;

/**
 * 常量
 * 
 */
public class Constants
{
	static final String TAG = "UpdateChecker";
	
	//通过对话框显示
	static final int TYPE_DIALOG = 1;
	
	//显示通知
	static final int TYPE_NOTIFICATION = 2;
	
	//服务器返回的更新内容
	static final String APK_UPDATE_CONTENT = "updateLog";
	
	//服务器返回的下载地址
	static final String APK_DOWNLOAD_URL = "downloadUrl";
	
	//服务器返回的更新版本的符号
	static final String APK_VERSION_CODE = "versionCode";
	static final String APK_VERSION_NAME = "versionName";

	public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";
}
