/*
 * Shows text containing clickable @-name spans. setAtNameText passes the text, tag list and click
 * listener to ParseTextSpannableHelper, displays the built spans, and enables link movement so
 * that taps reach them. Empty text or a null tag list falls back to plain setText.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.util.ParseTextSpannableHelper;

import java.util.List;

/**
 * 动态文本Text
 *
 */
public class SpannableTextView extends TextView {
    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置艾特的文本
     *
     * @param text
     * @param atNameTagList
     * @param onNameClickListener
     */
    public void setAtNameText(CharSequence text, List<AtNameTag> atNameTagList, ParseTextSpannableHelper.OnNameClickListener onNameClickListener) {
        // An empty but non-null tag list still goes through the parser.
        if (TextUtils.isEmpty(text) || atNameTagList == null) {
            setText(text);
        } else {
            SpannableStringBuilder ss = ParseTextSpannableHelper.parseAtNameText(text, atNameTagList, onNameClickListener);

            setText(ss);
            // LinkMovementMethod routes touches to clickable spans; without it, taps on names
            // would do nothing.
            setMovementMethod(LinkMovementMethod.getInstance());

            // 设置高亮色透明，否则点击时会有背景覆盖
            setHighlightColor(0);

        }
    }

}
