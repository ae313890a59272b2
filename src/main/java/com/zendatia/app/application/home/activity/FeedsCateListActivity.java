/*
 * Shows one topic section's feeds in a grid that can be pulled from the top to refresh or from the
 * bottom to load more. A presenter built from the section id drives the screen. Once it is
 * assigned through setPresenter it is started. The contract's view methods build the widgets, fill
 * the grid and toggle the refresh spinner. fillData shares mList with whichever adapter it
 * creates, so later calls only refill that list and notify it, and item clicks treat position 0 as
 * the cover header row.
 */
package com.zendatia.app.application.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.adapter.FeedCateDetailListAdapter;
import com.zendatia.app.application.home.adapter.FeedCateDetailSingleColumnListAdapter;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.home.contract.FeedsCateListContract;
import com.zendatia.app.application.home.presenter.FeedsCateListPresenter;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.HeaderGridView;
import com.zendatia.app.view.ProportionImageView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题-板块
 */
public class FeedsCateListActivity extends StatActivity implements View.OnClickListener, FeedsCateListContract.View {

    /**
     * Intent extra keys written by startCateListActivity and read back in onCreate; both sides
     * must use the same constants.
     */
    private static final String KEY_CATE_ITEM_ID = "cate_item_id";
    private static final String KEY_CATE_TITLE = "cate_title";
    private FeedsCateListContract.Presenter mPresenter;
    private ProportionImageView header_iv_cover;
    private HeaderGridView mListView;
    /**
     * Created once, on the first fillData call with non-null data; its concrete type depends on
     * the column count that call receives.
     */
    private IBaseAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so fillData replaces its contents in place
     * rather than swapping the list.
     */
    private List<CateItem.DataBean> mList;
    private SwipyRefreshLayout srl;
    TitleBar title_bar;
    /**
     * Starts as the title passed in the intent and is replaced by the title each fillData call
     * delivers.
     */
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cate_list_layout);
        String itemId = getIntent().getStringExtra(KEY_CATE_ITEM_ID);
        mTitle = getIntent().getStringExtra(KEY_CATE_TITLE);
        // The presenter object is not kept here; mPresenter is assigned only in setPresenter, so
        // the next line needs that assignment to have already happened.
        new FeedsCateListPresenter(this, itemId);
        mPresenter.start();
    }

    @Override
    public void setPresenter(FeedsCateListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setTitle(mTitle);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (HeaderGridView) findViewById(R.id.home_grid_view);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);
        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top reloads; any other direction, that is a pull from the
                // bottom, asks for the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    mPresenter.refresh();
                } else {
                    mPresenter.loadMore();
                }
            }
        });
        // The cover header is built here but only attached to the grid in fillData, and only when
        // a cover URL arrives.
        header_iv_cover = new ProportionImageView(this);
        header_iv_cover.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        header_iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The proportion is fixed at 751 by 400 against a match-parent width.
        header_iv_cover.setProportionForWidth(true);
        header_iv_cover.setProportionWidth(751);
        header_iv_cover.setProportionHeight(400);

    }

    @Override
    public void initData() {
        mList = new ArrayList<CateItem.DataBean>();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is taken as the cover header and ignored; any other position n maps
                // to mList entry n - 1, so position 1 opens the first feed.
                if (position != 0) {
                    CateItem.DataBean dataBean = mList.get(position - 1);
                    ItemClickHelper.startFeedsDetailActivity(dataBean.getType(), dataBean.getFeed_id());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void fillData(List<CateItem.DataBean> dataList, int column, String coverUrl, String cate_title) {
        // The title is applied before the null check, so even a call with no data updates the
        // title bar.
        mTitle = cate_title;
        title_bar.setTitle(mTitle);
        if (dataList == null) {
            return;
        }
        mList.clear();
        mList.addAll(dataList);
        // Column count, spacing and header are set up only on the first call; later calls keep
        // that layout even if a different column value arrives.
        if (mAdapter == null) {
            mListView.setNumColumns(column);
            // One column uses the single-column row layout; any other value, say 3, gets the grid
            // adapter with columnNum 3 plus 8dp horizontal and 12dp vertical spacing.
            if (column == 1) {
                mAdapter = new FeedCateDetailSingleColumnListAdapter(this, mList);
            } else {
                mAdapter = new FeedCateDetailListAdapter(this, mList);
                ((FeedCateDetailListAdapter) mAdapter).setColumnNum(column);
                mListView.setHorizontalSpacing(DensityUtil.dip2px(this, 8));
                mListView.setVerticalSpacing(DensityUtil.dip2px(this, 12));
            }
            // With a cover URL the image header is added before setAdapter; without one the grid
            // instead gets 8dp of top padding.
            if (!TextUtils.isEmpty(coverUrl)) {
                MyImageLoaderHelper.Builder.create(this).load(coverUrl).
                        placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).
                        target(header_iv_cover).execute();
                mListView.addHeaderView(header_iv_cover);
            } else {
                mListView.setPadding(0, DensityUtil.dip2px(this, 8), 0, 0);
            }
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRefreshing() {
        srl.setRefreshing(true);
    }

    @Override
    public void dismissRefreshing() {
        srl.setRefreshing(false);
    }

    @Override
    public void setRefreshLayoutEnable(boolean enable) {
        srl.setEnabled(enable);
    }

    /**
     * Entry point for other screens: the id and title go into the intent extras that onCreate
     * reads.
     */
    public static void startCateListActivity(Context context, String cate_item_id, String itemTitle) {
        Intent intent = getNewIntent(context, FeedsCateListActivity.class);
        intent.putExtra(KEY_CATE_ITEM_ID, cate_item_id);
        intent.putExtra(KEY_CATE_TITLE, itemTitle);
        context.startActivity(intent);
    }
}
