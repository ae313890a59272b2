/*
 * Looks up the kids_-prefixed counterpart of a resource, and gives out a layout inflater that
 * carries a custom factory for swapping in kids attributes.
 */
package com.zendatia.app.view.utils;

import android.content.Context;
import android.view.LayoutInflater;

public class AttrReplaceHelper {

    private static final  String attr_prefix = "kids_";
    /**
     * 获取一个将会替换普通Attr，使之成为亲子Attr的layoutInflater
     *
     * @param context
     *            通过此context获得的layoutInflater
     * @return 修改后的layoutInflater
     */
    public static LayoutInflater getLayoutInflayter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The factory is set only when none exists, because LayoutInflater refuses a second
        // factory; an inflater that already has one is returned as is.
        if (inflater.getFactory() == null) {
            inflater.setFactory(new MyKidAndNormalInflaterFactory());
        }
        return inflater;
    }


    /**
     * 根据原resId获取相应id
     * @param resId
     * @return
     */
    public static int getKidsResourceId(Context context, int resId) {
        String mString = context.getResources().getResourceEntryName(resId);
        String mStringType = context.getResources().getResourceTypeName(resId);
        // For example, drawable bg_main resolves to drawable kids_bg_main in the app package;
        // getIdentifier returns 0 when no such resource exists.
        int mInt = context.getResources().getIdentifier(attr_prefix+ mString, mStringType,
                context.getPackageName());
        return mInt;
    }


}
