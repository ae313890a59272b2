/*
 * Builds a full-screen popup from the popupwindow_select_pic layout with three buttons. The
 * take-photo and pick-photo buttons report to the caller's listener, which tells them apart by
 * view id. The cancel button and a tap anywhere else on the content view close the popup.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zendatia.app.R;

/**
 * 选择头像图片的底部弹出框：拍照、从相册选择、取消。
 * 拍照和相册按钮的点击交给调用方的监听（按id区分：takePhotoBtn、pickPhotoBtn）
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_pic, null);
        menuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击按钮区域以外的地方关闭弹出框
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events, so the back key can close it instead of
        // reaching the screen behind.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // 半透明黑色背景，使后面的界面变暗
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
