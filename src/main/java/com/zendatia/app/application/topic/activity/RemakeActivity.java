/*
 * Screen listing remix entries handed over in its start intent. startRemakeActivity packs the list
 * and an optional title as extras. initData reads them, falls back to a default title, fills a
 * ListView through RemakePageAdapter, and opens the video player with the tapped entry's feed id.
 */
package com.zendatia.app.application.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.adapter.RemakePageAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.contract.RemakeContract;
import com.zendatia.app.application.topic.presenter.RemakePresenter;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * RemakeActivity
 *
 */
public class RemakeActivity extends StatActivity implements RemakeContract.View {

    private RemakeContract.Presenter mPresenter;
    TitleBar title_bar;
    /**
     * The extra keys are shared by startRemakeActivity, which writes them, and initData, which
     * reads them.
     */
    private static final String KEY_CONTENT = "key_content";
    ListView lv;
    private static final String KEY_REMAKE_TITLE = "key_remake_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remake);
        // the presenter hands itself back through setPresenter
        new RemakePresenter(this);
        // mPresenter is assigned only in setPresenter. If that callback has not run by now, this
        // call throws NullPointerException.
        mPresenter.start();

    }

    @Override
    public void setPresenter(RemakeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
        // A transparent selector hides the list's default pressed-row highlight.
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        title_bar = (TitleBar) findViewById(R.id.title_bar);

    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(KEY_REMAKE_TITLE);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank title shows
        // the default string.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.title_remake_default);
        }
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setTitle(title);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This call returns null when the extra is missing, for example when the screen is started
        // without startRemakeActivity.
        ArrayList<FeedBean.SpecialBean.RemixListBean> remixListBeanList = getIntent().getParcelableArrayListExtra(KEY_CONTENT);
        remakeAdapter = new RemakePageAdapter(this, remixListBeanList);
        lv.setAdapter(remakeAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, so the tapped row maps directly to its
                // bean's feed id. Only the feed id goes to the player, with no special id.
                String feedId = remakeAdapter.getItemBean(position).getFeed_id();
                VideoPlayActivity.startVideoPlayActivity(RemakeActivity.this, feedId);
            }
        });
    }

    RemakePageAdapter remakeAdapter;

    /**
     * remakeTitle may be null or empty, and initData then uses the default title. The list is cast
     * to ArrayList, so any other List type throws ClassCastException.
     */
    public static void startRemakeActivity(Context context, List<FeedBean.SpecialBean.RemixListBean> remixListBeanList, String remakeTitle) {
        Intent intent = getNewIntent(context, RemakeActivity.class);
        intent.putExtra(KEY_REMAKE_TITLE, remakeTitle);
        intent.putParcelableArrayListExtra(KEY_CONTENT, (ArrayList<FeedBean.SpecialBean.RemixListBean>) remixListBeanList);
        context.startActivity(intent);
    }


}
