/*
 * An inflater factory that creates each view itself. For each attribute that has a replacer and
 * holds a resource reference, it asks AttrReplaceHelper for a matching kids resource and applies
 * it to the new view with that replacer. When the view cannot be created it returns null, so
 * LayoutInflater goes on with its own creation.
 */
package com.zendatia.app.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendatia.app.view.utils.replaycer.AttrReplaycer;

/**
 * 创建布局中的控件，并把其中有亲子版本（kids_前缀）资源的属性替换为亲子资源；
 * 没有亲子资源的属性保持普通资源
 */
public class MyKidAndNormalInflaterFactory implements LayoutInflater.Factory {
    private static final String[] CLASS_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        if (view == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            AttrReplaycer replaycer = AttrReplaycerFactory.getAttrReplaycer(attrs.getAttributeName(i));
            if (replaycer == null) {
                continue;
            }
            int resId = attrs.getAttributeResourceValue(i, 0);
            // Attributes written as plain values rather than resource references yield 0 and are
            // skipped.
            if (resId == 0) {
                continue;
            }
            int kidsResId = AttrReplaceHelper.getKidsResourceId(context, resId);
            if (kidsResId != 0) {
                replaycer.replayceAttr(view, kidsResId);
            }
        }
        return view;
    }

    /**
     * 按类名创建控件，系统控件的短名依次尝试各包名前缀；创建失败返回null，交给LayoutInflater处理
     */
    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A dotted name is a full class name, such as a custom view, and is created as it stands.
        // Short names are tried with each platform package prefix in turn, and the first prefix
        // that loads is used.
        if (name.indexOf('.') != -1) {
            try {
                return inflater.createView(name, null, attrs);
            } catch (Exception e) {
                return null;
            }
        }
        for (String prefix : CLASS_PREFIXES) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (Exception e) {
                // 换下一个包名前缀
            }
        }
        return null;
    }
}
