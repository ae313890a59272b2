/*
 * Adds nothing to NoScrollGridView's behavior; its two constructors let it be built in code or
 * inflated from XML with attributes.
 */
package com.zendatia.app.community.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zendatia.app.view.NoScrollGridView;

/**
 * 帖子里的九宫格图片：嵌在列表条目中，展开全部格子、自身不滚动
 */
public class SodukuGridView extends NoScrollGridView {

    public SodukuGridView(Context context) {
        super(context);
    }

    public SodukuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
