/*
 * Binds one list row: each view is looked up by id once and kept in mViews, and every setter
 * fetches its view through findViewById, changes it and returns this, so calls chain as
 * holder.setText(a, s).setVisibility(b, View.GONE). The lookup casts to whatever view type the
 * caller names, so each setter needs an id that exists inside itemView and has the type the setter
 * uses; otherwise the call throws at the cast or on null.
 */
package com.zendatia.app.base.superadapter;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Row holder of IBaseAdapter: keeps the row's views by id and changes them with chained setters.
 */
public class SuperViewHolder extends IBaseHolder implements ChainSetter<SuperViewHolder> {
    /**
     * Cache from view id to the view found under itemView. It is filled lazily and kept for the
     * holder's life, so later binds of the same holder skip the tree search.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the cached view when there is one; otherwise it searches itemView and stores the
     * result. V is inferred at the call site, so the cast is unchecked here, and a type mismatch
     * shows up as ClassCastException where the caller uses the view. An id absent from the row
     * yields null; SparseArray.get also gives null for it, so such ids are searched again on each
     * call.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    @Override
    public SuperViewHolder setImageResource(int viewId, int resId) {
        this.<ImageView>findViewById(viewId).setImageResource(resId);
        return this;
    }

    @Override
    public SuperViewHolder setImageDrawable(int viewId, Drawable drawable) {
        this.<ImageView>findViewById(viewId).setImageDrawable(drawable);
        return this;
    }

    @Override
    public SuperViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        this.<ImageView>findViewById(viewId).setImageBitmap(bitmap);
        return this;
    }

    @Override
    public SuperViewHolder setImageUri(int viewId, Uri uri) {
        this.<ImageView>findViewById(viewId).setImageURI(uri);
        return this;
    }

    @Override
    public SuperViewHolder setAlpha(int viewId, float alpha) {
        findViewById(viewId).setAlpha(alpha);
        return this;
    }

    @Override
    public SuperViewHolder setBackgroundColor(int viewId, int color) {
        findViewById(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setBackgroundResource(int viewId, int resId) {
        findViewById(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * The int overload applies the color with ImageView's default SRC_ATOP mode; the other
     * overload takes a ready ColorFilter.
     */
    @Override
    public SuperViewHolder setColorFilter(int viewId, int color) {
        this.<ImageView>findViewById(viewId).setColorFilter(color);
        return this;
    }

    @Override
    public SuperViewHolder setColorFilter(int viewId, ColorFilter colorFilter) {
        this.<ImageView>findViewById(viewId).setColorFilter(colorFilter);
        return this;
    }

    @Override
    public SuperViewHolder setTextColor(int viewId, int color) {
        this.<TextView>findViewById(viewId).setTextColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setTextColor(int viewId, ColorStateList color) {
        this.<TextView>findViewById(viewId).setTextColor(color);
        return this;
    }

    @Override
    public SuperViewHolder setTag(int viewId, Object tag) {
        findViewById(viewId).setTag(tag);
        return this;
    }

    /**
     * The keyed form needs a key that is a resource id; View.setTag(int, Object) rejects other
     * keys with IllegalArgumentException.
     */
    @Override
    public SuperViewHolder setTag(int viewId, int key, Object tag) {
        findViewById(viewId).setTag(key, tag);
        return this;
    }

    @Override
    public SuperViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener) {
        findViewById(viewId).setOnClickListener(clickListener);
        return this;
    }

    /**
     * Without an id the listener goes on the whole row, itemView, rather than on a child view.
     */
    @Override
    public SuperViewHolder setOnClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
        return this;
    }

    @Override
    public SuperViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
        findViewById(viewId).setOnLongClickListener(longClickListener);
        return this;
    }

    @Override
    public SuperViewHolder setOnTouchListener(int viewId, View.OnTouchListener touchListener) {
        findViewById(viewId).setOnTouchListener(touchListener);
        return this;
    }

    @Override
    public SuperViewHolder setScaleType(int viewId, ImageView.ScaleType scaleType) {
        this.<ImageView>findViewById(viewId).setScaleType(scaleType);
        return this;
    }

    @Override
    public SuperViewHolder setProgress(int viewId, int progress) {
        this.<ProgressBar>findViewById(viewId).setProgress(progress);
        return this;
    }

    @Override
    public SuperViewHolder setMax(int viewId, int max) {
        this.<ProgressBar>findViewById(viewId).setMax(max);
        return this;
    }

    @Override
    public SuperViewHolder setRating(int viewId, float rating) {
        this.<RatingBar>findViewById(viewId).setRating(rating);
        return this;
    }

    /**
     * Works on any view that implements Checkable, such as a CheckBox or Switch, not on one class
     * only.
     */
    @Override
    public SuperViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) findViewById(viewId)).setChecked(checked);
        return this;
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    @Override
    public SuperViewHolder setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
        return this;
    }

    @Override
    public SuperViewHolder setEnabled(int viewId, boolean enabled) {
        findViewById(viewId).setEnabled(enabled);
        return this;
    }

    @Override
    public SuperViewHolder setText(int viewId, CharSequence text) {
        this.<TextView>findViewById(viewId).setText(text);
        return this;
    }

    @Override
    public SuperViewHolder setMovementMethod(int viewId, MovementMethod movementMethod) {
        this.<TextView>findViewById(viewId).setMovementMethod(movementMethod);
        return this;
    }

    /**
     * The raw Adapter is cast through AdapterView<Adapter>, so a ListView, GridView or Spinner id
     * all work; the adapter's item type is not checked.
     */
    @SuppressWarnings("unchecked")
    @Override
    public SuperViewHolder setAdapter(int viewId, Adapter adapter) {
        this.<AdapterView<Adapter>>findViewById(viewId).setAdapter(adapter);
        return this;
    }
}
