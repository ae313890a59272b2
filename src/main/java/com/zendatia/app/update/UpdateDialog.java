/*
 * Shows the update offer as a NormalDialog over a running activity. Its positive button calls
 * goToDownload, which derives an APK file name from the URL and queues the file with
 * DownloadManager into the public Downloads folder.
 */
package com.zendatia.app.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zendatia.app.view.dialog.NormalDialog;

/**
 * Offers a newer app version; "立即更新" downloads its APK through the system download manager,
 * whose finished-download notification opens the installer.
 */
public class UpdateDialog {

    /**
     * Shows the offer over the given activity; does nothing for a context that is no running
     * activity.
     */
    public static void show(final Context context, String versionName, String content, final String downloadUrl) {
        // This avoids attaching a dialog to an activity whose window is going away.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        NormalDialog dialog = new NormalDialog((Activity) context, "发现新版本 v" + versionName, content, "立即更新", "以后再说");
        dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
            @Override
            public void onPositive() {
                goToDownload(context, downloadUrl);
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    /**
     * It is package-private and static, so other classes in this package can start a download
     * without the dialog.
     */
    static void goToDownload(Context context, String downloadUrl) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        Uri uri = Uri.parse(downloadUrl);
        // A path ending "/files/app.apk" keeps "app.apk". A last segment without ".apk", or none
        // at all, falls back to the package name plus ".apk".
        String fileName = uri.getLastPathSegment();
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = context.getPackageName() + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The APK MIME type lets the finished download open with the package installer.
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        manager.enqueue(request);
        Toast.makeText(context, "开始下载新版本", Toast.LENGTH_SHORT).show();
    }
}
