/*
 * Scans a QR code from the live camera or from a picked image, then resolves it through the server
 * and opens the linked content. A CaptureFragment decodes camera frames and reports through the
 * shared analyzeCallback. The title bar's right button starts the image picker, and
 * onActivityResult decodes the picked image. Both decode paths end in loadQrCode on success or
 * showDialogTip on failure. Confirming the failure dialog posts a restart message to the
 * fragment's handler so that camera scanning can resume.
 */
package com.zendatia.app.application.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.QrcodeBean;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.util.Base64Utils;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.CommonDialog;
import com.zendatia.app.view.dialog.NormalDialog;

/**
 * 扫描二维码界面
 */
public class CaptureActivity extends StatActivity {

    // 声明成员变量
    private CaptureFragment captureFragment;
    TitleBar title_bar;
    /**
     * Request code that onActivityResult matches to recognise the image picker's reply; any int
     * works as long as both places agree.
     */
    private static final int REQUEST_IMAGE_PICKER = 111;

    /**
     * Callback handed to the camera fragment: a decoded string goes straight to the server lookup,
     * and a failed decode shows the retry dialog.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            loadQrCode(result);
        }

        @Override
        public void onAnalyzeFailed() {
            showDialogTip();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化zxing配置
        setContentView(R.layout.activity_capture);
        captureFragment = new CaptureFragment();
        // The fragment gets its callback before the transaction commits, so camera results have
        // somewhere to go; replace swaps out anything already in the container.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
        // 设置标题
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.VISIBLE);
        title_bar.setTitle("二维码");
        title_bar.setRightTextViewVisibility(View.VISIBLE);
        title_bar.setRightTextResource("相册");
        title_bar.setTitleBackgroudColor(getResources().getColor(R.color.black));

        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the picker for the raw image through the need_row_image extra; the chosen
                // path comes back under the image key.
                startActivityForResult(new Intent(CaptureActivity.this, ImagePickerActivity.class)
                    .putExtra("need_row_image", true), REQUEST_IMAGE_PICKER);
            }
        });

    }

    //1.5秒后重新开始扫描
    private void initScanFunction() {
        Handler handler = captureFragment.getHandler();
        // Message.obtain reuses a pooled Message whose what field carries the restart_preview id;
        // this relies on onCreate having created captureFragment.
        Message msg = Message.obtain();
        msg.what = R.id.restart_preview;
        handler.sendMessageDelayed(msg, 1500);
    }


    /**
     * Shared by failed decodes and failed server lookups. Only the positive button acts: it closes
     * the dialog and schedules the scan restart, so the restart waits until the user confirms.
     */
    private void showDialogTip() {
        final NormalDialog dialog = new NormalDialog(this, "", "未识别到皮影客的二维码", "好", "");
        dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {

            @Override
            public void onPositive() {
                dialog.dismiss();
                initScanFunction();
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();

    }

    /**
     * Starts this activity from any Context, using the Intent returned by the inherited
     * getNewIntent.
     */
    public static void startCaptureActivity(Context context) {
        final Intent intent = getNewIntent(context, CaptureActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code with a returned Intent is handled; resultCode is not
        // checked, and other requests are ignored.
        if (requestCode == REQUEST_IMAGE_PICKER && null != data) {
            try {

                String imagePath = data.getStringExtra("image");
                // The picked file path is decoded by CodeUtils with a callback that acts the same
                // way as the camera one.
                CodeUtils.analyzeBitmap(imagePath, new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        loadQrCode(result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        showDialogTip();
                    }
                });
            } catch (Exception e) {
                // Any exception from reading the path or decoding is printed and swallowed,
                // leaving the user on the scanner.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the decoded text, Base64-encoded, to qrCode with "app" as the second argument. A
     * non-cancellable loading dialog blocks the screen until either callback dismisses it.
     */
    private void loadQrCode(String result) {
        CommonEngine commonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);
        final CommonDialog dialog_loading = new CommonDialog(CaptureActivity.this, R.layout.dialog_tip_publishing);
        dialog_loading.setCancelable(false);
        dialog_loading.show();
        commonEngine.qrCode(CaptureActivity.this, Base64Utils.encryptBASE64(result), "app", new HttpCommonCallBack<QrcodeBean>() {
            @Override
            public void onResponse(QrcodeBean qrcodeBean) {
                dialog_loading.dismiss();
                // The response's link and parameter drive navigation through ItemClickHelper;
                // nothing here finishes this activity.
                ItemClickHelper.handleTurn(CaptureActivity.this, qrcodeBean.getItem_link(), qrcodeBean.getItem_param());
            }

            @Override
            public void onError(Exception e) {
                // A network or parse failure is treated like an unreadable code: the same tip
                // dialog, then the scan restart.
                dialog_loading.dismiss();
                showDialogTip();
            }
        });
    }
}
