/*
 * Holds one item's root View, given at construction and returned by getItemView.
 */
package com.zendatia.app.base.superadapter;

import android.view.View;

public class IBaseHolder {
    protected View itemView;

    public View getItemView() {
        return itemView;
    }

    public IBaseHolder(View itemView) {
        this.itemView = itemView;
    }
}
