/*
 * Inflates the view_title_bar layout into this frame and keeps references to its parts: a root
 * row, a clickable left area with its text, a centre title, and a right area holding an image and
 * a text. The setters change the text, colour, visibility and click listener of those parts, and
 * the getters hand out the layouts to callers that need more. Both constructors run init, so every
 * field is set before any setter can be called.
 */
package com.zendatia.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;

/**
 * 标题栏：左侧返回，中间标题，右侧图片和/或文字
 */
public class TitleBar extends FrameLayout {
    private RelativeLayout rl_title_root;
    private LinearLayout ll_title_left;
    private TextView tv_title_left;
    private TextView tv_title;
    private RelativeLayout rl_title_right;
    private ImageView iv_title_right;
    private TextView tv_title_right;

    public TitleBar(Context context) {
        super(context);
        init();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's views as children, so the
        // findViewById calls below search inside the inflated layout.
        View.inflate(getContext(), R.layout.view_title_bar, this);
        rl_title_root = (RelativeLayout) findViewById(R.id.rl_title_root);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setTitleBackgroudColor(int color) {
        rl_title_root.setBackgroundColor(color);
    }

    /**
     * 设置状态栏颜色（API 21起有效）
     */
    public void setStatusBarColor(int color) {
        // The window status bar colour call exists only from API 21, and only an Activity context
        // owns a window; in any other case the method does nothing.
        if (Build.VERSION.SDK_INT >= 21 && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
        }
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        ll_title_left.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        ll_title_left.setVisibility(visibility);
    }

    public void setLeftTextColor(int color) {
        tv_title_left.setTextColor(color);
    }

    public LinearLayout getLeftLayout() {
        return ll_title_left;
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rl_title_right.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rl_title_right.setVisibility(visibility);
    }

    /**
     * Setting an image also makes the image visible, so no separate visibility call is needed; the
     * right text is left unchanged.
     */
    public void setRightImageResource(int resId) {
        iv_title_right.setImageResource(resId);
        iv_title_right.setVisibility(View.VISIBLE);
    }

    public void setRightTextResource(String text) {
        tv_title_right.setText(text);
    }

    public void setRightTextViewVisibility(int visibility) {
        tv_title_right.setVisibility(visibility);
    }

    public RelativeLayout getRightLayout() {
        return rl_title_right;
    }

    public RelativeLayout getRootLayout() {
        return rl_title_root;
    }
}
