/*
 * Screen listing the episodes of an anthology handed over in its start intent.
 * startAnthologyActivity packs the list, title and special id as extras. initData reads them back,
 * fills a ListView through AnthologyPageAdapter, and opens the video player for the tapped episode
 * together with the special id. onCreate creates an AnthologyPresenter and calls its start.
 */
package com.zendatia.app.application.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.adapter.AnthologyPageAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.contract.AnthologyContract;
import com.zendatia.app.application.topic.presenter.AnthologyPresenter;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * AnthologyActivity
 *
 */
public class AnthologyActivity extends StatActivity implements AnthologyContract.View {

    private AnthologyContract.Presenter mPresenter;
    TitleBar title_bar;
    /**
     * The extra keys are written by startAnthologyActivity and read by initData, so the two must
     * use the same constants.
     */
    private static final String KEY_CONTENT = "key_content";
    private static final String KEY_ANTHOLOGY_TITLE = "key_anthology_title";
    private static final String KEY_SPECIAL_ID = "key_special_id";
    ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mPresenter = new AnthologyPresenter(this);
        mPresenter.start();

    }

    @Override
    public void setPresenter(AnthologyContract.Presenter presenter) {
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

        title_bar.setRightLayoutVisibility(View.GONE);
        String anthologyTitle = getIntent().getStringExtra(KEY_ANTHOLOGY_TITLE);
        // Kept in a field because the item click listener passes it to the player with every feed
        // id.
        specialId = getIntent().getStringExtra(KEY_SPECIAL_ID);
        title_bar.setTitle(anthologyTitle);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // This call returns null when the extra is missing, for example when the screen is started
        // without startAnthologyActivity.
        ArrayList<FeedBean.SpecialBean.AnthologyListBean> anthologyList = getIntent().getParcelableArrayListExtra(KEY_CONTENT);
        anthologyAdapter = new AnthologyPageAdapter(this, anthologyList);
        lv.setAdapter(anthologyAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list, so the tapped row maps directly to its
                // bean's feed id.
                String feedid=anthologyAdapter.getItemBean(position).getFeed_id();
                // Unlike the remix list, the player also receives the special id here.
                VideoPlayActivity.startVideoPlayActivity(AnthologyActivity.this,feedid,specialId);
            }
        });
    }


    private String specialId;

    public int getLayoutId() {
        return R.layout.activity_anthology;
    }

    AnthologyPageAdapter anthologyAdapter;

    @Override
    public void onAnthologyListGet(String[] list) {


    }


    /**
     * The list is cast to ArrayList for putParcelableArrayListExtra, so callers must pass an
     * ArrayList. Any other List type throws ClassCastException here.
     */
    public static void startAnthologyActivity(Context context, List<FeedBean.SpecialBean.AnthologyListBean> anthology_list, String anthologyTitle, String specialId) {
        Intent intent = getNewIntent(context, AnthologyActivity.class);
        intent.putExtra(KEY_ANTHOLOGY_TITLE, anthologyTitle);
        intent.putExtra(KEY_SPECIAL_ID, specialId);
        intent.putParcelableArrayListExtra(KEY_CONTENT, (ArrayList<FeedBean.SpecialBean.AnthologyListBean>) anthology_list);
        context.startActivity(intent);
    }


}
