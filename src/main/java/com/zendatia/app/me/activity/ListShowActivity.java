/*
 * Shows one of four lists picked by the "show" intent extra: likes, comments, @-mentions, or a
 * picker over followed users. Each list is fetched through HttpMeApi with the user token. For the
 * three notification lists, a successful load zeroes that list's unread counter in the "counts"
 * preferences, sends a broadcast, binds a fresh adapter, and opens VideoPlayActivity for a tapped
 * row. The picker instead hands the tapped user's gid and "@nickname" back to the caller through
 * setResult. Swipe-refresh waits one second, then clears and reloads whichever notification list
 * is showing.
 */
package com.zendatia.app.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.adapter.ListBeanAdapter;
import com.zendatia.app.me.adapter.ListShowAtListAdapter;
import com.zendatia.app.me.adapter.ListShowCommentAdapter;
import com.zendatia.app.me.adapter.ListShowLikeAdapter;
import com.zendatia.app.me.bean.AtListBean;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.me.bean.ListShowBean;
import com.zendatia.app.me.bean.ListSowCommentBean;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.RefreshLayout;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 赞 评论 @人的列表
 */
public class ListShowActivity extends StatActivity {
    private RelativeLayout return_relative;
    private TextView top_image, title_login;
    private ListView list_refresh;
    /**
     * Each of these adapter fields stays null until its list has loaded once; the refresh listener
     * checks for that before reloading.
     */
    private ListShowLikeAdapter mAdapter;
    private ListShowCommentAdapter mCommentAdapter;
    private ListShowAtListAdapter mAtAdapter;
    private ListBeanAdapter mlistAdapter;
    /**
     * Holds the "show" extra; both initData and the refresh runnable dispatch on this exact text.
     */
    private String show = null;
    private RefreshLayout refresh_layout;

    /**
     * These keys name the result extras set when a user is picked in "选择好友" mode, so the caller
     * reads the result with the same constants.
     */
    public static final String KEY_CID = "gid";
    public static final String KEY_NAME = "name";
    public static final String KEY_SELECTED = "selected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_show_layout);


        // initView must run first, because initData writes the title into top_image and
        // initListener registers on refresh_layout.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        top_image = (TextView) findViewById(R.id.top_image);
        title_login = (TextView) findViewById(R.id.title_login);
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        list_refresh = (ListView) findViewById(R.id.list_refresh);
        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);

        // Hides the login title and shows the back area, whose click simply finishes the screen.
        title_login.setVisibility(View.GONE);
        return_relative.setVisibility(View.VISIBLE);
        return_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        if (getIntent() != null) {
            // The same extra text serves as the screen title and as the selector for which list to
            // load.
            show = getIntent().getStringExtra("show");
            top_image.setText(show);

            if (show.equals("评论")) {
                initComment();

            } else if (show.equals("赞")) {
                initLike();
            } else if (show.equals("@我的")) {
                initAt();
            } else if (show.equals("选择好友")) {

                // Like every loader here, this reports code 220102 to CodeReturn instead of
                // sending a request when there is no token.
                if (UserInfoData.getUserToken() == null) {
                    CodeReturn.setReturnCode(220102, this);
                } else {
                    try {
                        initCollectList("http://api.example/relation/follow");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        }


    }

    private void initAt() {

        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {

            // Builds the request from the mentions endpoint plus the token, and the callback below
            // handles all three outcomes.
            RequestParams params_at = HttpMeApi.RequestParamMeListShow("http://api.example/feeds/atme", UserInfoData.getUserToken());

            HttpMeApi.loadMeListShowAtList(params_at, new HttpSuccessResult<List<AtListBean.ResultBean>>() {
                @Override
                public void onSuccessResult(final List<AtListBean.ResultBean> resultBeans) {
                    Log.d("pik", "@ 人bean：" + resultBeans.toString());
                    //刷新 未读消息  top 人 0
                    SharedPreferences preferences = getSharedPreferences("counts", MODE_APPEND);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("at", 0);
                    // commit writes synchronously, so the zeroed "at" count is stored before the
                    // broadcast goes out; the like and comment lists zero "like" and "comment" in
                    // the same "counts" file.
                    edit.commit();
                    //通知更新 主页 as首页
                    Intent intent = new Intent();
                    // The intent carries no extras, so only its action signals that the unread
                    // counts have changed.
                    intent.setAction("com.zendatia.jpush.messagecallback");
                    sendBroadcast(intent);

                    // Every successful load builds a new adapter over the returned list, so after
                    // a reload only the latest response is shown.
                    mAtAdapter = new ListShowAtListAdapter(ListShowActivity.this, resultBeans);
                    list_refresh.setAdapter(mAtAdapter);
                    list_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ListShowActivity.this, VideoPlayActivity.class);
                            // The position indexes the list captured by this callback, which is
                            // the same list the adapter displays.
                            intent.putExtra("feed_id", resultBeans.get(position).getOriginal_id());
                            startActivity(intent);

                        }
                    });

                }

                @Override
                public void onReturnCode(int code) {
                    // Server result codes that are not success are passed to CodeReturn with this
                    // activity.
                    CodeReturn.setReturnCode(code, ListShowActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    // Request failures are reported through CodeReturn.setOnToastError, whatever
                    // the throwable.
                    CodeReturn.setOnToastError(ListShowActivity.this);
                }
            });
        }
    }

    private void initLike() {

        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {

            // Same flow as initAt, but against the likes endpoint and with the like adapter.
            RequestParams params = HttpMeApi.RequestParamMeListShow("http://api.example/feeds/like", UserInfoData.getUserToken());
            HttpMeApi.loadMeListShowLike(params, new HttpSuccessResult<List<ListShowBean.ResultBean>>() {
                @Override
                public void onSuccessResult(final List<ListShowBean.ResultBean> resultBeans) {
                    Log.d("pik", "赞bean：" + resultBeans.toString());
                    //刷新 未读消息  top 赞 0
                    SharedPreferences preferences = getSharedPreferences("counts", MODE_APPEND);
                    SharedPreferences.Editor edit = preferences.edit();
                    // Zeroes the "like" unread count before telling listeners through the
                    // broadcast below.
                    edit.putInt("like", 0);
                    edit.commit();
                    //通知更新 主页 as首页
                    Intent intent = new Intent();
                    intent.setAction("com.zendatia.jpush.messagecallback");
                    sendBroadcast(intent);


                    // A new adapter replaces any earlier one, which the refresh listener emptied
                    // beforehand.
                    mAdapter = new ListShowLikeAdapter(resultBeans, ListShowActivity.this);
                    list_refresh.setAdapter(mAdapter);
                    list_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(ListShowActivity.this, VideoPlayActivity.class);
                            intent.putExtra("feed_id", resultBeans.get(position).getOriginal_id());
                            startActivity(intent);
                        }
                    });

                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, ListShowActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(ListShowActivity.this);
                }
            });
        }
    }

    private void initComment() {

        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {

            // The comments endpoint comes from AppConfig.COMMENT rather than a literal address.
            RequestParams requestParams = HttpMeApi.RequestParamMeListShow(AppConfig.COMMENT, UserInfoData.getUserToken());
            HttpMeApi.loadMeListShowCommnetList(requestParams, new HttpSuccessResult<List<ListSowCommentBean.ResultBean>>() {
                @Override
                public void onSuccessResult(final List<ListSowCommentBean.ResultBean> resultBeans) {
                    Log.d("pik", "评论的bean:" + resultBeans.toString());
                    //刷新 未读消息  top 评论 0
                    SharedPreferences preferences = getSharedPreferences("counts", MODE_APPEND);
                    SharedPreferences.Editor edit = preferences.edit();
                    // Zeroes the "comment" unread count, which is the same pattern as the other
                    // two lists.
                    edit.putInt("comment", 0);
                    edit.commit();
                    //通知更新 主页 as首页
                    Intent intent = new Intent();
                    intent.setAction("com.zendatia.jpush.messagecallback");
                    sendBroadcast(intent);

                    mCommentAdapter = new ListShowCommentAdapter(resultBeans, ListShowActivity.this);
                    list_refresh.setAdapter(mCommentAdapter);
                    list_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(ListShowActivity.this, VideoPlayActivity.class);
                            intent.putExtra("feed_id", resultBeans.get(position).getOriginal_id());
                            startActivity(intent);

                        }
                    });

                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, ListShowActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(ListShowActivity.this);
                }
            });
        }

    }

    private void initCollectList(String Url) {
        // This needs both the token and the base info, because the request also carries the user's
        // own gid.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {

            RequestParams requestParams = HttpMeApi.RequestParamList(Url, UserInfoData.getUserToken(), UserInfoData.getBaseInfo().getGid());
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {
                @Override
                public void onSuccessResult(final List<ListBeanData.ResultBean> hitsBeans) {
                    Log.d("pik", "@人的列表" + hitsBeans.toString());

                    // This list does not touch the unread counters or send a broadcast.
                    mlistAdapter = new ListBeanAdapter(hitsBeans, ListShowActivity.this, false);
                    list_refresh.setAdapter(mlistAdapter);

                    list_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                            Intent intent = new Intent();
                            // Both values get a trailing space, and the name gets a leading "@":
                            // gid 42 with nickname Ann returns "42 " and "@Ann ".
                            intent.putExtra(KEY_CID, hitsBeans.get(position).getGid()+" " );
                            intent.putExtra(KEY_NAME, "@"+hitsBeans.get(position).getNickname()+" ");
                            // Returning RESULT_OK and finishing ends the picker after a single
                            // tap.
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    });

                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, ListShowActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(ListShowActivity.this);
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }
    }

    private void initListener() {
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After one second the current list is cleared and fetched again, but only if its
                // adapter already exists; the picker mode has no refresh branch.
                refresh_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (show.equals("评论")) {
                            if (mCommentAdapter != null) {
                                mCommentAdapter.clearList();
                                initComment();
                            }
                        } else if (show.equals("赞")) {
                            if (mAdapter != null) {
                                mAdapter.clearList();
                                initLike();
                            }
                        } else if (show.equals("@我的") && mAtAdapter != null) {
                            mAtAdapter.clearList();
                            initAt();
                        }

                        // The spinner stops as soon as the request has been sent, not when the
                        // response arrives.
                        refresh_layout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        refresh_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more only hides the loading indicator after 1.5 seconds and requests
                // nothing.
                refresh_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh_layout.setLoading(false);
                    }
                }, 1500);
            }
        });

    }


}
