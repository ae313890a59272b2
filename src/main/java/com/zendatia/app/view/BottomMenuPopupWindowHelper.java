/*
 * Builds and shows a full-screen popup whose vertical layout holds an optional title row, one 50dp
 * text row per menu entry and a final cancel row, each followed by a 1px gray separator. The
 * title-less overload passes a null title into the same path. Clicking a normal row reports its
 * index and text to the listener and closes the popup. The cancel row only closes it, and a tap on
 * the layout outside the rows also closes it.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

/**
 * 底部弹出popWindow的helper类
 *
 */
public class BottomMenuPopupWindowHelper {
    private BottomMenuPopupWindowHelper() {
        //帮助类，隐藏构造方法
    }

    /**
     * 弹出不带title的底部选择menu
     *
     * @param context context
     * @param menus   每个按钮的点击文字
     * @param onBottomMenuClickListener item的点击事件
     */
    public static void showPopMenu(final Context context, List<String> menus, final OnBottomMenuClickListener onBottomMenuClickListener) {
        showPopMenu(context, null, menus, onBottomMenuClickListener);
    }

    /**
     * 创建并弹出一个底部menu
     *
     * @param context context
     * @param title   要显示的title
     * @param menus   每个子条目的文字
     * @param onBottomMenuClickListener item的点击事件
     */
    public static void showPopMenu(final Context context, String title, List<String> menus, final OnBottomMenuClickListener onBottomMenuClickListener) {
        // Inflated with a null parent and cast to LinearLayout, so the layout's root must be a
        // LinearLayout. Children are added to it below in display order.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.function_popupwindow_layout,
                null);
        final PopupWindow mpPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        mpPopupWindow.setAnimationStyle(R.style.PopupAnimation);

        // Appends the cancel entry to the caller's list, so the list must be mutable (an
        // unmodifiable list throws UnsupportedOperationException), and the caller sees the extra
        // entry afterwards. For ["A","B"] the rows are A, B, 取消 at indices 0, 1 and 2.
        menus.add("取消");
        // Null and empty titles both skip the header, so only a non-empty title adds the gray row
        // and its separator.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = new TextView(context);
            tv_title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
            tv_title.setTextColor(context.getResources().getColor(R.color.black));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_title.setBackgroundColor(context.getResources().getColor(R.color.gray));
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setText(title);
            view.addView(tv_title);

            addSegmentationView(context, view);
        }

        for (int i = 0; i < menus.size(); i++) {
            final int finalI = i;
            final String menu = menus.get(i);
            TextView button = new TextView(context);
            button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
            button.setTextColor(context.getResources().getColor(R.color.button));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundColor(context.getResources().getColor(R.color.white));
            button.setText(menu);
            view.addView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last index is the cancel row added above, so it only dismisses. With
                    // three rows, index 2 never reaches the listener.
                    if (finalI != menus.size() - 1)
                        onBottomMenuClickListener.onClick(finalI, menu);
                    mpPopupWindow.dismiss();
                }
            });

            addSegmentationView(context, view);
        }

        // Rows handle their own clicks, so only touches on the full-screen root outside the rows
        // reach this listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpPopupWindow.dismiss();
            }
        });

        mpPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        CommonUtil.dimBehind(mpPopupWindow);
    }

    private static void addSegmentationView(Context context, LinearLayout view) {
        View segmentationView = new View(context);
        segmentationView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        segmentationView.setBackgroundColor(context.getResources().getColor(R.color.gray));
        view.addView(segmentationView);
    }

    /**
     * Receives the row's index in the caller's menu order and its text; the cancel row never calls
     * it.
     */
    public interface OnBottomMenuClickListener {
        public void onClick(int position, String name);
    }
}
