/*
 * Hosts DiscussDetailFragment in R.id.fl for one feed. The feed id comes from an intent extra or
 * from a deep link's "feedid" parameter, and it is passed with the jump-to-comment type as
 * fragment arguments. The two static starters differ only in whether they set the comment type.
 */
package com.zendatia.app.application.feed.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.application.feed.fragment.DiscussDetailFragment;
import com.zendatia.app.base.StatActivity;

/**
 * 图文详情页
 */
public class FeedPicAndTextActivity extends StatActivity {

    /**
     * These key strings are reused as the fragment's argument keys, so the fragment must read the
     * same names.
     */
    private static final String KEY_FEED_ID = "feedId";
    private static final String KEY_PAGE_TYPE = "pageType";
    //跳转到评论的类型
    private static final String KEY_JUMP_COMMENT_TYPE = "jumpComment";

    private String feedId, pageType;
    private RelativeLayout activity_feed_pic_and_text;

    private DiscussDetailFragment mFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_pic_and_text);
        feedId = getIntent().getStringExtra(KEY_FEED_ID);
        handleIntent();
        // Defaults to 0 when the plain starter, which omits this extra, launched the page.
        int jumpComment = getIntent().getIntExtra(KEY_JUMP_COMMENT_TYPE, 0);
        activity_feed_pic_and_text = (RelativeLayout) findViewById(R.id.activity_feed_pic_and_text);
        fragmentManager = this.getFragmentManager();
        // After recreation the FragmentManager restores the fragment itself, so it is looked up
        // rather than added again, which would stack two copies in R.id.fl.
        if (savedInstanceState != null) {
            mFragment = (DiscussDetailFragment) fragmentManager.findFragmentById(R.id.fl);
        }
        // Also true on recreation when no fragment was restored in R.id.fl, so one is created then
        // as well.
        if (mFragment == null) {
            mFragment = new DiscussDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FEED_ID, feedId);
            bundle.putInt(KEY_JUMP_COMMENT_TYPE, jumpComment);
            mFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl, mFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 普通跳转
     *
     * @param context
     * @param feedId
     */
    public static void startFeedPicAndTextActivity(Context context, String feedId) {
        Intent intent = getNewIntent(context, FeedPicAndTextActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        context.startActivity(intent);
    }

    /**
     * 跳转评论
     *
     * @param context
     * @param feedId
     * @param jumpComment 跳转到评论的类型
     */
    public static void startFeedPicAndTextActivity(Context context, String feedId, int jumpComment) {
        Intent intent = getNewIntent(context, FeedPicAndTextActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        intent.putExtra(KEY_JUMP_COMMENT_TYPE, jumpComment);
        context.startActivity(intent);
    }

    /**
     * 从url中取出feedid字段
     */
    private void handleIntent() {
        Intent paramsIntent = getIntent();
        if (paramsIntent != null) {
            String scheme = paramsIntent.getScheme();
            Uri uri = paramsIntent.getData();
            if (!TextUtils.isEmpty(scheme) && uri != null) {
                String paramUri = uri.getHost();
                String paramString = paramsIntent.getDataString();
                // Replaces the extra's id; when the URI lacks feedid this sets feedId to null,
                // which then reaches the fragment arguments.
                feedId = uri.getQueryParameter("feedid");
            }
        }
    }

}
