/*
 * Runs an update check off the main thread and acts on the answer back on it. onPreExecute may
 * show a wait dialog, doInBackground sends the channel and the installed versionCode to the
 * backend, and onPostExecute parses the reply. It then records the newest known version through
 * UpdateChecker and hands a newer one to showNotification or UpdateDialog. mDialog is set only in
 * onPreExecute and closed in onPostExecute.
 */
package com.zendatia.app.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zendatia.app.config.AppConfig;
import com.zendatia.app.http.bean.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend (update/check) whether a newer version exists. A newer one is offered by
 * dialog (TYPE_DIALOG) or notification (TYPE_NOTIFICATION); with showProgressDialog the user
 * started the check, so a wait dialog shows meanwhile and "已是最新版本" is told when the installed
 * version is current.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, String> {
    /**
     * The channel created on Android 8+ and the builder must use this same id, or the notification
     * is not posted to that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "app_update";
    /**
     * A fixed id means a later offer replaces the earlier notification instead of adding a second
     * one.
     */
    private static final int NOTIFICATION_ID = 0;

    private Context mContext;
    private int mType;
    private boolean mShowProgressDialog;
    private ProgressDialog mDialog;

    public CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        this.mContext = context;
        this.mType = type;
        this.mShowProgressDialog = showProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        // A ProgressDialog needs an activity window, so with any other context no dialog is shown
        // and mDialog stays null.
        if (mShowProgressDialog && mContext instanceof Activity) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("正在检查新版本…");
            mDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String channel = AppUtils.getChannelName(mContext);
        // A missing channel is sent as an empty string; the versionCode is 0 when the package info
        // cannot be read.
        return HttpUtils.get(AppConfig.UPDATE_CHECK, channel == null ? "" : channel,
                String.valueOf(AppUtils.getVersionCode(mContext)));
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed before any branch runs, so failures and parse errors close it too.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // A null or empty reply counts as failure; only a check the user started reports it, and
        // background checks stay silent.
        if (TextUtils.isEmpty(result)) {
            if (mShowProgressDialog) {
                Toast.makeText(mContext, "检查新版本失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(new HttpResponse(result).getResult());
            JSONObject channel = json.optJSONObject("channel");
            // getString and getInt throw JSONException for a missing field, which the catch below
            // turns into the failure message.
            if (json.optBoolean("update") && channel != null) {
                String content = channel.getString(Constants.APK_UPDATE_CONTENT);
                String downloadUrl = channel.getString(Constants.APK_DOWNLOAD_URL);
                int newVersionCode = channel.getInt(Constants.APK_VERSION_CODE);
                String newVersionName = channel.getString(Constants.APK_VERSION_NAME);
                // The server's version is recorded before the comparison, so it is kept even when
                // it is not newer.
                UpdateChecker.saveNewVersion(newVersionCode);
                UpdateChecker.saveNewVersionName(newVersionName);
                // Example: the server offers 12 while 12 is installed, so nothing is offered and
                // "已是最新版本" follows; with 11 installed the offer is shown.
                if (newVersionCode > AppUtils.getVersionCode(mContext)) {
                    if (mType == Constants.TYPE_NOTIFICATION) {
                        showNotification(newVersionName, content, downloadUrl);
                    } else {
                        UpdateDialog.show(mContext, newVersionName, content, downloadUrl);
                    }
                    return;
                }
            } else {
                // With no update on offer, the installed version is recorded as the newest.
                UpdateChecker.saveNewVersion(AppUtils.getVersionCode(mContext));
                UpdateChecker.saveNewVersionName(AppUtils.getVersionName(mContext));
            }
            if (mShowProgressDialog) {
                Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Log.e(Constants.TAG, "parse json error");
            if (mShowProgressDialog) {
                Toast.makeText(mContext, "检查新版本失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A notification that opens the APK download address.
     */
    private void showNotification(String versionName, String content, String downloadUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        // Notification channels exist only from Android 8. Creating the same channel id again on
        // later checks does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, "版本更新",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // setAutoCancel removes the notification once it has been tapped.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("发现新版本 v" + versionName)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
