/*
 * Displays one image, whose URL comes from the "image_url" intent extra, inside a scroll view
 * below a title bar whose left button closes the screen. onCreate sets the layout and reads the
 * URL before initView, which hands the URL to the image loader; the same loading image serves as
 * both the placeholder and the error image. Only when the loader delivers a bitmap is a
 * LargeImgView built, given the bitmap and added to the scroll view.
 */
package com.zendatia.app.videoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.util.image.ImageTarget;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.LargeImgView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 图片查看页面
 */
public class ImageViewActivity extends StatActivity {

    private String mImageUrl;
    private LargeImgView mImageView;
    private Context mContext;
    ScrollView scroll;
    TitleBar title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comics_image_page);
        mContext = this;
        mImageUrl = getIntent().getStringExtra("image_url");
        initView();
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setTitle("条漫");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scroll = (ScrollView) findViewById(R.id.scroll);
        MyImageLoaderHelper.Builder.create(this)
                .load(mImageUrl)
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image).target(new ImageTarget() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                LogUtil.i("pik","加载的图片的是否喂空："+bitmap);
                // With a null bitmap nothing is added, so the screen shows only the title bar over
                // an empty scroll area.
                if (bitmap != null) {
                    LogUtil.i("pik","加载的图片宽高："+bitmap.getWidth()+"---"+ bitmap.getHeight());
                    mImageView = new LargeImgView(ImageViewActivity.this);
                    // The view is created here rather than in the layout, so it exists only once
                    // an image is ready; it fills the parent in both directions.
                    mImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    mImageView.setImageBitmap(bitmap);
                    scroll.addView(mImageView);
                }
            }
        }).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
