/*
 * Saves shared content to local storage while showing loading, success or failed states in one
 * layout. onCreate inflates the views and calls startSave, which picks a branch by the content's
 * download type. A video is downloaded over HTTP with progress or copied from a local path, a GIF
 * is written from bytes, and a long image is loaded as a bitmap and then written. Each branch
 * reports through switchStatus, which rewires the shared left and right buttons. The failed state
 * offers a retry that reruns startSave, and the loading state's cancel button stops a running
 * video download.
 */
package com.zendatia.app.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.umeng.bean.ShareSnsContent;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.image.ImageTarget;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;

import org.xutils.common.Callback;

public class ShareSaveDialog extends AlertDialog {
    /**
     * Status codes used only by switchStatus; any other value just hides the shared views.
     */
    private static final int STATUS_LOADING = 1;//加载状态
    private static final int STATUS_SUCCESS = 2;//加载成功
    private static final int STATUS_FAILED = 3;//加载失败

    private TextView tv_title;
    private LinearLayout ll_progress;
    private TextView tv_progress;
    private ProgressBar pb;
    private TextView tv_content;
    private TextView tv_button_left;
    private View v_divider;
    private TextView tv_button_right;
    ShareSnsContent mShareSnsContent;
    private Context mContext;
    /**
     * Set only by the HTTP video branch; the cancel button and the failed state cancel it when it
     * is non-null.
     */
    private Callback.Cancelable currentCancelable;//当前下载对象

    public ShareSaveDialog(Context mContext, ShareSnsContent mShareSnsContent) {
        super(mContext);
        this.mShareSnsContent = mShareSnsContent;
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_progress);
        initView();
        startSave();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_button_left = (TextView) findViewById(R.id.tv_button_left);
        tv_button_right = (TextView) findViewById(R.id.tv_button_right);
        v_divider = findViewById(R.id.v_divider);
        // Progress is shown in whole percent, matching the 0–100 value computed in onLoading.
        pb.setMax(100);
    }

    private void startSave() {
        // Type 0 is video, 1 is GIF and 2 is long image; any other type leaves the layout in the
        // state it was inflated with.
        if (mShareSnsContent.getDownloadType() == 0) {//保存视频
            switchStatus(STATUS_LOADING);
            String videoUrl = mShareSnsContent.getVideoPath();
            // Requiring more than four characters also keeps the substring(0, 4) prefix check
            // below from throwing.
            if (TextUtils.isEmpty(videoUrl) || videoUrl.length() <= 4) {
                PikApplication.getInstance().toast("视频路径异常！");
                switchStatus(STATUS_FAILED);
                return;
            }
            LogUtil.i("test", "保存视频到本地被触发!视频地址：" + videoUrl);
            // The four-character prefix test sends both http and https URLs to the download;
            // everything else is treated as a local path.
            if (videoUrl.substring(0, 4).equals("http")) {
                currentCancelable = ShareContentUtil.downloadVideo(videoUrl, new Callback.ProgressCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        PikApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));//刷新相册
                        switchStatus(STATUS_SUCCESS);

                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LogUtil.i("test", "onError 被触发栏");
                        switchStatus(STATUS_FAILED);
                    }

                    // Only logs. Cancellation comes either from the cancel button, which has
                    // already dismissed the dialog, or from the failed state, which has already
                    // set its status.
                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        LogUtil.i("test", "下载onCancelled");
                    }

                    @Override
                    public void onFinished() {
                        LogUtil.i("test", "onFinished 被触发栏");
                    }

                    @Override
                    public void onWaiting() {
                        LogUtil.i("test", "onWaiting 被触发栏");
                    }

                    @Override
                    public void onStarted() {
                        LogUtil.i("test", "onWaiting 被触发栏");
                    }

                    @Override
                    public void onLoading(long l, long l1, boolean b) {
                        // A non-positive l would make the ratio undefined, so the update is
                        // skipped and the bar keeps its last value.
                        if (l <= 0) {
                            return;
                        }
                        // l is the denominator and l1 the numerator: l = 2000 and l1 = 500 give
                        // 0.25, so the bar is set to 25 and the label to "25%". The cast
                        // truncates, so 0.999 shows 99.
                        double progress = l1 * 1.0 / l;
                        int intProgress = (int) (progress * 100);
                        LogUtil.i("test", "下载的进度" + intProgress + "l：" + l + "---" + "l1:" + l1);
                        pb.setProgress(intProgress);
                        tv_progress.setText(intProgress+"%");
                    }
                });
            } else {
                // Success is shown right after the call, without checking any result.
                ShareContentUtil.saveVideo(videoUrl, mContext);
                switchStatus(STATUS_SUCCESS);
            }
        } else if (mShareSnsContent.getDownloadType() == 1) {//保存gif图
            // The GIF branch writes its bytes right away and skips the loading state, going
            // straight to success.
            String path = PathUtils.getSaveGifPath();
            String fileName = PathUtils.getFileNameForTime(".gif");

            ShareContentUtil.saveBitmap(path, fileName, mShareSnsContent.getBytes(), mContext);

            switchStatus(STATUS_SUCCESS);
        } else if (mShareSnsContent.getDownloadType() == 2) {//保存长图
            final String path = PathUtils.getSaveLongPicPath();
            final String fileName = PathUtils.getFileNameForTime(".jpg");
            switchStatus(STATUS_LOADING);
            // The long-image load is not kept in currentCancelable, so the cancel button only
            // dismisses and the load may still finish.
            MyImageLoaderHelper.Builder.create(mContext)
                    .load(mShareSnsContent.getComicsUrl())
                    .placeHolder(R.mipmap.follow_loading_image)
                    .error(R.mipmap.follow_loading_image)
                    .target(new ImageTarget() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            // A null or recycled bitmap can't be written, so it counts as a
                            // failure and offers a retry.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                ShareContentUtil.saveBitmap(path, fileName, bitmap, mContext);
                                switchStatus(STATUS_SUCCESS);
                            } else {
                                switchStatus(STATUS_FAILED);
                            }
                        }

                    })
                    .execute();
        }
    }

    private void switchStatus(int status) {
        // Every state starts from the same base, with the divider, progress row, right button and
        // body hidden and the left button always shown; each case re-enables only its own views.
        v_divider.setVisibility(View.GONE);
        ll_progress.setVisibility(View.GONE);
        tv_button_right.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        switch (status) {
            case STATUS_LOADING:
                tv_progress.setText("0%");
                tv_title.setText(mContext.getResources().getString(R.string.share_save_dialog_title_loading));
                ll_progress.setVisibility(View.VISIBLE);
                tv_button_left.setText(mContext.getResources().getString(R.string.share_save_dialog_button_cancel));
                // Each setOnClickListener call replaces the left button's previous handler, so its
                // action always matches the current state.
                tv_button_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentCancelable != null) {
                            currentCancelable.cancel();
                        }
                        dismiss();
                    }
                });
                break;
            case STATUS_SUCCESS:
                tv_title.setText(mContext.getResources().getString(R.string.share_save_dialog_title_success));
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(mContext.getResources().getString(R.string.share_save_dialog_content_success));
                tv_button_left.setText(mContext.getResources().getString(R.string.share_save_dialog_button_ok));
                tv_button_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                break;
            case STATUS_FAILED:
                // Stops any download still tied to currentCancelable before showing the failure,
                // so a retry starts a fresh request.
                if (currentCancelable != null) {
                    currentCancelable.cancel();
                }
                tv_title.setText(mContext.getResources().getString(R.string.share_save_dialog_title_failed));
                v_divider.setVisibility(View.VISIBLE);
                tv_button_right.setVisibility(View.VISIBLE);
                tv_button_left.setText(mContext.getResources().getString(R.string.share_save_dialog_button_ok));
                tv_button_right.setText(mContext.getResources().getString(R.string.share_save_dialog_button_retry));
                tv_button_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                tv_button_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reruns the whole branch, including the loading state and, for
                        // video, a new download assigned to currentCancelable.
                        startSave();//重新开始保存
                    }
                });
                break;
        }
    }
}
