/*
 * Shows one feed item whose body is rendered in a WebView at the top of a comment list, with
 * author, like, visit and share controls around it. initFindViewById fills the view fields that
 * initDataFragment and every later callback use, so it must run first. initDataFragment wires the
 * click handlers and then reads a cached FeedBean from the local database on a background task. If
 * a cached bean exists it is shown at once, and getDiscussDetail then always fetches from the
 * network, saves the result and shows it again. showDiscussDetail is the shared path for both
 * results: it replaces mFeedBean, shapes the layout by content type, loads the web content only on
 * its first run, and (re)builds the comment list that loadMoreComments pages through.
 */
package com.zendatia.app.application.feed.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.adapter.CommentAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.presenter.CommentPresenter;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.data.eventbus.VisitFeedNotify;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.feed.FeedOperationHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment reads its feed id and jump flag from getArguments(), so a caller must set
 * KEY_FEED_ID and KEY_JUMP_COMMENT before initDataFragment runs.
 */
@SuppressLint("ValidFragment")
public class DiscussDetailFragment extends BaseFragment {
    private static final String MENU_REPORT = "举报";
    private static final String MENU_DELETE = "删除";
    /**
     * Created on the thread that builds the fragment; JavaScriptInterface posts through it because
     * its methods run on the WebView's JavaScript bridge thread, not the UI thread.
     */
    private Handler handler = new Handler();
    TitleBar title_bar;
    WebView wv;
    RelativeLayout rl_loading;
    private SwipyRefreshLayout srl;
    private ListView lv;
    HeaderView hv_header;
    TextView tv_text_username;
    TextView tv_text_time;
    LinearLayout ll_top_state;
    TextView tv_text_visit;
    LinearLayout ll_layout_like;
    TextView tv_text_like;
    ImageView iv_image_like;
    private NoContentView ncv;
    private RelativeLayout rl_layout_function;
    private RelativeLayout rl_feed_discuss_head_layout;
    LinearLayout ll_discuss_boottom_state_layout;
    private TextView tv_comment_text_sum;
    private LinearLayout ll_layout_share;
    private LinearLayout ll_layout_visit;
    LinearLayout ll_net_error;
    private RelativeLayout rl_comment;
    private View view_divider;
    private SendCommentView send_comment_view;
    private LinearLayout headerView;
    /**
     * When 1, the list scrolls to position 1 (the first comment row after the header) once the
     * page has finished loading.
     */
    private int jumpComment;
    /**
     * Set after the first showDiscussDetail call so that the second call (network result after a
     * cached one) neither reloads the web content nor installs a new WebViewClient.
     */
    private boolean isStartloadingWebView = false;
    /**
     * The bean most recently passed to showDiscussDetail; the click listeners and web callbacks
     * all read from it.
     */
    private FeedBean mFeedBean;
    private FeedsEngine feedsEngine;
    private String feedId;
    private CommentPresenter mCommentPresenter;
    /**
     * Taken by reference from mFeedBean and shared with the adapter and CommentPresenter, so items
     * appended in loadMoreComments show up in both.
     */
    private List<FeedBean> commentsList;
    private CommentAdapter commentAdapter;
    /**
     * Only the values 2 and 21 change the layout in showDiscussDetail; other values keep the
     * inflated defaults and build no comment adapter.
     */
    private int contentType;

    /**
     * Optional listener, called from onPageFinished only when the page loaded without a recorded
     * error.
     */
    private OnPageLoadFinished onPageLoadFinished;


    /**
     * JSON text of the bean's at list, rebuilt on each showDiscussDetail call and sent to the page
     * when the page's script asks for it with type 2.
     */
    private String atListArrayString;
    private List<AtNameTag> atList;
    /**
     * Cleared in onPageStarted, set in onReceivedError and read in onPageFinished to choose
     * between the error view and the content.
     */
    private boolean isNetError;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = View.inflate(getActivity(), R.layout.fragment_discuss_detail, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        title_bar = (TitleBar) view.findViewById(R.id.title_bar);
        srl = (SwipyRefreshLayout) view.findViewById(R.id.srl);
        lv = (ListView) view.findViewById(R.id.lv);
        ncv = (NoContentView) view.findViewById(R.id.ncv);
        ll_net_error = (LinearLayout) view.findViewById(R.id.ll_net_error);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        send_comment_view = (SendCommentView) view.findViewById(R.id.send_comment_view);
        // The header holds the WebView and author block; adding it as a ListView header makes it
        // scroll with the comments and puts it at list position 0, which is why comment jumps
        // select position 1.
        headerView = (LinearLayout) View.inflate(getActivity(), R.layout.layout_discuss_detail_header, null);
        lv.addHeaderView(headerView);
        rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        view_divider = (View) view.findViewById(R.id.view_divider);
        // These header views are found in headerView, while the comment count and function button
        // come from the root view.
        wv = (WebView) headerView.findViewById(R.id.wv);
        rl_feed_discuss_head_layout = (RelativeLayout) headerView.findViewById(R.id.rl_feed_discuss_head_layout);
        ll_discuss_boottom_state_layout = (LinearLayout) headerView.findViewById(R.id.ll_discuss_boottom_state_layout);
        hv_header = (HeaderView) headerView.findViewById(R.id.hv_header);
        tv_text_username = (TextView) headerView.findViewById(R.id.tv_text_username);
        tv_text_time = (TextView) headerView.findViewById(R.id.tv_text_time);
        ll_top_state = (LinearLayout) headerView.findViewById(R.id.ll_top_state);
        tv_text_visit = (TextView) headerView.findViewById(R.id.tv_text_visit);
        ll_layout_like = (LinearLayout) headerView.findViewById(R.id.ll_layout_like);
        tv_text_like = (TextView) headerView.findViewById(R.id.tv_text_like);
        iv_image_like = (ImageView) headerView.findViewById(R.id.iv_image_like);
        tv_comment_text_sum = (TextView) view.findViewById(R.id.tv_comment_text_sum);
        rl_layout_function = (RelativeLayout) view.findViewById(R.id.rl_layout_function);
        ll_layout_share = (LinearLayout) headerView.findViewById(R.id.ll_layout_share);
        ll_layout_visit = (LinearLayout) headerView.findViewById(R.id.ll_layout_visit);
    }

    @Override
    public void initDataFragment() {
        feedId = getArguments().getString(KEY_FEED_ID);
        jumpComment = getArguments().getInt(KEY_JUMP_COMMENT);
        // The engine performs all like, detail and comment requests in this fragment.
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        //左边的点击事件
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
//        赞
        ll_layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a login; a signed-out user is sent to the login screen and nothing
                // else happens.
                if (!UserInfoData.getIsLogin()) {
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    // The feed's current like state is sent with the request; the local state is
                    // only flipped after the server answers.
                    feedsEngine.doLikeFeed(mFeedBean.getFeed_id(), mFeedBean.getUid(), mFeedBean.isIs_like(), new HttpCommonCallBack<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The event carries the new state, computed before the bean itself is
                            // flipped just below.
                            FeedLikeNotify notify = new FeedLikeNotify(mFeedBean.getFeed_id(), !mFeedBean.isIs_like());
                            EventBus.getDefault().post(notify);

                            // After the flip the count moves by one: liking at 4 shows the
                            // formatted 5 and stores 5; unliking at 1 stores 0.
                            mFeedBean.setIs_like(!mFeedBean.isIs_like());
                            if (mFeedBean.isIs_like()) {
                                tv_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() + 1));
                                mFeedBean.setLike_count(mFeedBean.getLike_count() + 1);
                                iv_image_like.setImageResource(R.mipmap.follow_like_down);
                            } else {
                                // A result of zero shows the fixed label text instead of a number,
                                // matching what showDiscussDetail does for a zero count.
                                if (mFeedBean.getLike_count() - 1 != 0) {
                                    tv_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() - 1));
                                } else {
                                    tv_text_like.setText("赞");
                                }
                                mFeedBean.setLike_count(mFeedBean.getLike_count() - 1);
                                iv_image_like.setImageResource(R.mipmap.follow_like);
                            }
                        }

                        @Override
                        public void onError(Exception cause) {
                            if (cause instanceof HttpException) {
                                HttpException e = (HttpException) cause;
                                // A failure with HTTP code 230101 gives no toast; other
                                // HttpException codes toast and non-HTTP errors are silent.
                                if (e.getHttpCode() != 230101) {
                                    PikApplication.getInstance().toast(getResources().getString(R.string.toast_like_feed_failed));
                                }
                            }
                        }
                    });
                }
            }
        });
//        分享
        ll_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty feed id shows a toast instead of sharing; the strip image falls back to
                // the cover when empty, and the last argument is an empty string here while the
                // title menu share passes the video.
                if (!TextUtils.isEmpty(mFeedBean.getFeed_id())) {
                    FeedOperationHelper.shareFeed(mFeedBean, getActivity(), mFeedBean.getUser_info().getGid(), mFeedBean.getFeed_id(), mFeedBean.getContent_cover(), TextUtils.isEmpty(mFeedBean.getImage_strip()) ? mFeedBean.getContent_cover() : mFeedBean.getImage_strip(), mFeedBean.getUser_info().getNickname(), mFeedBean.getSubject(), mFeedBean.getContent(), "");
                } else {
                    PikApplication.getInstance().toast(getString(R.string.no_content_text_feed_delete));
                }
            }
        });
//        功能
        rl_layout_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The function button needs a login and then reports the current feed.
                if (!UserInfoData.getIsLogin()) {
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    FeedOperationHelper.reportFeed(mFeedBean.getFeed_id());
                }
            }
        });

        // The database read runs off the main thread; onPostExecute runs on the main thread, shows
        // the cached bean when one exists, and starts the network fetch whether or not there was a
        // cache hit.
        new AsyncTask<Void, Void, FeedBean>() {

            @Override
            protected FeedBean doInBackground(Void... params) {
                FeedBean feedFromDatabase = getFeedFromDatabase(feedId);
                return feedFromDatabase;
            }

            @Override
            protected void onPostExecute(FeedBean feedBean) {
                if (feedBean != null) {
                    showDiscussDetail(feedBean);
                }
                getDiscussDetail();
            }
        }.execute();

    }


    /**
     * The result is saved before being shown, so the next open of this feed can display it from
     * the database first.
     */
    private void getDiscussDetail() {
        feedsEngine.getFeedDetail(getActivity(), feedId, "", new HttpCommonCallBack<FeedBean>() {

            @Override
            public void onResponse(FeedBean mFeedBean) {
                saveDatabase(mFeedBean);
                showDiscussDetail(mFeedBean);
            }

            @Override
            public void onError(Exception cause) {
                cause.printStackTrace();
                // Code 230101 shows the feed-deleted message and 230103 the low-version message
                // with an extra button; any HttpException hides the loading view and shows the
                // no-content view even when a cached copy is already on screen.
                if (cause instanceof HttpException) {
                    HttpException e = (HttpException) cause;

                    if (e.getHttpCode() == 230101) {
                        ncv.setData(PikApplication.getInstance().getString(R.string.no_content_text_discuss_feed_delete), 2, 3);
                    } else if (e.getHttpCode() == 230103) {
                        ncv.setData(PikApplication.getInstance().getString(
                                R.string.no_content_text_version_low),
                                2, 3);
                        ncv.setCustomButton("去升级");
                    }
                    ncv.setVisibility(View.VISIBLE);
                    rl_loading.setVisibility(View.GONE);
                } else if (mFeedBean == null) {
                    ll_net_error.setVisibility(View.VISIBLE);
                    rl_loading.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Runs once or twice per open (cached bean, then network bean), so every step here must cope
     * with being repeated on the same views.
     */
    private void showDiscussDetail(FeedBean feedBean) {
        this.mFeedBean = feedBean;
        contentType = feedBean.getContent_type();
        // Type 2 always shows the comment list and the bottom state bar and hides the title bar's
        // right button.
        if (contentType == 2) {
            ll_discuss_boottom_state_layout.setVisibility(View.VISIBLE);
            title_bar.setRightLayoutVisibility(View.GONE);
            showCommentList();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, CommonUtil.dip2px(getActivity(), 0), 0, 0);
            wv.setLayoutParams(lp);
        } else if (contentType == 21) {
            // 隐藏作者信息和底部状态栏，右上角显示分享菜单
            ll_discuss_boottom_state_layout.setVisibility(View.GONE);
            rl_feed_discuss_head_layout.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, CommonUtil.dip2px(getActivity(), 0), 0, 0);
            wv.setLayoutParams(lp);

            title_bar.setRightLayoutVisibility(View.VISIBLE);
            title_bar.setRightImageResource(R.mipmap.menu_more_white);
            title_bar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFeedBean != null && !TextUtils.isEmpty(mFeedBean.getFeed_id())) {
                        FeedOperationHelper.shareFeed(mFeedBean, getActivity(), mFeedBean.getUser_info().getGid(), mFeedBean.getFeed_id(), mFeedBean.getContent_cover(), TextUtils.isEmpty(mFeedBean.getImage_strip()) ? mFeedBean.getContent_cover() : mFeedBean.getImage_strip(), mFeedBean.getUser_info().getNickname(), mFeedBean.getSubject(), mFeedBean.getContent(), mFeedBean.getVideo());
                    } else {
                        PikApplication.getInstance().toast(getString(R.string.no_content_text_feed_delete));
                    }

                }
            });

            // For type 21 the comment list depends on the bean's show_comment flag; when off, an
            // empty adapter is installed and the input and pull-to-load are disabled.
            if (mFeedBean.isShow_comment()) {
                showCommentList();
            } else {
                notShowCommentList();
            }

        }
        // A missing avatar skips loading, but user_info itself is dereferenced without a check
        // here and below.
        if (feedBean.getUser_info().getAvatar() != null) {
            String avatar = feedBean.getUser_info().getAvatar().getMiddle();
            hv_header.loadHeader(avatar);
        }
        hv_header.setVipLevel(feedBean.getUser_info().getRole_type());
        tv_text_username.setText(feedBean.getUser_info().getNickname());
        tv_text_time.setText(feedBean.getPublish_time());
        title_bar.setTitle(feedBean.getSubject());
        if (feedBean.isTop()) {
            ll_top_state.setVisibility(View.VISIBLE);
        } else {
            ll_top_state.setVisibility(View.GONE);
        }
        if (feedBean.isIs_like()) {
            iv_image_like.setImageResource(R.mipmap.follow_like_down);
        } else {
            iv_image_like.setImageResource(R.mipmap.follow_like);
        }
        if (feedBean.getLike_count() == 0) {
            tv_text_like.setText("赞");
        } else {
            tv_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count()));
        }
        // One is added so the shown count includes the current visit, and a VisitFeedNotify is
        // posted on every call of this method.
        tv_text_visit.setText(UnitFormater.likeNumFormat(feedBean.getVisit_count() + 1));
        VisitFeedNotify notify = new VisitFeedNotify(feedBean.getFeed_id());
        EventBus.getDefault().post(notify);
        // Settings and the "JSInterface" bridge are applied on each call; registering the same
        // name again replaces the earlier object.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应屏幕，单列显示
        wv.getSettings().setUserAgentString(wv.getSettings().getUserAgentString() + "zendatia/Android");
        wv.requestFocus(); //触摸焦点起作用
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        JavaScriptInterface jsInterface = new
                JavaScriptInterface(getActivity(), wv);
        wv.addJavascriptInterface(jsInterface, "JSInterface");
        // On the first call only: content starting with "http" (which also covers "https") is
        // loaded as a URL with extra parameters; anything else is treated as an HTML string with
        // no base URL.
        if (!isStartloadingWebView) {
            String data = feedBean.getContent();
            if (data.startsWith("http") || data.startsWith("https")) {
                wv.loadUrl(HttpRequestCall.addUrlParameter(data));
            } else {
                wv.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }

            // Every navigation is handled here and true is returned: http(s) links load in this
            // view with the app's request headers, and other schemes go to the system through
            // ACTION_VIEW, where a missing handler is caught and ignored.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url, HttpRequestCall.getHeader());
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // A recorded error keeps the network error view; otherwise the loading overlay
                    // is hidden 1.5 seconds later and the comment input follows show_comment.
                    if (isNetError) {
                        ll_net_error.setVisibility(View.VISIBLE);
                    } else {
                        ll_net_error.setVisibility(View.GONE);
                        PikApplication.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rl_loading.setVisibility(View.GONE);
                            }
                        }, 1500);
                        if (mFeedBean.isShow_comment()) {
                            send_comment_view.setVisibility(View.VISIBLE);
                        } else {
                            send_comment_view.setVisibility(View.GONE);
                        }
                        srl.setVisibility(View.VISIBLE);
                        if (onPageLoadFinished != null) {
                            onPageLoadFinished.onFinished(view, url);
                        }
                        // The 100 ms delay lets the list lay out its rows before selecting the
                        // first comment.
                        if (jumpComment == 1) {
                            lv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv.setSelection(1);
                                }
                            }, 100);
                        }
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap facicon) {
                    super.onPageStarted(view, url, facicon);
                    // Reset for each new page so an error from an earlier page does not carry
                    // over.
                    isNetError = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.i("http", "接收到了webView的错误" + error.toString());
                    isNetError = true;
                }
            });
        }
        isStartloadingWebView = true;
        LogUtil.i("http", "开始加载网页");
        atList = feedBean.getAt_list();
        Gson gson2 = new Gson();
        // Gson turns a null at list into the text null, so the page can receive that as well.
        atListArrayString = gson2.toJson(atList);
    }

    /**
     * A new adapter and presenter are built only when the bean's comment list is a different
     * object from the one shown before (such as the network bean after the cached one); otherwise
     * the adapter is just refreshed. A null list leaves the list view untouched.
     */
    private void showCommentList() {
        List<FeedBean> previousList = commentsList;
        commentsList = mFeedBean.getComments();
        if (commentsList != null) {
            tv_comment_text_sum.setText(getString(R.string.pinglun) + "" + "  " + mFeedBean.getComment_count());
            if (commentAdapter == null || commentsList != previousList) {
                // An empty first page turns off pull-to-load, since there is no last comment to
                // page from.
                if (commentsList == null || commentsList.isEmpty()) {
                    srl.setEnabled(false);//不显示底部加载框
                }
                commentAdapter = new CommentAdapter(getActivity(), commentsList);
                commentAdapter.setAuthorUid(mFeedBean.getUid());
                // The presenter shares the same list and adapter, so a posted comment lands in the
                // visible list; on success the list jumps to the first comment.
                mCommentPresenter = new CommentPresenter(getActivity(), commentAdapter, send_comment_view, tv_comment_text_sum, commentsList, mFeedBean);
                mCommentPresenter.setOnCommentSuccessListener(new CommentPresenter.OnCommentSuccessListener() {
                    @Override
                    public void onCommentSuccess() {
                        lv.setSelection(1);
                    }
                });
                lv.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
            // Only a pull from the bottom is enabled, and that direction loads the next page.
            srl.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
            srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                        //获取更多评论列表
                        loadMoreComments();
                    }
                }
            });
            ncv.setVisibility(View.GONE);//隐藏无内容提示
        }
    }

    /**
     * The adapter gets no list and is told not to show its own empty-state view, and the input
     * area, comment header and pull-to-load are all hidden.
     */
    private void notShowCommentList() {
        commentAdapter = new CommentAdapter(getActivity(), null);
        commentAdapter.setAuthorUid(mFeedBean.getUid());
        commentAdapter.setNotNeedNoContentView(true);
        lv.setAdapter(commentAdapter);

        send_comment_view.setVisibility(View.GONE);
        rl_comment.setVisibility(View.GONE);

        srl.setEnabled(false);
    }

    /**
     * The cursor is the micro timestamp of the last loaded comment: with 20 comments it is item
     * 19's value, and with none it is an empty string, which asks for the first page.
     */
    private void loadMoreComments() {
        String endtime = "";
        if (commentsList != null && !commentsList.isEmpty()) {
            endtime = commentsList.get(commentsList.size() - 1).getMicro_timestamp();
        }
        feedsEngine.getFeedComments(this, mFeedBean.getFeed_id(), endtime, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {

        }) {

            @Override
            public void onResponse(List<FeedBean> result) {
                // An empty or null page toasts and disables further loading; a non-null page is
                // appended, and the spinner is stopped on success and on failure alike.
                if (result == null || result.isEmpty()) {
                    PikApplication.getInstance().toast(getString(R.string.toast_nomore_comment));
                    srl.setEnabled(false);

                }
                if (result != null) {
                    commentsList.addAll(result);
                }
                commentAdapter.notifyDataSetChanged();
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Exception cause) {
                srl.setRefreshing(false);
            }
        });
    }

    /**
     * Not an override: the host must forward key presses. It returns true only when Back was used
     * to go back in the WebView history; otherwise the caller handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("http", "onKeyDown 触发了");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        return false;

    }

    @SuppressWarnings("JavascriptInterface")
    public class JavaScriptInterface {

        Activity activity;
        WebView webView;

        public JavaScriptInterface(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        @JavascriptInterface
        public void startFunction(String json) {

            try {

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getInt("type") == 1) {
                    PersonHomePageActivity.startPersonHomePageActivity(getActivity(), jsonObject.getString("uid"));
                    LogUtil.i("Lei123", "type=1");
                } else if (jsonObject.getInt("type") == 2) {
                    String atListLiteral = new Gson().toJson(atListArrayString).replace("%", "\\u0025");
                    final String webViewOnEvent = "javascript:atListOnEvent(" + atListLiteral + ")";
                    LogUtil.i("Lei123", "type=2");
                    // WebView calls must happen on the UI thread, so the script call is posted
                    // instead of made on the bridge thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl(webViewOnEvent);
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets the WebView and URL of a page that finished without a recorded error.
     */
    public interface OnPageLoadFinished {
        public void onFinished(WebView view, String url);
    }

    /**
     * The listener must be set before the page finishes loading to be called for it.
     */
    public void setOnPageLoadFinished(OnPageLoadFinished onPageLoadFinished) {
        this.onPageLoadFinished = onPageLoadFinished;
    }

    /**
     * Reloads the current page, then clears the WebView's cache including disk files; the view
     * already runs with LOAD_NO_CACHE.
     */
    public void refresh() {
        wv.reload();
        wv.clearCache(true);
    }

    /**
     * 将 FeedBean 保存到数据库
     *
     * @param feedBean
     */
    private void saveDatabase(FeedBean feedBean) {
        // A null bean is skipped, so a failed or empty response never overwrites the stored copy.
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        if (feedBean != null) {
            feedBeanDao.proxyInsertFeedBean(feedBean);
        }
    }

    /**
     * @param feedId
     * @return 从数据库中获取
     */
    private FeedBean getFeedFromDatabase(String feedId) {
        // May return null for a feed that was never saved; onPostExecute then goes straight to the
        // network fetch.
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        return feedBeanDao.proxyQueryFeedBean(feedId);
    }

    /**
     * Argument keys read in initDataFragment; callers build the fragment's arguments with these
     * same keys.
     */
    public static final String KEY_FEED_ID = "feedId";
    public static final String KEY_JUMP_COMMENT = "jumpComment";
}
