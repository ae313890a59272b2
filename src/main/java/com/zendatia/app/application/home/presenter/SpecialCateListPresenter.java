/*
 * Reuses the topic collection list screen for a special category by replacing the loading step
 * with FeedsEngine category data. It also adds a cover image above the list and styles the list in
 * start. Responses land in the inherited collectionTopicList. A TopicAdapter wraps that list once,
 * on the first response that finds no adapter.
 */
package com.zendatia.app.application.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.user.adapter.TopicAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.application.user.presenter.TopicCollectionPresenter;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.ProportionImageView;
import com.zendatia.app.view.videoview.util.DensityUtil;

public class SpecialCateListPresenter extends TopicCollectionPresenter {
    private FeedsEngine feedsEngine;
    private String mTitle;
    private ProportionImageView header_iv_cover;
    private String cateItemId;

    public SpecialCateListPresenter(ListContract.View view, String uid, String title, String cateItemId) {
        super(view, uid);
        mTitle = title;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);

        this.cateItemId = cateItemId;
        // The view object is cast to Context here and in the load callback, so the
        // ListContract.View passed in must also be a Context, or the cast throws
        // ClassCastException.
        header_iv_cover = new ProportionImageView(((Context) mView));
        header_iv_cover.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        header_iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover keeps a 751 by 400 proportion, configured once here; the same image view
        // serves every response.
        header_iv_cover.setProportionForWidth(true);
        header_iv_cover.setProportionWidth(751);
        header_iv_cover.setProportionHeight(400);
    }


    @Override
    public void start() {
        // The parent's start runs first; the title, zero divider height and the category
        // background colour are then applied to the view's list and root layout.
        super.start();
        mView.setTitle(mTitle);
        mView.getListView().setDividerHeight(0);
        mView.getRootLayout().setBackgroundColor(mView.getActivity().getResources().getColor(R.color.background_cate_list_topic_color));
    }

    @Override
    protected void loadConnectionFeeds(final int page) {
        feedsEngine.loadHomeCateListData(mView, cateItemId, page, new HttpCommonCallBack<CateItem>() {
            @Override
            public void onResponse(CateItem cateItem) {
                if (page == 1) {
                    // Page 1 replaces the list contents; any later page appends to them.
                    collectionTopicList.clear();
                }
                collectionTopicList.addAll(cateItem.getFeedBeanFromData());

                if (mAdapter == null) {
                    // The cover header is added only while the adapter is still null and the cover
                    // URL is non-empty, so later pages never add it a second time.
                    if (!TextUtils.isEmpty(cateItem.getContent_cover())) {
                        MyImageLoaderHelper.Builder.create((Context) mView)
                                .load(cateItem.getContent_cover())
                                .placeHolder(R.mipmap.follow_loading_image)
                                .error(R.mipmap.follow_loading_image)
                                .target(header_iv_cover)
                                .execute();
                        mView.getListView().addHeaderView(header_iv_cover);
                    }
                    mAdapter = new TopicAdapter(mView.getActivity(), collectionTopicList);
                    // Item padding is 12 dp converted to pixels for the current screen density.
                    mAdapter.setItemPadding(DensityUtil.dip2px(PikApplication.getInstance(), 12.0F));
                }

                // Set only in onResponse; onError leaves the page number as it was.
                currentPage = page;

                mView.fillData(mAdapter);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                mView.dismissRefreshing();
            }
        });
    }


}
