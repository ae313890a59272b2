package com.zendatia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.update.UpdateChecker;

/**
 * 无内容提示页：提示图、提示文字和一个可选按钮（如“去升级”）
 */
public class NoContentView extends FrameLayout {
    /**
     * 提示图类型：无内容
     */
    public static final int IMAGE_TYPE_EMPTY = 2;
    /**
     * 提示图类型：内容已删除或无法查看
     */
    public static final int IMAGE_TYPE_ERROR = 3;

    private View ll_no_content;
    private ImageView iv_no_content;
    private TextView tv_no_content;
    private Button btn_no_content;
    /**
     * 内容中心位于控件高度的 1/paddingTop 处，2为居中
     */
    private int paddingTop = 2;

    public NoContentView(Context context) {
        super(context);
        init();
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_no_content, this);
        ll_no_content = findViewById(R.id.ll_no_content);
        iv_no_content = (ImageView) findViewById(R.id.iv_no_content);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);
        btn_no_content = (Button) findViewById(R.id.btn_no_content);
        btn_no_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按钮用于版本过低时去升级
                UpdateChecker.checkForDialog(getContext());
            }
        });
    }

    /**
     * 设置提示内容
     *
     * @param noContentText 提示文字
     * @param paddingTop    内容中心位于控件高度的 1/paddingTop 处（2居中，3在上方三分之一处）
     * @param imageType     提示图类型：IMAGE_TYPE_EMPTY 或 IMAGE_TYPE_ERROR
     */
    public void setData(String noContentText, int paddingTop, int imageType) {
        setNoContentText(noContentText);
        if (paddingTop > 0) {
            this.paddingTop = paddingTop;
            requestLayout();
        }
        setImageType(imageType);
    }

    public void setNoContentText(String noContentText) {
        tv_no_content.setText(noContentText);
    }

    public void setImageType(int imageType) {
        if (imageType == IMAGE_TYPE_ERROR) {
            iv_no_content.setImageResource(R.drawable.shape_no_content_error);
        } else {
            iv_no_content.setImageResource(R.drawable.shape_no_content_empty);
        }
    }

    /**
     * 显示按钮并设置按钮文字
     */
    public void setCustomButton(String text) {
        btn_no_content.setText(text);
        btn_no_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = ll_no_content.getMeasuredWidth();
        int childHeight = ll_no_content.getMeasuredHeight();
        // 内容中心放在 1/paddingTop 高度处，且不超出控件
        int childTop = height / paddingTop - childHeight / 2;
        childTop = Math.max(0, Math.min(childTop, height - childHeight));
        int childLeft = (width - childWidth) / 2;
        ll_no_content.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }
}
