/*
 * Displays one image full screen with zoom, and animates it in and out. A caller starts it through
 * startPictureShowActivity, which passes the address in the url extra and turns off the system
 * transition. onCreate starts the background fade at once and loads the picture in the background,
 * scaling it in once the bitmap arrives. Tapping the image and pressing back both go through
 * goBack, which plays the reverse animations and finishes after the background animation's
 * duration.
 */
package com.zendatia.app.application.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.util.image.ImageTarget;
import com.zendatia.app.util.image.MyImageLoaderHelper;

/**
 * 功能描述：图片显示界面
 * 文件名：PictureShowActivity.java
 */
public class PictureShowActivity extends StatActivity {
    private static final String KEY_URL = "url";

    private static final long duration_image_animation = 250;// 图片动画时长
    private static final long duration_root_animation = 200;// 背景动画时长
    private RelativeLayout rl_root;
    private SubsamplingScaleImageView siv;
    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉window般的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before this call, because Android throws when a window
        // feature is requested after content is set.
        setContentView(R.layout.activity_picture_show);
        uri = getIntent().getStringExtra(KEY_URL);

        // 设置全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        siv = (SubsamplingScaleImageView) findViewById(R.id.siv);
        // Sets the zoom limits: the image can be enlarged to at most twice its size, and the other
        // two values are passed to the library as given.
        siv.setMinimumScaleType(1);
        siv.setMaxScale(2);
        siv.setMinimumDpi(50);
        siv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        // An empty or null address loads the local placeholder drawable without any network
        // request; otherwise the address is loaded with the "!large" size argument.
        MyImageLoaderHelper.Builder builder;
        // 加载大图
        if (TextUtils.isEmpty(uri)) {
            builder = MyImageLoaderHelper.Builder.create(this).load(R.mipmap.follow_loading_headimage);
        } else {
            builder = MyImageLoaderHelper.Builder.create(this).load(uri).size("!large");
        }

        builder.placeHolder(R.mipmap.follow_loading_headimage)
                .error(R.mipmap.follow_loading_headimage)
                .target(new ImageTarget() {
                    // Runs only when a bitmap is delivered; the scale-in starts after the image is
                    // set, so the picture itself grows into view.
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        // 设置图片
                        siv.setImage(ImageSource.bitmap(bitmap));
                        // 更改大小
                        Animation animation_scale_in = AnimationUtils.loadAnimation(PictureShowActivity.this, R.anim.image_scale_in);
                        animation_scale_in.setDuration(duration_image_animation);
                        siv.startAnimation(animation_scale_in);
                    }
                })
                .execute();

        // 设置背景颜色由透明变成黑色并覆盖上面
        Animation animation_color_start = AnimationUtils.loadAnimation(this, R.anim.image_color_in);
        animation_color_start.setDuration(duration_root_animation);
        rl_root.startAnimation(animation_color_start);
    }

    /**
     * The context must be an Activity because it is cast in order to call
     * overridePendingTransition; passing 0, 0 suppresses the default window transition, so only
     * this screen's own animations are seen.
     */
    public static void startPictureShowActivity(Context context, String url) {
        Intent intent = getNewIntent(context, PictureShowActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Back does not call super, so the activity stays open until goBack's delayed finish runs.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // 设置缩小、淡出动画效果
        Animation animation_scale_out = AnimationUtils.loadAnimation(this, R.anim.image_scale_out);
        animation_scale_out.setDuration(duration_image_animation);
        // fillAfter keeps the last frame of each exit animation, so the views stay shrunk and
        // faded during the delay instead of jumping back.
        animation_scale_out.setFillAfter(true);
        siv.startAnimation(animation_scale_out);

        // rootview透明色变化
        Animation animation_color_out = AnimationUtils.loadAnimation(this, R.anim.image_color_out);
        animation_color_out.setDuration(duration_root_animation);
        animation_color_out.setFillAfter(true);
        rl_root.startAnimation(animation_color_out);

        // Finishing waits for the background animation's 200 ms so the fade can play; the
        // transition override again removes the system exit animation.
        rl_root.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, duration_root_animation);
    }
}
