/*
 * Shows a full-screen, swipeable gallery. onCreate reads the URL list and start index from the
 * launching intent and builds a black ViewPager in code as the whole content view. It then hands
 * paging to an adapter that makes one ImageView per page and loads it through the shared
 * ImageLoader.
 */
package com.zendatia.app.community;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看 "image_urls" 里的图片，从第 "image_index" 张开始
 */
public class ImagePagerActivity extends StatActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> mUrls;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows nothing
        // instead of failing on null.
        if (mUrls == null) {
            mUrls = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        mPager = new ViewPager(this);
        mPager.setBackgroundColor(Color.BLACK);
        setContentView(mPager);
        mPager.setAdapter(new ImagePagerAdapter());
        // Runs after setAdapter because ViewPager ignores the call while it has no adapter or no
        // pages; with five URLs, index 3 opens on the fourth image.
        mPager.setCurrentItem(index);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Shared by all pages: a placeholder while loading and on failure, memory and disk
         * caching, and RGB_565 decoding, which uses 2 bytes per pixel instead of ARGB_8888's 4.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.follow_loading_image)
                .showImageOnFail(R.mipmap.follow_loading_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing by
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(mUrls.get(position), imageView, options);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
