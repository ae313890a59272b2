/*
 * Asks the user for a set of runtime permissions in a dedicated portrait Activity and reports the
 * outcome to the Activity or Fragment that started it. Callers launch it only through the static
 * startActivityForResult methods, which put the permission array in the Intent. Each onResume
 * checks that array and either requests the missing permissions or finishes with a granted result.
 * When any permission is denied, a dialog explains the first missing one and offers the app
 * settings page, or a cancel that finishes with a denied result.
 */
package com.zendatia.app.util.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Window;

import com.zendatia.app.R;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请的Activity
 */

public class PermissionsActivity extends Activity {
    /**
     * Values of the KEY_PERMISSION_RESULT extra. Both outcomes are sent with RESULT_OK, so callers
     * must read the extra to tell them apart.
     */
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Used only for this Activity's own system permission request; the caller's requestCode is
     * separate and goes through startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String EXTRA_PERMISSIONS = "com.example.permission.extra_permission"; // 权限参数
    public final static String KEY_PERMISSION_RESULT = "permission_result"; // 权限请求结果关键字
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    private static final String sbtnOkText = "设置";
    private static final String sbtnCancleText = "取消";
    private NormalDialog dialog;
    /**
     * 权限不足的弹窗提示语
     */
    public static Map<String, String> tipsMap = new HashMap<>();

    private static String scontent;


    static {
        tipsMap.put(Manifest.permission.RECORD_AUDIO, "你的麦克风权限没有打开，无法使用，请在设置应用权限中开启");
        tipsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "你的SD卡权限没有打开，无法使用，请在设置应用权限中开启");
        tipsMap.put(Manifest.permission.CAMERA, "你的相机权限没有打开，无法使用，请在设置应用权限中开启");
    }

    private PermissionsChecker mChecker;
    /**
     * False only between a denial and the next onResume; see onResume.
     */
    private boolean isRequireCheck; // 验证权限

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, String... permissions){
        Intent intent = new Intent(fragment.getContext(),PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS,permissions);
        fragment.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launching without the EXTRA_PERMISSIONS extra throws, so the Activity never runs without
        // a permission list.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_permissions);

        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission callback arrives before the onResume that follows the system dialog.
        // After a denial isRequireCheck is therefore false, and this pass only resets it instead
        // of asking again while the explanation dialog is showing. The next resume, for example
        // after returning from settings, checks again and finishes with a granted result if
        // everything was enabled there.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                LogUtil.i("test", "开始请求权限");
                requestPermissions(permissions); // 请求权限
            } else {
                LogUtil.i("test", "全部权限已获取");
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the Activity, and no result is set here, so the
        // caller receives RESULT_CANCELED with no data instead of PERMISSIONS_DENIED.
        super.onBackPressed();
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    private String[] getPermissions() { // 返回权限数组
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted() {
        Intent intent = new Intent();
        intent.putExtra(KEY_PERMISSION_RESULT, PERMISSIONS_GRANTED);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void permissionDenied() {
        Intent intent = new Intent();
        intent.putExtra(KEY_PERMISSION_RESULT, PERMISSIONS_DENIED);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { // 权限结果
        // A result for any other request code is treated like a denial.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) { // 权限接受
           // 如果所有权限均获得,继续
            LogUtil.i("test", "全部权限已获得");
            isRequireCheck = true;
            allPermissionsGranted();
        } else { // 权限被拒绝
            // 显示缺失权限的提示
            LogUtil.i("test", "有权限被拒绝");
            isRequireCheck = false;
            showMissingPermissionDialog();

        }
    }

    /**
     * An empty grantResults array counts as not granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) { // 判断是否同意权限
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) { // 有未授权权限
                return false;
            }
        }
        return true;
    }

    public static void setContent(String content) {
        scontent = content;
    }

    private void showMissingPermissionDialog() { // 设置缺失权限后,弹出对话框
        // scontent is reset first, so text from an earlier dialog does not carry over. The tip
        // shown is for the first still-missing permission in the requested order; if it has no
        // tipsMap entry, get returns null, TextUtils.isEmpty treats that as empty, and the default
        // text stays.
        scontent = "缺少相应权限";
        String content = "";
        String[] permissions = getPermissions();
        for (String permission : permissions) {
            if (mChecker.lacksPermissions(permission)) {
                LogUtil.i("test", "缺少权限：" + permission);
                content = tipsMap.get(permission);
                break;
            }
        }
        if (!TextUtils.isEmpty(content)) {
            scontent = content;
        }

        dialog = new NormalDialog(PermissionsActivity.this, "", scontent, sbtnOkText, sbtnCancleText);

        dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
            @Override
            public void onPositive() {
                // Opens settings but leaves this Activity and its dialog in place, so the check
                // runs again in onResume when the user comes back.
                startAppSettings(PermissionsActivity.this); // 设置按钮
            }

            @Override
            public void onNegative() {
                permissionDenied(); // 取消按钮
            }
        });
        dialog.show();
    }

    public static void startAppSettings(Context context) {
        // Opens the system details page for the context's own app, using a data URI of "package:"
        // followed by getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }
}
