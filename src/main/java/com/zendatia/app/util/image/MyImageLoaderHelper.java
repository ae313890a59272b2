/*
 * Builds Glide image loads from a fluent Builder and can also clear Glide's disk cache. Callers
 * set a source (resource id, URL or bytes), an optional size, placeholders and one target, then
 * call execute. execute first rewrites the size suffix of an http URL and then hands the whole
 * Builder to loadImage. loadImage picks one source by a fixed priority, makes it a bitmap request
 * with any requested dimensions, and delivers it either into an ImageView or through an
 * ImageTarget callback.
 */
package com.zendatia.app.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zendatia.app.PikApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyImageLoaderHelper {

    /**
     * Holds load options in package-visible fields that loadImage reads directly; every setter
     * returns the same instance, so calls chain and a repeated setter overwrites the earlier
     * value.
     */
    public static class Builder {

        /**
         * Suffixes placed at the very end of an image URL; addImageUrlSize swaps the suffix only
         * on a URL that already ends in one of these four.
         */
        public static final String SIZE_TINY = "!tiny";
        public static final String SIZE_SMALL = "!small";
        public static final String SIZE_MIDDLE = "!middle";
        public static final String SIZE_LARGE = "!large";

        Context mContext;
        String uri;
        /**
         * Zero means no resource id, because loadImage uses this only when it is greater than
         * zero.
         */
        int drawableResoureceId;
        public byte[] resourceBytes;
        ImageView iv;
        ImageTarget imageTarget;
        int placeHolderImage;
        int errorImage;
        /**
         * A width of zero or less means no override, and the height is then ignored.
         */
        private int width;
        private int height;
        private String currentSize;

        private Builder(Context context) {
            this.mContext = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder load(String url) {
            this.uri = url;
            return this;
        }

        public Builder load(int redId) {
            this.drawableResoureceId = redId;
            return this;
        }

        public Builder load(byte[] resourceBytes) {
            this.resourceBytes = resourceBytes;
            return this;
        }

        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder centerCrop() {
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolderImage = placeHolder;
            return this;
        }

        public Builder error(int error) {
            this.errorImage = error;
            return this;
        }

        public Builder target(ImageView target) {
            this.iv = target;
            return this;
        }

        public Builder target(ImageTarget target) {
            this.imageTarget = target;
            return this;
        }

        public Builder size(String size) {
            this.currentSize = size;
            return this;
        }

        public void execute() {
            // An empty or unset size falls back to SIZE_MIDDLE, so a URL ending in "!tiny" becomes
            // "!middle" unless size was called. The rewritten uri stays in the Builder, so a
            // second execute works on the changed URL.
            if (TextUtils.isEmpty(currentSize)) {
                currentSize = SIZE_MIDDLE;
            }
            this.uri = addImageUrlSize(uri, currentSize);
            loadImage(this);
        }

        public static int[] getImageUrlWH(String url) {
            if (TextUtils.isEmpty(url)) {
                return new int[]{0, 0};
            }

            Pattern p = Pattern.compile("_(\\d)+");

            Matcher m = p.matcher(url);
            int[] result = new int[2];
            if (m.find()) {
                String width = m.group();
                result[0] = Integer.valueOf(width.substring(1, width.length()));
            }
            if (m.find()) {
                String height = m.group();
                result[1] = Integer.valueOf(height.substring(1, height.length()));
            }

            return result;
        }

        public static String addImageUrlSize(String url, String size) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(size) && url.length() >= 4 && url.substring(0, 4).equals("http")) {
                boolean result = needReplaceSize(url);
                if (result) {
                    url = getOriginUrl(url);
                    url += size;
                }
            }

            return url;
        }


        /**
         * Tries the suffixes in the order tiny, small, middle, large and returns the URL with the
         * first matching one stripped, or the URL itself when none ends it.
         */
        private static String getOriginUrl(@NonNull String url) {
            String temp;
            temp = hasSize(url, SIZE_TINY);
            if (temp.equals(url)) {
                temp = hasSize(url, SIZE_SMALL);
                if (temp.equals(url)) {
                    temp = hasSize(url, SIZE_MIDDLE);
                    if (temp.equals(url)) {
                        temp = hasSize(url, SIZE_LARGE);
                        if (temp.equals(url)) {
                            return url;
                        } else {
                            return temp;
                        }

                    } else {
                        return temp;
                    }
                } else {
                    return temp;
                }
            } else {
                return temp;
            }
        }

        /**
         * True when hasSize strips any of the four suffixes, checked in the same order as
         * getOriginUrl.
         */
        private static boolean needReplaceSize(String url) {
            String temp;
            temp = hasSize(url, SIZE_TINY);
            if (!temp.equals(url)) {
                return true;
            }
            temp = hasSize(url, SIZE_SMALL);
            if (!temp.equals(url)) {
                return true;
            }
            temp = hasSize(url, SIZE_MIDDLE);
            if (!temp.equals(url)) {
                return true;
            }
            temp = hasSize(url, SIZE_LARGE);
            if (!temp.equals(url)) {
                return true;
            }


            return false;
        }

        /**
         * Strips the suffix only when its first occurrence sits exactly at the end and not at
         * position 0. indexOf finds the first occurrence, so "x!tiny!tiny" ends in "!tiny" yet
         * comes back unchanged: index 1 differs from end 6.
         */
        private static String hasSize(String url, String size) {
            int index = url.indexOf(size);
            int end = url.length() - size.length();
            if (index > 0 && index == end) {
                return url.substring(0, end);
            } else {
                return url;
            }
        }

    }

    public static void loadImage(final Builder builder) {
        // Returns without loading when the context is an Activity that is already destroyed,
        // because Glide refuses to start a load for a destroyed Activity.
        if (builder.mContext instanceof Activity) {
            // Activity已销毁时不再加载
            if (((Activity) builder.mContext).isDestroyed()) {
                return;
            }
        }

        RequestManager requestManager = Glide.with(builder.mContext);

        DrawableTypeRequest request;
        // Source priority: a positive resource id wins, then a non-empty URL, then non-null bytes.
        // With none of these, Glide is still given the null or empty URL.
        if (builder.drawableResoureceId > 0) {
            request = requestManager.load(builder.drawableResoureceId);
        } else {
            if (!TextUtils.isEmpty(builder.uri)) {
                request = requestManager.load(builder.uri);
            } else {
                if (builder.resourceBytes != null) {
                    request = requestManager.load(builder.resourceBytes);
                } else {
                    request = requestManager.load(builder.uri);
                }
            }
        }

        BitmapRequestBuilder builder1 = null;
        // With equal width and height the bitmap is resized and center-cropped to that square,
        // e.g. 200x200. Unequal sizes such as 300x200 are only overridden, without cropping.
        // Placeholder and error ids are passed even when left at 0.
        if ((builder.width) > 0) {
            if (builder.width == builder.height) {
                builder1 = request.asBitmap()
                        .placeholder(builder.placeHolderImage)
                        .override(builder.width, builder.height)
                        .centerCrop()
                        .error(builder.errorImage);
            } else {
                builder1 = request
                        .asBitmap()
                        .placeholder(builder.placeHolderImage)
                        .override(builder.width, builder.height)
                        .error(builder.errorImage);
            }
        } else {
            builder1 = request
                    .asBitmap()
                    .placeholder(builder.placeHolderImage)
                    .error(builder.errorImage);
        }


        if (builder1 == null) {
            return;
        }

        // An ImageView target takes precedence over an ImageTarget; when neither is set the
        // request is built but into is never called, so nothing loads.
        if (builder.iv != null) {
            builder1.into(builder.iv);
        } else if (builder.imageTarget != null) {
            // Only a successful bitmap is forwarded, because Glide's failure callback is not
            // overridden. An ImageTarget therefore gets no call when loading fails.
            builder1.into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    builder.imageTarget.onResourceReady(resource);
                }
            });
        }
    }

    /**
     * 使用glide清空硬盘缓存
     */
    public static boolean clearCacheDiskSelf() {
        try {
            //清除在线程中执行
            if (Looper.myLooper() == Looper.getMainLooper()) { // 只有在主线程才需要clear在子线程,否则不需要
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Glide.get(PikApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(PikApplication.getInstance()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                return false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

}
