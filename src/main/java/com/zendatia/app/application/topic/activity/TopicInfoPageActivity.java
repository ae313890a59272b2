/*
 * Shows a topic page as one ListView: an inflated header holds the banner, cover, counts, a
 * collect button, a collapsible introduction and optional anthology, make and remix strips, and
 * the list rows are comments. onCreate takes the feed id from an intent extra or a deep-link URI,
 * builds a TopicInfoPresenter and starts it; the presenter then drives the view through the
 * contract methods. initView must run before initData, and fillHeaderData before fillListData,
 * because later steps use fields and currentFeedBean set by earlier ones. Pull-to-refresh, the
 * collect button and the share menu go back to the presenter. Collect events from EventBus adjust
 * the shown favourite count.
 */
package com.zendatia.app.application.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.adapter.CommentAdapter;
import com.zendatia.app.application.topic.adapter.TopicAnthologyAdapter;
import com.zendatia.app.application.topic.adapter.TopicRemakeAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.contract.TopicInfoPageContract;
import com.zendatia.app.application.topic.presenter.CommentPresenter;
import com.zendatia.app.application.topic.presenter.TopicInfoPresenter;
import com.zendatia.app.application.topic.view.MakeAnimationView;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.CollectNotify;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.HorizontalListView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the contract's View and as the click listener for the collect button in the header.
 */
public class TopicInfoPageActivity extends StatActivity implements TopicInfoPageContract.View, View.OnClickListener{

    TitleBar title_bar;
    private LinearLayout ll_all;
    ListView lv;
    private SwipyRefreshLayout srl;

    ViewGroup headerView;
    ImageView iv_banner;
    LinearLayout ll_topic_info;
    ImageView iv_cover;
    TextView tv_topic_name;
    TextView tv_popularity;
    TextView tv_collection;
    TextView tv_add_collect;
    LinearLayout ll_introduction_arrow;
    TextView tv_has_more;
    ImageView iv_introduction_arrow;
    TextView tv_introduction_content;

    LinearLayout ll_anthology;
    TextView tv_anthology_title;
    TextView tv_anthology_sub_title;
    LinearLayout ll_anthology_arrow;
    ImageView iv_arrow_anthology;
    HorizontalListView hlv_anthology;

    LinearLayout ll_make_animation;
    TextView tv_make_animation;
    MakeAnimationView mav;

    LinearLayout ll_remake_animation;
    TextView tv_remake_animation_title;
    TextView tv_remake_animation_second_title;
    LinearLayout ll_remake_animation_arrow;
    ImageView iv_arrow_remake;
    HorizontalListView hlv_remake_animation_feeds;
    
    SendCommentView send_comment_view;
    TextView comment_text_sum;

    private TopicInfoPageContract.Presenter mPresenter;

    /**
     * Null until fillHeaderData runs; the share listener and onClick check for null, but
     * fillListData and onMessageEvent read it directly.
     */
    private FeedBean currentFeedBean;
    /**
     * Collapsed line limit for the introduction, used both by the first-draw measurement and by
     * the expand/collapse toggle.
     */
    private int introductionMaxLines = 4;//简介默认显示最大的行数

    /**
     * Comes from the KEY_FEED_ID extra, or from the URI's "feedid" query parameter when the extra
     * is empty; onMessageEvent compares incoming events against it.
     */
    private String feedId;
    
    private CommentPresenter commentPresenter;
    private String commentFeedId;
    private CommentAdapter commentAdapter;

    private List<AtNameTag> commentAtList;
    private static final String KEY_FEED_ID = "key_feed_id";

    private TopicAnthologyAdapter anthologyAdapter;
    private TopicRemakeAdapter remakeAdapter;
    /**
     * Kept so that a pending delayed spinner start can be cancelled by dismissRefreshing or
     * replaced by a later showPullRefreshing.
     */
    private Runnable showRefreshingRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_info_page);
        // The extra set by startTopicInfoPageActivity wins; the URI is only read when the extra is
        // null or empty.
        feedId = getIntent().getStringExtra(KEY_FEED_ID);
        if(TextUtils.isEmpty(feedId)){
            feedId = getUriFeedId();
        }
        StatisticsHelper.statisticsNum("SPECIAL_PAGE");
        // mPresenter is assigned only in setPresenter, so the next line depends on this
        // constructor calling setPresenter with this view.
        new TopicInfoPresenter(this, feedId);
        mPresenter.start();
    }

    @Override
    public void setPresenter(TopicInfoPageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        lv = (ListView) findViewById(R.id.lv);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);

        // Inflated with no parent; it is attached to the ListView later, on the first fillListData
        // call.
        headerView = (ViewGroup) View.inflate(this, R.layout.header_topic_info, null);
        iv_banner = (ImageView) headerView.findViewById(R.id.iv_banner);
        ll_topic_info = (LinearLayout) headerView.findViewById(R.id.ll_topic_info);
        iv_cover = (ImageView) headerView.findViewById(R.id.iv_cover);
        tv_topic_name = (TextView) headerView.findViewById(R.id.tv_topic_name);
        tv_popularity = (TextView) headerView.findViewById(R.id.tv_popularity);
        tv_collection = (TextView) headerView.findViewById(R.id.tv_collection);
        tv_add_collect = (TextView) headerView.findViewById(R.id.tv_add_collect);
        ll_introduction_arrow = (LinearLayout) headerView.findViewById(R.id.ll_introduction_arrow);
        tv_has_more = (TextView) headerView.findViewById(R.id.tv_has_more);
        iv_introduction_arrow = (ImageView) headerView.findViewById(R.id.iv_introduction_arrow);
        tv_introduction_content = (TextView) headerView.findViewById(R.id.tv_introduction_content);

        ll_anthology = (LinearLayout) headerView.findViewById(R.id.ll_anthology);
        tv_anthology_title = (TextView) headerView.findViewById(R.id.tv_anthology_title);
        tv_anthology_sub_title = (TextView) headerView.findViewById(R.id.tv_anthology_sub_title);
        ll_anthology_arrow = (LinearLayout) headerView.findViewById(R.id.ll_anthology_arrow);
        iv_arrow_anthology = (ImageView) headerView.findViewById(R.id.iv_arrow_anthology);
        hlv_anthology = (HorizontalListView) headerView.findViewById(R.id.hlv_anthology);

        ll_make_animation = (LinearLayout) headerView.findViewById(R.id.ll_make_animation);
        tv_make_animation = (TextView) headerView.findViewById(R.id.tv_make_animation);
        mav = (MakeAnimationView) headerView.findViewById(R.id.mav);

        ll_remake_animation = (LinearLayout) headerView.findViewById(R.id.ll_remake_animation);
        tv_remake_animation_title = (TextView) headerView.findViewById(R.id.tv_remake_animation_title);
        tv_remake_animation_second_title = (TextView) headerView.findViewById(R.id.tv_remake_animation_second_title);
        ll_remake_animation_arrow = (LinearLayout) headerView.findViewById(R.id.ll_remake_animation_arrow);
        iv_arrow_remake = (ImageView) headerView.findViewById(R.id.iv_arrow_remake);
        hlv_remake_animation_feeds = (HorizontalListView) headerView.findViewById(R.id.hlv_remake_animation_feeds);

        send_comment_view = (SendCommentView) findViewById(R.id.send_comment_view);
        // The comment count label is part of the header, while the send box is part of the
        // activity layout.
        comment_text_sum = (TextView) headerView.findViewById(R.id.comment_text_sum);
    }
    @Override
    public void initData() {
        // The title bar and its share button stay hidden until fillHeaderData has a title to show.
        title_bar.setVisibility(View.GONE);
        title_bar.setLeftTextColor(getResources().getColor(R.color.white));
        title_bar.getRightLayout().setVisibility(View.GONE);
        title_bar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the loaded topic, so taps before fillHeaderData do nothing.
                if(currentFeedBean!=null){
                    StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL",  "事件", "专题页分享点击");
                    mPresenter.shareTopicPage();
                }
            }
        });
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        commentAtList = new ArrayList<>();

        // One layout serves both gestures: a pull from the top refreshes, and a pull from the
        // bottom loads the next page.
        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction == SwipyRefreshLayoutDirection.TOP){
                    mPresenter.refresh();
                }else{
                    mPresenter.loadMore();
                }
            }
        });

        //简介的展开更多
        tv_introduction_content.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasure) {
                            int lineCount = tv_introduction_content.getLineCount();
                            if (lineCount > introductionMaxLines) {
                                ll_introduction_arrow.setVisibility(View.VISIBLE);
                            } else {
                                ll_introduction_arrow.setVisibility(View.GONE);
                            }
                            tv_introduction_content.setMaxLines(introductionMaxLines);
                            hasMeasure = true;
                        }
                        return true;
                    }

                    // Starts false, so measurement happens on the first pre-draw. Later frames
                    // skip it.
                    private boolean hasMeasure;
                });

        ll_introduction_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count above the limit means the text is expanded, so the click collapses it
                // back to 4 lines. Otherwise it is treated as collapsed and expands without a
                // limit. Example: a 7-line intro shows 4 lines, one click shows all 7, and the
                // next click sees 7 > 4 and collapses.
                if (tv_introduction_content.getLineCount() > introductionMaxLines) {
                    iv_introduction_arrow.setImageResource(R.mipmap.subject_icon_arrows_down);
                    tv_has_more.setText(getString(R.string.topic_introduction_more));
                    tv_introduction_content.setMaxLines(introductionMaxLines);
                } else {
                    iv_introduction_arrow.setImageResource(R.mipmap.subject_icon_arrows_up);
                    tv_has_more.setText(getString(R.string.topic_introduction_less));
                    tv_introduction_content.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });

        // The collect button is handled in this activity's onClick rather than in an anonymous
        // listener.
        tv_add_collect.setOnClickListener(this);

        //选集监听
        hlv_anthology.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL",  "事件", "选集点击");
                // The strip has no header row, so position indexes the adapter directly. Anthology
                // items open the player with the topic's special id, while remix items below open
                // it with only the feed id.
                String feedid = ((FeedBean.SpecialBean.AnthologyListBean)anthologyAdapter.getItemBean(position)).getFeed_id();
                VideoPlayActivity.startVideoPlayActivity(TopicInfoPageActivity.this, feedid, currentFeedBean.getSpecial_id());
            }
        });

        //翻拍监听
        hlv_remake_animation_feeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL",  "事件", "翻拍点击");
                String feedid = ((FeedBean.SpecialBean.RemixListBean)remakeAdapter.getItemBean(position)).getFeed_id();
                VideoPlayActivity.startVideoPlayActivity(TopicInfoPageActivity.this, feedid);
            }
        });
    }

    @Override
    public void showPullRefreshing() {
        // Cancels any queued start before posting a new one, so only one is pending. The 100 ms
        // delay means a load that dismisses within that time never shows the spinner.
        srl.removeCallbacks(showRefreshingRunnable);
        showRefreshingRunnable = new Runnable() {
            @Override
            public void run() {
                // Skipped when a user pull has already started the spinner.
                if(!srl.isRefreshing()){
                    srl.setRefreshing(true);
                }
            }
        };
        srl.postDelayed(showRefreshingRunnable, 100);
    }

    @Override
    public void dismissRefreshing() {
        // Removing the queued start first stops it from turning the spinner on after the load has
        // already finished.
        srl.removeCallbacks(showRefreshingRunnable);
        if(srl.isRefreshing()){
            srl.setRefreshing(false);
        }
    }

    @Override
    public void setCollectionNum(int num) {
        tv_collection.setText(UnitFormater.collectionNumFormat(num));
    }

    @Override
    public void setPopularityNum(int num) {
        tv_popularity.setText(UnitFormater.popularityNumFormat(num));
    }

    @Override
    public void fillHeaderData(final FeedBean feed) {
        // Stored for later use by share, collect, the comment count, the comment presenter and
        // EventBus updates.
        currentFeedBean = feed;

        headerView.setBackgroundColor(feed.getSpecial().getBackgroundColorInt());
        title_bar.setVisibility(View.VISIBLE);
        title_bar.getRightLayout().setVisibility(View.VISIBLE);
        title_bar.setTitle(feed.getSpecial().getTitle());
        title_bar.setRightImageResource(R.mipmap.menu_more_white);

        /**
         * 设置背景图片
         */
        MyImageLoaderHelper.Builder
                .create(this)
                .load(feed.getSpecial().getBanner_url())
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(iv_banner)
                .execute();

        // The cover has no placeholder or error image, unlike the banner above.
        MyImageLoaderHelper.Builder
                .create(this)
                .load(feed.getSpecial().getCover())
                .target(iv_cover)
                .execute();
        tv_topic_name.setText(feed.getSpecial().getTitle());

        setPopularityNum(feed.getVisit_count());
        setCollectionNum(feed.getFav_count());

        setCollectButtonState(feed.isIs_fav());

        // New text is measured by the pre-draw listener, which decides whether the expand control
        // is shown.
        tv_introduction_content.setText(feed.getSpecial().getContent());

        List<FeedBean.SpecialBean.AnthologyListBean> anthology_list = feed.getSpecial().getAnthology_list();
        // A null or empty list hides the whole anthology section. The make and remix sections
        // below follow the same rule.
        if(anthology_list==null ||anthology_list.isEmpty()){
            ll_anthology.setVisibility(View.GONE);
        }else{
            ll_anthology.setVisibility(View.VISIBLE);
            tv_anthology_title.setText(feed.getSpecial().getAnthology_title());
            tv_anthology_sub_title.setText(feed.getSpecial().getAnthology_subtitle());

            // Each header fill builds a new adapter, so item clicks read from the latest list.
            anthologyAdapter = new TopicAnthologyAdapter(this, feed.getSpecial().getAnthology_list());
            hlv_anthology.setAdapter(anthologyAdapter);
            //箭头是否点击以及显示
            if(anthology_list.size()>3){
                ll_anthology_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read from feed when clicked and copied into a new ArrayList
                        // before it is passed on.
                        ArrayList<FeedBean.SpecialBean.AnthologyListBean> anthology_list = new ArrayList<>(feed.getSpecial().getAnthology_list());
                        AnthologyActivity.startAnthologyActivity(TopicInfoPageActivity.this, anthology_list, feed.getSpecial().getAnthology_title(), feed.getSpecial_id());
                    }
                });
                iv_arrow_anthology.setVisibility(View.VISIBLE);
            }else{
                ll_anthology_arrow.setOnClickListener(null);
                iv_arrow_anthology.setVisibility(View.GONE);
            }
        }

        // The make section is hidden when the list is null or empty; otherwise the
        // MakeAnimationView receives the whole list.
        if(feed.getSpecial().getMake_list()==null || feed.getSpecial().getMake_list().isEmpty()){
            ll_make_animation.setVisibility(View.GONE);
        }else{
            ll_make_animation.setVisibility(View.VISIBLE);
            tv_make_animation.setText(feed.getSpecial().getMake_title());
            mav.setContent(feed.getSpecial().getMake_list());
        }

        List<FeedBean.SpecialBean.RemixListBean> remixListBeanList = feed.getSpecial().getRemix_list();
        if(remixListBeanList ==null || remixListBeanList.isEmpty()){
            ll_remake_animation.setVisibility(View.GONE);
        }else{
            ll_remake_animation.setVisibility(View.VISIBLE);
            tv_remake_animation_title.setText(feed.getSpecial().getRemix_title());
            tv_remake_animation_second_title.setText(feed.getSpecial().getRemix_subtitle());

            remakeAdapter = new TopicRemakeAdapter(this, feed.getSpecial().getRemix_list());
            hlv_remake_animation_feeds.setAdapter(remakeAdapter);
            //设置箭头是否显示
            if(remixListBeanList.size()>3){
                ll_remake_animation_arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到翻拍页面
                        ArrayList<FeedBean.SpecialBean.RemixListBean> list = new ArrayList<>(feed.getSpecial().getRemix_list());
                        RemakeActivity.startRemakeActivity(TopicInfoPageActivity.this, list, feed.getSpecial().getRemix_title());
                    }
                });
                iv_arrow_remake.setVisibility(View.VISIBLE);
            }else{
                ll_remake_animation_arrow.setOnClickListener(null);
                iv_arrow_remake.setVisibility(View.GONE);
            }
        }

        // 设置滚动监听
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerView != null) {

                    // 根据专题信息的位置设置title 的透明度
                    int headerHeight = ll_topic_info.getTop() + tv_topic_name.getTop() + tv_topic_name.getHeight();
                    int top = headerView.getTop();
                    int minTop = -(headerHeight - title_bar.getHeight());
                    LogUtil.i("pik", "top:" + top + "---" + "minTop : " + minTop);

                    // The bar is fully opaque once the header row has left the screen or has
                    // scrolled at least to minTop.
                    if (firstVisibleItem != 0 || (firstVisibleItem == 0 && top <= minTop)) {
                        // mutate() gives this drawable its own state, so changing the alpha does
                        // not affect other users of the same background.
                        title_bar.getRootLayout().getBackground().mutate().setAlpha(255);
                        title_bar.setTitleColor(Color.argb(255, 255, 255, 255));
                    } else {
                        // Between the start and minTop, alpha scales linearly. Example: top -130
                        // with minTop -260 gives percent 0.5 and alpha (int)127.5 = 127, applied
                        // to both the background and the title text.
                        if (top < 0) {
                            float percent = Math.abs(top) / (Math.abs(minTop) * 1.0f);
                            final int alpha = (int) (255.0f * percent);
                            LogUtil.i("test", "透明度度比例：" + (float) percent + "---" + "alpha : " + alpha);
                            title_bar.getRootLayout().getBackground().mutate().setAlpha(alpha);
                            title_bar.setTitleColor(Color.argb(alpha, 255, 255, 255));
                        } else {
                            // A header at or below its resting position leaves the bar and title
                            // fully transparent.
                            title_bar.getRootLayout().getBackground().mutate().setAlpha(0);
                            title_bar.setTitleColor(Color.argb(0, 255, 255, 255));
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setCollectButtonState(boolean state) {
        // false means not collected, so the button offers to collect; true shows the cancel text
        // and background.
        if (!state) {
            tv_add_collect.setText(getString(R.string.button_collect));
            tv_add_collect.setBackground(getResources().getDrawable(R.drawable.shape_topic_page_add_collection));
        } else {
            tv_add_collect.setText(getString(R.string.button_cancel_collect));
            tv_add_collect.setBackground(getResources().getDrawable(R.drawable.shape_topic_page_cancel_collection));
        }
    }

    @Override
    public void fillListData(List<FeedBean> list) {
        // A null or empty page disables the swipe layout, turning off both refresh and load-more.
        if(list==null || list.isEmpty()){
            srl.setEnabled(false);
        }

        if(list!=null){
            // The count comes from currentFeedBean, so fillHeaderData must have run before this.
            comment_text_sum.setText(getString(R.string.pinglun) + "  " + currentFeedBean.getComment_count());
        }

        // On the first call, the header is added before setAdapter, which older ListView versions
        // require. The adapter and comment presenter are created once and share the same list.
        if (commentAdapter == null) {
            lv.addHeaderView(headerView);
            commentAdapter = new CommentAdapter(this, list);
            commentAdapter.setAuthorUid(currentFeedBean.getUid());
            // 初始化评论presenter
            commentPresenter = new CommentPresenter(this, commentAdapter, send_comment_view, comment_text_sum, list, currentFeedBean);
            commentPresenter.setOnCommentSuccessListener(new CommentPresenter.OnCommentSuccessListener() {
                @Override
                public void onCommentSuccess() {
                    // Position 0 is the header, so selection 1 jumps to the first comment after
                    // posting.
                    lv.setSelection(1);
                }
            });
            lv.setAdapter(commentAdapter);
        } else {
            // Later pages replace the list in both the adapter and the comment presenter, so both
            // keep working on the same data.
            commentAdapter.setData(list);
            commentPresenter.setmCommentList(list);
            commentAdapter.notifyDataSetChanged();
        }
        LogUtil.i("pik", "评论列表的大小：" + commentAdapter.getCount());
    }

    @Override
    public void scrollToFirstItem() {
        // Index 1 is the first comment row, directly below the header.
        lv.setSelection(1);
    }

    /**
     * Entry point for other screens; the feed id travels in the KEY_FEED_ID extra that onCreate
     * reads.
     */
    public static void startTopicInfoPageActivity(Context context, String feedId){
        Intent intent = getNewIntent(context, TopicInfoPageActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        context.startActivity(intent);
    }

    /**
     * Deep-link fallback: returns "" when there is no intent or no data URI. getQueryParameter
     * returns null when the URI has no "feedid" parameter.
     */
    private String getUriFeedId() {
        final Intent paramsIntent = getIntent();
        if (paramsIntent == null) {
            return "";
        }
        paramsIntent.getScheme();
        Uri paramsUri = paramsIntent.getData();
        if (paramsUri == null) {
            return "";
        }

        String feedid = paramsUri.getQueryParameter("feedid");

        return feedid;
    }

    @Override
    public void showNeedUpdate() {
        CommonUtil.setNeedUpdateView(this, ll_all);
    }

    /**
     * Delivered on the main thread, since it updates views. Only events for this page's feed id
     * change the count, by +1 on add and -1 on remove.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectNotify notify){
        if(feedId.equals(notify.getFeedId())){
            if(notify.isAdd()){
                currentFeedBean.setFav_count(currentFeedBean.getFav_count()+1);
            }else{
                currentFeedBean.setFav_count(currentFeedBean.getFav_count()-1);
            }
            setCollectionNum(currentFeedBean.getFav_count());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before the header data has loaded are ignored.
        if(currentFeedBean==null){
            return;
        }
        switch (v.getId()){
            case R.id.tv_add_collect:
                // The collect request goes to the presenter only when hasNeedStartLoginActivity
                // returns false.
                if(!LoginActivity.hasNeedStartLoginActivity(this)){
                    mPresenter.addCollect();
                }
                break;
        }
    }
}
