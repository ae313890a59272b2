/*
 * Shows a link as a QR code in a popup at the bottom of the screen. The constructor builds the
 * whole popup once through setUpView, and openPopWindow can then show it. The popup closes through
 * the cancel label, a touch outside it, or dismissPopWindow. Every close runs the dismiss
 * listener, which sets the activity window's alpha back to 1.
 */
package com.zendatia.app.umeng.view;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.zendatia.app.R;
import com.zendatia.app.util.CommonUtil;

public class QRCodeView {

    /**
     * Kept so the dismiss listener can reach the activity's window attributes.
     */
    private Activity mContext;
    private PopupWindow popupWindow;
    private View shareView;
    //分享的链接
    private String mFeedLink;

    public QRCodeView(final Activity context, String feedLink) {
        mContext = context;
        mFeedLink = feedLink;
        setUpView(context, feedLink);
    }

    //初始化视图
    private void setUpView(final Activity context, String feedLink) {
        shareView = LayoutInflater.from(context).inflate(R.layout.layout_qrcode_share, null);
        ImageView iv_qrcode_image = (ImageView) shareView.findViewById(R.id.iv_qrcode_image);

        TextView tv_cancel= (TextView) shareView.findViewById(R.id.tv_cancel);
        // Full screen width, with the height taken from the inflated layout's content.
        popupWindow = new PopupWindow(shareView,
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable lets the popup handle outside touches and back-key dismissal, and
        // a transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, so the popup receives key events such as back while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);
        // ACTION_OUTSIDE arrives for touches beyond the popup because outside touches are enabled.
        // Consuming it closes the popup, and returning false for other events lets the popup's own
        // views handle them.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    dismissPopWindow();
                    return true;
                }
                return false;
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close path, so the activity's full opacity is restored however the
                // popup was closed.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        // With a null or empty link no code is generated, and the image view keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(feedLink)){
            try {

                // Asks CommonUtil for a QR bitmap of the link, with 800 as the size argument.
                Bitmap haveIconBm = CommonUtil.createQRCode(feedLink, 800);
                // 创建一个空白的二维码大小的bitmap
                Bitmap finalMap = Bitmap.createBitmap(800, 800,
                        Bitmap.Config.ARGB_8888);
                finalMap.eraseColor(Color.WHITE);
                iv_qrcode_image.setImageBitmap(haveIconBm);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示popWindow
     */
    public void openPopWindow() {
        // Bottom gravity with zero offsets places the popup against the bottom edge of the screen.
        popupWindow.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
        CommonUtil.dimBehind(popupWindow);

    }

    /**
     * Closing here also triggers the dismiss listener, which resets the window alpha.
     */
    public void dismissPopWindow() {
        popupWindow.dismiss();
    }
}
