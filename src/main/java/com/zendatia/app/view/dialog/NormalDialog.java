/*
 * Shows a prompt with an optional title, body and up to two buttons. The constructors only store
 * the texts, and onCreate builds the views and then binds them, hiding any part whose text is
 * empty. Either button dismisses the dialog and then calls the listener, if one is set. Cancelling
 * by touching outside only logs.
 */
package com.zendatia.app.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 提示对话框
 */
public class NormalDialog extends AlertDialog {
    private CharSequence strTitle;

    private TextView tv_title;
    private TextView tv_content;
    private String strPositive;
    private TextView tv_positive;
    private String strNegative;
    private TextView tv_negative;
    private CharSequence strContent;
    /**
     * Read at click time, so setListener may be called before or after show; when it is null, a
     * click only dismisses.
     */
    private OnNormalDialogClickListener listener;
    private View view_vertical_line;
    private Activity mActivity;

    /**
     * 接口回调
     */
    public interface OnNormalDialogClickListener {

        public void onPositive();

        public void onNegative();
    }

    /**
     * 提示对话框
     *
     * @param content
     */
    public NormalDialog(@NonNull StatActivity mActivity, CharSequence content) {
        // Passes an empty title, which initData hides, and uses the default button texts.
        this(mActivity, "", content);
    }

    /**
     * 提示对话框
     *
     * @param title
     * @param content
     */
    public NormalDialog(@NonNull StatActivity mActivity, CharSequence title, CharSequence content) {
        // Button texts come from string resources; passing an empty or null string to the
        // five-argument constructor instead removes that button.
        this(mActivity, title, content, mActivity.getString(R.string.dialog_notify_positive), mActivity.getString(R.string.dialog_notify_negative));
    }

    /**
     * 提示对话框
     *
     * @param title
     * @param content
     */
    public NormalDialog(@NonNull Activity activity, CharSequence title, CharSequence content, String Positive, String negative) {
        super(activity);
        mActivity = activity;
        this.strTitle = title;
        this.strContent = content;
        this.strPositive = Positive;
        this.strNegative = negative;
        // Touching outside cancels, which fires only the logging cancel listener and neither
        // listener callback.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData dereferences the view fields it assigns.
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.dialog_notify);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_positive = (TextView) findViewById(R.id.tv_positive);
        tv_negative = (TextView) findViewById(R.id.tv_negative);
        view_vertical_line = findViewById(R.id.view_vertical_line);

    }

    public void setListener(OnNormalDialogClickListener listener) {
        this.listener = listener;
    }

    private void initData() {
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LogUtil.i("test", "通用对话框被取消了");
            }
        });
        //标题
        if (TextUtils.isEmpty(strTitle)) {
            // An empty or null title is set to GONE, so it takes no space.
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(strTitle);
        }
        //内容
        if (TextUtils.isEmpty(strContent)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(strContent);
        }
        //确定文字
        if (!TextUtils.isEmpty(strPositive)) {
            tv_positive.setText(strPositive);
        } else {
            tv_positive.setVisibility(View.GONE);
        }
        //否定文字
        if (!TextUtils.isEmpty(strNegative)) {
            tv_negative.setText(strNegative);
        } else {
            tv_negative.setVisibility(View.GONE);
        }
        //垂直分割线
        if (TextUtils.isEmpty(strNegative) || TextUtils.isEmpty(strPositive)) {
            // The divider separates the two buttons, so it stays only when both texts are present;
            // for example, a positive "OK" with an empty negative leaves only the positive button
            // and no line.
            view_vertical_line.setVisibility(View.GONE);
        }
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("test", "通用对话框确定被点击了");
                // Dismisses before notifying, so a listener that opens another dialog does so
                // after this one is closing.
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("test", "通用对话框取消被点击了");
                dismiss();
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
    }

    /**
     * 获取对话框中的content TextView
     *
     * @return
     */
    public TextView getContentTextView() {
        // Returns null until onCreate has run, since the views are looked up there; callers can
        // restyle the body after show().
        return tv_content;
    }

    /**
     * 获取对话框的中的title TextView
     *
     * @return
     */
    public TextView getTitleTextView() {
        return tv_title;
    }
}
