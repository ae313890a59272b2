/*
 * Builds the home list header from one layout holding a banner area and three tab-like entries,
 * and fills it from ResultHomeData in setContent. The banner becomes one static image or an
 * auto-scrolling ViewFlow, depending on the image count. The first three top entries become tabs.
 * Every banner or tab click records a statistics event and then hands the entry's link and
 * parameter to ItemClickHelper. The refresh layout may be supplied before or after the content; it
 * is stored and passed to the ViewFlow.
 */
package com.zendatia.app.application.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.bean.ResultHomeData;
import com.zendatia.app.home.adapter.ImagePagerAdapter;
import com.zendatia.app.home.view.CircleFlowIndicator;
import com.zendatia.app.home.view.ViewFlow;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends RelativeLayout {

    private Context mContext;
    /**
     * Banner clicks look up their entry here by position at click time, from the same data that
     * supplied the banner URLs.
     */
    private ResultHomeData mHomeData;
    ViewFlow mViewFlow;
    CircleFlowIndicator mFlowIndicator;
    RelativeLayout layout_viewpager;
    FrameLayout mFramelayout;
    private ImagePagerAdapter mImageAdapter;

    ImageView home_image_one;

    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    //类似于tab栏目，自定义布局
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    /**
     * Passed to the ViewFlow both by setRefreshLayout and again by initBanner when it builds a
     * carousel.
     */
    private SwipyRefreshLayout mRefreshLayout;

    public HomeHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // Inflating with this view as root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        View.inflate(context, R.layout.header_home_list, this);

        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        layout_viewpager = (RelativeLayout) findViewById(R.id.layout_viewpager);
        mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
        mFramelayout = (FrameLayout) findViewById(R.id.framelayout);
        mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        home_image_one = (ImageView) findViewById(R.id.home_image_one);

    }

    /**
     * getTop() must not be null. The banner is optional, and without it the banner area is hidden.
     */
    public void setContent(ResultHomeData homeData){
        mHomeData = homeData;
        if(mHomeData.getBanner() != null) {
            layout_viewpager.setVisibility(View.VISIBLE);
            List<ResultHomeData.BannerBean.DataBean> datas = mHomeData.getBanner().getData();
            List<String> imageUrlList = new ArrayList<>();
            // Only cover URLs reach the banner; their order matches the data list, which lets the
            // click listener map a position back to its entry.
            for (ResultHomeData.BannerBean.DataBean data : datas) {
                imageUrlList.add(data.getContent_cover());
            }
            initBanner(imageUrlList, new ImagePagerAdapter.OnViewPagerItemClickListener() {
                @Override
                public void onclick(final int position) {
                    //banner跳转统计
                    ResultHomeData.BannerBean.DataBean dataBean = mHomeData.getBanner().getData().get(position);
                    // The event name and category are fixed; only the label varies with the banner
                    // title.
                    StatisticsHelper.statistics("HOME_DETAIL","栏目","banner-" + dataBean.getTitle());
                    dataBean.getItem_link();
                    ItemClickHelper.handleTurn(mContext,dataBean.getItem_link(), dataBean.getItem_param());
                }
            });
        } else {
            layout_viewpager.setVisibility(View.GONE);
        }
        initAllTab(homeData.getTop());
    }

    private void initAllTab(ResultHomeData.TopBean topBean) {
        // A null data list leaves all three tabs untouched.
        List<ResultHomeData.TopBean.DataBeanTop> datas = topBean.getData();
        OnTabClickListener onTabClickListener = new OnTabClickListener() {
            @Override
            public void onItemClickListener(ResultHomeData.TopBean.DataBeanTop dataBeanTop) {
                //圆圈（推荐位）点击统计
                StatisticsHelper.statistics("HOME_DETAIL","栏目","圆圈推荐位-" + dataBeanTop.getTitle());
                ItemClickHelper.handleTurn(mContext,dataBeanTop.getItem_link(), dataBeanTop.getItem_param());
            }
        };
        // Entries beyond the third are ignored; with fewer than three, the remaining tabs keep
        // whatever they showed before.
        if (datas!= null) {
            if (datas.size()>0) {
                ResultHomeData.TopBean.DataBeanTop dataBeanTop = datas.get(0);
                initTab(tv_1, iv_1, ll_1, dataBeanTop,onTabClickListener);
            }
            if (datas.size()>1) {
                ResultHomeData.TopBean.DataBeanTop dataBeanTop = datas.get(1);
                initTab(tv_2, iv_2, ll_2, dataBeanTop,onTabClickListener);
            }
            if (datas.size()>2) {
                ResultHomeData.TopBean.DataBeanTop dataBeanTop = datas.get(2);
                initTab(tv_3, iv_3, ll_3, dataBeanTop,onTabClickListener);
            }
        }
    }

    /**
     * 初始化单个tab信息
     */
    private void initTab(TextView tv, ImageView iv, LinearLayout ll, final ResultHomeData.TopBean.DataBeanTop dataBeanTop,final OnTabClickListener onTabClickListener) {
        // 圆圈头像加载错误就用默认头像图片
        MyImageLoaderHelper.Builder.create(mContext)
                .load(dataBeanTop.getContent_cover())
                .placeHolder(R.mipmap.follow_loading_headimage)
                .error(R.mipmap.follow_loading_headimage)
                .target(iv)
                .execute();
        tv.setText(dataBeanTop.getTitle());
        // Each tab's listener captures its own entry, so a later setContent rebinds the tab to the
        // new entry.
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener !=null){
                    onTabClickListener.onItemClickListener(dataBeanTop);
                }
            }
        });
    }

    /**
     * 初始化viewpager
     *
     * @param imageUrlList
     */
    private void initBanner(List<String> imageUrlList, ImagePagerAdapter.OnViewPagerItemClickListener onViewPageItemClickListener) {
        LogUtil.i("test", "viewpager:  feed_id：" + imageUrlList.toString());
        // Exactly one URL shows a static image; any other count, zero included, goes to the
        // carousel branch.
        if (imageUrlList != null && imageUrlList.size() == 1) {
            MyImageLoaderHelper.Builder.create(mContext)
                    .load(imageUrlList.get(0))
                    .placeHolder(R.mipmap.follow_loading_image)
                    .error(R.mipmap.follow_loading_image)
                    .target(home_image_one)
                    .execute();
            (home_image_one).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static image always reports position 0, the only entry in the banner
                    // data.
                    if(onViewPageItemClickListener != null){
                        onViewPageItemClickListener.onclick(0);
                    }
                }
            });
        } else {
            mViewFlow.setRefreshLayout(mRefreshLayout);
            mImageAdapter = new ImagePagerAdapter(mContext, imageUrlList);
            mViewFlow.setSelection(1073741823);
            mViewFlow.setAdapter(mImageAdapter);
            mViewFlow.setmSideBuffer(imageUrlList.size());// 实际图片张数
            mViewFlow.setFlowIndicator(mFlowIndicator);
            mViewFlow.setTimeSpan(3500);
            // The start position is a multiple of the image count: for example, 4 images give
            // 4000, and 4000 mod 4 is 0.
            mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
            // The timer starts only once the adapter, buffer, indicator and time span are in
            // place.
            mViewFlow.startAutoFlowTimer(); // 启动自动播放
            mImageAdapter.setOnItemClickListener(onViewPageItemClickListener);
            // Schedules a new layout pass for the indicator after it has been attached to the
            // ViewFlow.
            mFlowIndicator.requestLayout();
        }
    }
    public void setRefreshLayout(SwipyRefreshLayout layout) {
        mRefreshLayout = layout;
        if(mViewFlow != null){
            mViewFlow.setRefreshLayout(layout);
        }
    }

    /**
     * initAllTab creates one shared instance, and every tab calls it with the entry it was bound
     * to.
     */
    public interface OnTabClickListener {
        void onItemClickListener(ResultHomeData.TopBean.DataBeanTop dataBeanTop);
    }
}
