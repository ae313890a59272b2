// Stand-in for the social share SDK's UMImage: the image attached to a share, given as a URL, a Bitmap
// or encoded bytes; it is only carried to ShareAction.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Object mSource;

    public UMImage(Context context, String imageUrl) {
        mSource = imageUrl;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mSource = bitmap;
    }

    public UMImage(Context context, byte[] data) {
        mSource = data;
    }

    @Override
    public String toString() {
        return "UMImage{" + (mSource instanceof byte[] ? ((byte[]) mSource).length + " bytes" : mSource) + "}";
    }
}
