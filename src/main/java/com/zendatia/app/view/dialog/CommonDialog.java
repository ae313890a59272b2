/*
 * A dialog that shows the layout resource given to its constructor, with no title and over a
 * transparent window background.
 */
package com.zendatia.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * 通用对话框，显示传入的布局（无标题、透明窗口背景）
 */
public class CommonDialog extends Dialog {
    private int mLayoutRes;

    public CommonDialog(Context context, int layoutRes) {
        super(context);
        this.mLayoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before the content view is set, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mLayoutRes);
        // 由布局自身决定外观
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
