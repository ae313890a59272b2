/*
 * Declares a fluent setter contract over a holder type VH. Each method takes a child view id (all
 * but one overload) and a value to apply, and returns VH so calls can be chained.
 */
package com.zendatia.app.base.superadapter;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.FloatRange;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

/**
 * Every setter returns VH, so chaining such as setText(id, text).setVisibility(id, v) works when
 * implementations return the same holder.
 */
interface ChainSetter<VH> {
    VH setImageResource(int viewId, int resId);

    VH setImageDrawable(int viewId, Drawable drawable);

    VH setImageBitmap(int viewId, Bitmap bitmap);

    VH setImageUri(int viewId, Uri uri);

    VH setAlpha(int viewId, @FloatRange(from = 0.0, to = 1.0) float alpha);

    VH setBackgroundColor(int viewId, int color);

    VH setBackgroundResource(int viewId, int resId);

    /**
     * Two overloads exist: one takes a plain int color, the other a ready-made ColorFilter.
     */
    VH setColorFilter(int viewId, int color);

    VH setColorFilter(int viewId, ColorFilter colorFilter);

    VH setTextColor(int viewId, int color);

    VH setTextColor(int viewId, ColorStateList color);

    VH setTag(int viewId, Object tag);

    /**
     * The extra key argument allows several tags on one view, each stored under its own key.
     */
    VH setTag(int viewId, int key, Object tag);

    VH setOnClickListener(int viewId, View.OnClickListener clickListener);

    /**
     * This is the only setter without a view id, so the implementation decides which view receives
     * the listener.
     */
    VH setOnClickListener(View.OnClickListener clickListener);

    VH setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener);

    VH setOnTouchListener(int viewId, View.OnTouchListener touchListener);

    VH setScaleType(int viewId, ImageView.ScaleType scaleType);

    VH setProgress(int viewId, int progress);

    VH setMax(int viewId, int max);

    VH setRating(int viewId, float rating);

    VH setChecked(int viewId, boolean checked);

    VH setVisibility(int viewId, int visibility);

    VH setEnabled(int viewId, boolean enabled);

    VH setText(int viewId, CharSequence text);

    VH setMovementMethod(int viewId, MovementMethod movementMethod);

    VH setAdapter(int viewId, Adapter adapter);
}
