/*
 * Callback through which a finished image load hands over its Bitmap.
 */
package com.zendatia.app.util.image;

import android.graphics.Bitmap;

/**
 * 描述：图片下载完成后的回调
 */
public interface ImageTarget {
    void onResourceReady(Bitmap resource);
}
