/*
 * Shows the signed-in user's own profile page: a header with nickname, intro, avatar and four
 * counters, and below it one list that switches between four tabs (own feeds, favorited feeds,
 * followed users, fans). onCreate fills the header from the network and loads the tab named by the
 * "title" extra, and onResume fills the header again from the local NoSQL cache. Each tab keeps
 * its own adapter, so later tab clicks can reattach a cached list instead of fetching it again.
 * Like and favorite actions from the feed adapters call back into this activity, which sends the
 * request and updates the matching list row on success. A scroll watcher moves the tab bar between
 * its place in the scrolling content and a pinned spot under the title bar.
 */
package com.zendatia.app.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.community.adapter.CircleAdapter;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.information.HttpPersonApi.PersonHttpApi;
import com.zendatia.app.information.PersonDataActivity;
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.adapter.ListBeanAdapter;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.LikeListener;
import com.zendatia.app.util.TimeUtils;
import com.zendatia.app.view.CircleImageView;
import com.zendatia.app.view.CustomListView;
import com.zendatia.nosql.NoSQL;
import com.zendatia.nosql.NoSQLEntity;
import com.zendatia.nosql.RetrievalCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.xutils.http.RequestParams;

/**
 * 我的主页
 */

public class MyInformationActivity extends StatActivity implements View.OnClickListener, LikeListener {
    private LinearLayout me_layout_home;
    private LinearLayout me_layout_collect;
    private LinearLayout me_layout_attention;
    private LinearLayout me_layout_fans;
    /**
     * Empty-state label under the list; each loader and tab click hides it first, then shows it
     * with a tab-specific message when the list has zero rows.
     */
    private TextView list_show_text;
    /**
     * The tab bar that checkTabButtons moves between tab_buttons_container (scrolls with the
     * content) and root_view (pinned below the title bar).
     */
    private LinearLayout tab_buttons_layout;
    private LinearLayout tab_buttons_container;
    private RelativeLayout root_view;
    private LinearLayout title_layout;
    private TextView me_text_color_home;
    private TextView me_text_color_collect;
    private TextView me_text_color_attention;
    private TextView me_text_color_fans;
    private TextView me_text_count_home;
    private TextView me_text_count_collect;
    private TextView me_text_count_attention;
    private TextView me_text_count_fans;
    private CustomListView list_refresh;
    private ScrollView refresh_layout;
    private TextView me_text__home;
    private CircleImageView message_img_head;
    private TextView message_text_username;
    private TextView message_text_content;
    private Button me_btn_update_message;
    private TextView top_image;
    private TextView title_login;
    private RelativeLayout return_relative;
    private LoginDataBean userInfoPerson;
    /**
     * Page number sent with the feed and favorite requests; it starts at 1 and nothing here
     * advances it.
     */
    private int page = 1; // 默认第一页
    /**
     * Holds the like count last computed by PostLike or DeleteLike; it is written only after a
     * successful request.
     */
    private int like_counts = 0;  //点赞数量
    /**
     * Scroll offset from the previous check, used to tell whether the ScrollView is still moving
     * after the finger is lifted.
     */
    private int lastScroolY;
    /**
     * Adapters are created on the first successful load of their tab and then reused, so a tab
     * click can reattach one without a new request.
     */
    private CircleAdapter mFavsAdapter;
    private ListBeanAdapter mlistAdapter;
    private ListBeanAdapter mFansAdapter;
    private ListBeanAdapter mFollowAdapter;
    private CircleAdapter mCircleAdapter;
    /**
     * Latest feed list returned by either feed loader; both feed tabs write this same field.
     */
    private List<CircleList.CircleResultVo> result;
    private List<ListBeanData.ResultBean> hitsList;   //我关注的人 我的粉丝布局
    /**
     * Selected tab: 1 own feeds, 2 favorites, 3 followed users, 4 fans. Loaders check it before
     * attaching their adapter, and the item click handler uses it to pick the row type.
     */
    private int tabIndex;
    private String shareUrl = null;
    private String titeName = null;
    private String shareImg = null;
    private String mContent = null;

    /**
     * initView must run before initData, because the network callbacks started by initData write
     * into the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_information_layout);
        initView();
        initData();
    }

    /**
     * Looks up every view, wires the four tabs and the edit button to onClick, and installs the
     * back button, the scroll watcher and the list item handler.
     */
    private void initView() {
        root_view = (RelativeLayout) findViewById(R.id.root_view);
        top_image = (TextView) findViewById(R.id.top_image);
        title_login = (TextView) findViewById(R.id.title_login);
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        top_image.setText("我的主页");
        me_layout_home = (LinearLayout) findViewById(R.id.me_layout_home);
        me_layout_collect = (LinearLayout) findViewById(R.id.me_layout_collect);
        me_layout_attention = (LinearLayout) findViewById(R.id.me_layout_attention);
        me_layout_fans = (LinearLayout) findViewById(R.id.me_layout_fans);
        title_layout = (LinearLayout) findViewById(R.id.title_include);
        tab_buttons_layout = (LinearLayout) findViewById(R.id.tab_buttons_layout);
        tab_buttons_container = (LinearLayout) findViewById(R.id.tab_buttons_container);
        list_show_text = (TextView) findViewById(R.id.list_show_text);
        me_text_color_home = (TextView) findViewById(R.id.me_text_color_home);
        me_text_color_collect = (TextView) findViewById(R.id.me_text_color_collect);
        me_text_color_attention = (TextView) findViewById(R.id.me_text_color_attention);
        me_text_color_fans = (TextView) findViewById(R.id.me_text_color_fans);

        me_text_count_home = (TextView) findViewById(R.id.me_text_count_home);
        me_text_count_collect = (TextView) findViewById(R.id.me_text_count_collect);
        me_text_count_attention = (TextView) findViewById(R.id.me_text_count_attention);
        me_text_count_fans = (TextView) findViewById(R.id.me_text_count_fans);

        list_refresh = (CustomListView) findViewById(R.id.list_refresh);
        refresh_layout = (ScrollView) findViewById(R.id.refresh_layout);
        me_text__home = (TextView) findViewById(R.id.me_text__home);
        message_img_head = (CircleImageView) findViewById(R.id.message_img_head);
        message_text_username = (TextView) findViewById(R.id.message_text_username);
        message_text_content = (TextView) findViewById(R.id.message_text_content);
        me_btn_update_message = (Button) findViewById(R.id.me_btn_update_message);
        me_layout_home.setOnClickListener(this);
        me_layout_collect.setOnClickListener(this);
        me_layout_attention.setOnClickListener(this);
        me_layout_fans.setOnClickListener(this);
        me_btn_update_message.setOnClickListener(this);
        // The shared title bar is reused here without its login text and with the back area
        // visible.
        title_login.setVisibility(View.GONE);
        return_relative.setVisibility(View.VISIBLE);
        return_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keeps the tab bar placement in step with the scroll: it rechecks while the finger moves
        // and, after release, keeps polling until a fling stops.
        refresh_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // During a drag each move event triggers a placement check; checkTabButtons posts
                // its work, so the touch handling itself stays short.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    checkTabButtons();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Records the scroll offset at release, so the first delayed flush can compare
                    // against it and see whether a fling is still moving the view.
                    lastScroolY = refresh_layout.getScrollY();
                    // A one-shot Timer runs the task on its own thread after 50 ms; the task
                    // cancels its Timer after use so the timer thread does not stay alive.
                    final Timer timer = new Timer();
                    TimerTask tabTask = new TimerTask() {
                        @Override
                        public void run() {
                            tabHandler.flush();
                            timer.cancel();
                        }
                    };
                    timer.schedule(tabTask, 50);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls and
                // flings normally.
                return false;
            }
        });

        // Opens the tapped person's page: the own-profile activity when the row's id equals the
        // signed-in user's gid, otherwise PersonDataActivity.
        list_refresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uid = "";
                // Feed tabs hold CircleResultVo rows, whose author id comes from getUid; people
                // tabs hold ResultBean rows, whose id comes from getGid. For any other tabIndex,
                // uid stays empty.
                if (tabIndex == 1 || tabIndex == 2) {
                    uid = ((CircleList.CircleResultVo) ((CircleAdapter) parent.getAdapter()).getItem(position)).getUid();
                } else if (tabIndex == 3 || tabIndex == 4) {
                    uid = ((ListBeanData.ResultBean) ((ListBeanAdapter) parent.getAdapter()).getItem(position)).getGid();
                }
                String myGid = "";
                // Without base info myGid stays empty, so the equals call below cannot throw on a
                // null receiver.
                if (UserInfoData.getBaseInfo() != null) {
                    myGid = UserInfoData.getBaseInfo().getGid();
                }
                if (myGid.equals(uid)) {
                    Intent intent = new Intent(MyInformationActivity.this, MyInformationActivity.class);
                    intent.putExtra("uid", myGid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyInformationActivity.this, PersonDataActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * A java.util.logging Handler used only as a callback holder: publish and close do nothing,
     * and flush runs the settle-polling step for the tab bar.
     */
    final Handler tabHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {

        }

        @Override
        public void flush() {
            // Each poll first corrects the tab bar position for the current scroll offset.
            checkTabButtons();
            // Reschedules only while the offset differs from the previous read. Example: reads of
            // 900, then 1040, then 1040 give one more 50 ms poll after the change and stop at the
            // first unchanged read.
            if (lastScroolY != refresh_layout.getScrollY()) {
                lastScroolY = refresh_layout.getScrollY();

                // Same one-shot pattern as the ACTION_UP handler: a new Timer per poll, cancelled
                // by its own task.
                final Timer timer = new Timer();
                TimerTask tabTask = new TimerTask() {
                    @Override
                    public void run() {
                        tabHandler.flush();
                        timer.cancel();
                    }
                };
                timer.schedule(tabTask, 50);
            }
        }

        // Required by the Handler contract; nothing is held here that needs releasing.
        @Override
        public void close() throws SecurityException {

        }
    };

    /**
     * Pins the tab bar under the title bar once the list's top scrolls above the bar's natural
     * bottom edge, and puts it back into the scrolling container otherwise.
     */
    private void checkTabButtons() {
        // Posting to root_view runs the view changes on the UI thread, which matters because flush
        // calls this method from a Timer thread.
        root_view.post(new Runnable() {
            @Override
            public void run() {
                int y2Location[] = new int[2];
                title_layout.getLocationOnScreen(y2Location);
                // limit is the y where the tab bar's bottom would sit if pinned. Example: title at
                // y 0 with height 120 and tab bar height 100 give 220.
                int limit = (int) (title_layout.getY() + title_layout.getHeight() + tab_buttons_layout.getHeight());
                int locations[] = new int[2];
                // locations[1] is the list's top on screen; as the content scrolls up this value
                // falls, and below limit the list would slide under the pinned bar's position.
                list_refresh.getLocationOnScreen(locations);
                int listy = locations[1];
                // Example: with limit 220, a list top at 180 pins the bar and a list top at 260
                // returns it to the container.
                if (listy < limit) {
                    // The parent check makes repeated calls cheap and idempotent, since the bar is
                    // only detached and re-added when it actually changes place.
                    if (tab_buttons_layout.getParent() != root_view) {
                        ((ViewGroup) tab_buttons_layout.getParent()).removeView(tab_buttons_layout);
                        root_view.addView(tab_buttons_layout);
                        // Placed just below the title bar within root_view, which overlays the
                        // scrolling content.
                        tab_buttons_layout.setY(title_layout.getY() + title_layout.getHeight());
                    }
                } else {
                    if (tab_buttons_layout.getParent() != tab_buttons_container) {
                        ((ViewGroup) tab_buttons_layout.getParent()).removeView(tab_buttons_layout);
                        tab_buttons_container.addView(tab_buttons_layout);
                        // Inside its container the bar goes back to the top of that container,
                        // undoing the offset set while pinned.
                        tab_buttons_layout.setY(0);
                    }
                }
            }
        });
    }

    /**
     * Starts the header request, then highlights and loads the tab chosen by the "title" extra
     * (default 1). A value outside 1 to 4 loads no list.
     */
    private void initData() {
        loadUserInfo();
        if (getIntent() != null) {
            // Tabs 1 and 2 read UserInfoData.getBaseInfo().getGid() directly, so base info must
            // already be present when these tabs are opened.
            tabIndex = getIntent().getIntExtra("title", 1);
            if (tabIndex == 1) {
                initColor(R.color.btn_update, R.color.white, R.color.white, R.color.white);
                TimeUtils timeUtils = new TimeUtils();
                // Only the initial load of tab 1 sends a timestamp from TimeUtils; favorites and
                // later tab clicks pass null.
                String timestamp = timeUtils.data();
                loadCircleDataList(String.valueOf(page), UserInfoData.getBaseInfo().getGid(), timestamp);
            } else if (tabIndex == 2) {
                initColor(R.color.white, R.color.btn_update, R.color.white, R.color.white);
                loadFavDataList(String.valueOf(page), UserInfoData.getBaseInfo().getGid(), null);
            } else if (tabIndex == 3) {
                initColor(R.color.white, R.color.white, R.color.btn_update, R.color.white);
                loadFollowDataList();
            } else if (tabIndex == 4) {
                initColor(R.color.white, R.color.white, R.color.white, R.color.btn_update);
                loadFansDataList();
            }
        }

    }

    /**
     * Fills the header from two cached records: profile data from the "person" bucket and counters
     * from the "sum" bucket. Only the first entity of each is used, and an empty result leaves the
     * views unchanged.
     */
    private void initSelectDB() {
        // Both this callback and loadUserInfo write the same header views, so whichever finishes
        // later decides what is shown.
        NoSQL.with(this).using(LoginDataBean.class).bucketId("person").retrieve(new RetrievalCallback<LoginDataBean>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<LoginDataBean>> noSQLEntities) {
                if (noSQLEntities.size() != 0) {
                    LoginDataBean data = noSQLEntities.get(0).getData();
                    if (data != null) {
                        // 设置昵称
                        message_text_username.setText(data.getResult().getBaseInfo().getNickname());
                        //个性签名
                        message_text_content.setText(data.getResult().getExtendInfo().getIntro());
                        // Shows the default head image while loading and on failure, caches in
                        // memory and on disk, and decodes as RGB_565, which uses 2 bytes per pixel
                        // instead of 4.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.mipmap.follow_loading_headimage)
                                .showImageOnFail(R.mipmap.follow_loading_headimage)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        String middle = data.getResult().getAvatarInfo().getMiddle();
                        // An empty or null avatar URL sets the default head image directly instead
                        // of starting a load.
                        if (TextUtils.isEmpty(middle)) {
                            message_img_head.setImageResource(R.mipmap.follow_loading_headimage);
                        } else {
                            ImageLoader.getInstance().displayImage(
                                    middle, message_img_head, options);
                        }
                    }
                }
            }
        });
        // Only the four counters come from this record; nickname and intro come from the "person"
        // record above.
        NoSQL.with(this).using(UserInfoPerson.class).bucketId("sum").retrieve(new RetrievalCallback<UserInfoPerson>() {
            @Override
            public void retrievedResults(List<NoSQLEntity<UserInfoPerson>> noSQLEntities) {
                if (noSQLEntities.size() != 0) {
                    UserInfoPerson userInfoPerson = noSQLEntities.get(0).getData();
                    if (userInfoPerson != null) {
                        me_text_count_home.setText(String.valueOf(userInfoPerson.getCount().getFeeds()));
                        me_text_count_collect.setText(String.valueOf(userInfoPerson.getCount().getFav_feeds()));
                        me_text_count_attention.setText(String.valueOf(userInfoPerson.getCount().getFollowing()));
                        me_text_count_fans.setText(String.valueOf(userInfoPerson.getCount().getFans()));
                    }
                }
            }
        });
    }

    /**
     * Fetches one page of the user's own feeds and shows them on tab 1. Without a token it hands
     * code 220102 to CodeReturn instead of sending a request.
     */
    public void loadCircleDataList(String page, String u_id, String timestamp) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // page arrives as a String already, so String.valueOf passes it through unchanged.
            RequestParams params = PersonHttpApi.RequestParamsPersonReqult("http://p1.feedsite.example/feeds",
                    UserInfoData.getUserToken(), String.valueOf(page), u_id, timestamp);
            PersonHttpApi.loadPersonList(params, new HttpSuccessResult<List<CircleList.CircleResultVo>>() {

                @Override
                public void onSuccessResult(List<CircleList.CircleResultVo> circleResultVos) {
                    // The adapter is built once with this activity as its like listener; later
                    // results replace its rows through clearList and addList.
                    result = circleResultVos;
                    if (mCircleAdapter == null) {
                        mCircleAdapter = new CircleAdapter(MyInformationActivity.this, result, false);
                        mCircleAdapter.setmLikeListener(MyInformationActivity.this);
                    } else {
                        mCircleAdapter.clearList();
                        mCircleAdapter.addList(result);
                    }
                    // The adapter is attached only if tab 1 is still selected when the response
                    // arrives; otherwise it waits until the user clicks that tab.
                    if (tabIndex == 1) {
                        list_refresh.setAdapter(mCircleAdapter);
                        mCircleAdapter.notifyDataSetChanged();
                    }
                    // The empty message is set from this response even if another tab is showing,
                    // because the label is shared by all tabs.
                    list_show_text.setVisibility(View.GONE);
                    if (result.size() == 0) {
                        list_show_text.setVisibility(View.VISIBLE);
                        list_show_text.setText("咦，这里冷清的长草了~");
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    /**
     * Same flow as loadCircleDataList, but for the favorites list on tab 2, using mFavsAdapter.
     */
    public void loadFavDataList(String page, String u_id, String timestamp) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            RequestParams params = PersonHttpApi.RequestParamsPersonReqult("http://p1.feedsite.example/feeds/fav",
                    UserInfoData.getUserToken(), String.valueOf(page), u_id, timestamp);
            PersonHttpApi.loadPersonList(params, new HttpSuccessResult<List<CircleList.CircleResultVo>>() {

                @Override
                public void onSuccessResult(List<CircleList.CircleResultVo> circleResultVos) {
                    result = circleResultVos;
                    if (mFavsAdapter == null) {
                        mFavsAdapter = new CircleAdapter(MyInformationActivity.this, result, false);
                        mFavsAdapter.setmLikeListener(MyInformationActivity.this);
                    } else {
                        mFavsAdapter.clearList();
                        mFavsAdapter.addList(result);
                    }
                    if (tabIndex == 2) {
                        list_refresh.setAdapter(mFavsAdapter);
                        mFavsAdapter.notifyDataSetChanged();
                    }
                    list_show_text.setVisibility(View.GONE);
                    if (result.size() == 0) {
                        list_show_text.setVisibility(View.VISIBLE);
                        list_show_text.setText("咦，这里冷清的长草了~");
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    /**
     * 加载关注的人
     */
    public void loadFollowDataList() {
        // Loads the users this account follows for tab 3. It needs both the token and base info,
        // and otherwise reports code 220102 through CodeReturn.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {
            RequestParams requestParams = HttpMeApi.RequestParamList("http://p1.feedsite.example/relation/follow",
                    UserInfoData.getUserToken(), UserInfoData.getBaseInfo().getGid());
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {

                @Override
                public void onSuccessResult(List<ListBeanData.ResultBean> hitsBeans) {
                    // hitsList is shared with the fans loader and always holds the latest people
                    // response.
                    hitsList = hitsBeans;
                    if (mFollowAdapter == null) {
                        mFollowAdapter = new ListBeanAdapter(hitsBeans, MyInformationActivity.this, true);
                    } else {
                        mFollowAdapter.clearList();
                        mFollowAdapter.addList(hitsList);
                    }
                    // As with the feed tabs, the list is attached only if tab 3 is still selected
                    // when the response arrives.
                    if (tabIndex == 3) {
                        list_refresh.setAdapter(mFollowAdapter);
                        mFollowAdapter.notifyDataSetChanged();
                    }
                    list_show_text.setVisibility(View.GONE);
                    if (hitsList.size() == 0) {
                        list_show_text.setVisibility(View.VISIBLE);
                        list_show_text.setText("你还没有任何关注");
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }
    }

    /**
     * 加载粉丝的人
     */
    public void loadFansDataList() {
        // Loads this account's fans for tab 4 using the same request helper as the follow list,
        // with a different path.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {
            RequestParams requestParams = HttpMeApi.RequestParamList("http://p1.feedsite.example/relation/fans",
                    UserInfoData.getUserToken(), UserInfoData.getBaseInfo().getGid());
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {

                @Override
                public void onSuccessResult(List<ListBeanData.ResultBean> hitsBeans) {
                    hitsList = hitsBeans;
                    if (mFansAdapter == null) {
                        mlistAdapter = new ListBeanAdapter(hitsBeans, MyInformationActivity.this, true);
                    } else {
                        mFansAdapter.clearList();
                        mFansAdapter.addList(hitsList);
                    }
                    // The adapter is attached only while tab 4 is selected, and the tab-specific
                    // empty message follows below.
                    if (tabIndex == 4) {
                        list_refresh.setAdapter(mlistAdapter);
                        mlistAdapter.notifyDataSetChanged();
                    }
                    list_show_text.setVisibility(View.GONE);
                    if (hitsList.size() == 0) {
                        list_show_text.setVisibility(View.VISIBLE);
                        list_show_text.setText("竟然没有粉丝，好桑心。。。");
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }
    }

    /**
     * Each tab click stores tabIndex and highlights the tab. If the tab's adapter field is still
     * null it loads the data; otherwise it reattaches that adapter without a request and sets the
     * empty label from its count.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.me_layout_home) {
            // 我的话题
            tabIndex = 1;
            initColor(R.color.btn_update, R.color.white, R.color.white, R.color.white);
            // A null adapter means the tab's first load has not succeeded yet, so a click also
            // retries after an earlier failure.
            if (mCircleAdapter == null) {
                loadCircleDataList(String.valueOf(page), UserInfoData.getBaseInfo().getGid(), null);
            } else {
                // Reattaching swaps the list back to the cached rows, keeping any like or favorite
                // flags changed since the load.
                list_refresh.setAdapter(mCircleAdapter);
                list_show_text.setVisibility(View.GONE);
                if (mCircleAdapter.getCount() == 0) {
                    list_show_text.setVisibility(View.VISIBLE);
                    list_show_text.setText("咦，这里冷清的长草了~");
                }
            }
        } else if (i == R.id.me_layout_collect) {
            // 我的收藏
            tabIndex = 2;
            initColor(R.color.white, R.color.btn_update, R.color.white, R.color.white);
            if (mFavsAdapter == null) {
                loadFavDataList(String.valueOf(page), UserInfoData.getBaseInfo().getGid(), null);
            } else {
                list_refresh.setAdapter(mFavsAdapter);
                list_show_text.setVisibility(View.GONE);
                if (mFavsAdapter.getCount() == 0) {
                    list_show_text.setVisibility(View.VISIBLE);
                    list_show_text.setText("咦，这里冷清的长草了~");
                }
            }
        } else if (i == R.id.me_layout_attention) {
            // 关注
            tabIndex = 3;
            initColor(R.color.white, R.color.white, R.color.btn_update, R.color.white);
            if (mFollowAdapter == null) {
                loadFollowDataList();
            } else {
                list_refresh.setAdapter(mFollowAdapter);
                list_show_text.setVisibility(View.GONE);
                if (mFollowAdapter.getCount() == 0) {
                    list_show_text.setVisibility(View.VISIBLE);
                    list_show_text.setText("你还没有任何关注");
                }
            }
        } else if (i == R.id.me_layout_fans) {
            // 粉丝
            tabIndex = 4;
            initColor(R.color.white, R.color.white, R.color.white, R.color.btn_update);
            if (mFansAdapter == null) {
                loadFansDataList();
            } else {
                list_refresh.setAdapter(mFansAdapter);
                list_show_text.setVisibility(View.GONE);
                if (mFansAdapter.getCount() == 0) {
                    list_show_text.setVisibility(View.VISIBLE);
                    list_show_text.setText("竟然没有粉丝，好桑心。。。");
                }
            }
        } else if (i == R.id.me_btn_update_message) {
            // 编辑资料
            Intent intent = new Intent();
            // Opens the profile editor; on return, onResume rereads the cached profile into the
            // header.
            intent.setClass(this, UpdatePersonalActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs on first display and on every return to this screen, so header data edited elsewhere
     * and written to the cache shows up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSelectDB();
    }

    /**
     * 获取个人资料
     */
    private void loadUserInfo() {
        // Requests the user's profile and counters and writes them into the header. It needs both
        // the token and base info; otherwise it passes code 220102 to CodeReturn.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {
            RequestParams params = PersonHttpApi.RequestParamsMessage(UserInfoData.getUserToken(),
                    UserInfoData.getBaseInfo().getGid());
            PersonHttpApi.loadPersonMessage(params, new HttpSuccessResult<UserInfoPerson>() {

                @Override
                public void onSuccessResult(UserInfoPerson userInfoPerson) {
                        // 设置昵称
                        message_text_username.setText(userInfoPerson.getNickname());
                        //个性签名
                        message_text_content.setText(userInfoPerson.getIntro());
                        // Counters are shown as plain numbers: feeds, favorited feeds, following
                        // and fans, in the order of the four tabs.
                        me_text_count_home.setText(String.valueOf(userInfoPerson.getCount().getFeeds()));
                        me_text_count_collect.setText(String.valueOf(userInfoPerson.getCount().getFav_feeds()));
                        me_text_count_attention.setText(String.valueOf(userInfoPerson.getCount().getFollowing()));
                        me_text_count_fans.setText(String.valueOf(userInfoPerson.getCount().getFans()));
                        //  设置头像
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.mipmap.follow_loading_headimage)
                                .showImageOnFail(R.mipmap.follow_loading_headimage)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        // Same avatar rule as the cached path: an empty URL uses the default head
                        // image, and anything else loads through ImageLoader with the options
                        // above.
                        String miltile = userInfoPerson.getAvatar().getMiddle();
                        if (TextUtils.isEmpty(miltile)) {
                            message_img_head.setImageResource(R.mipmap.follow_loading_headimage);
                        } else {
                            ImageLoader.getInstance().displayImage(
                                    miltile, message_img_head, options);
                        }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }
    }

    /**
     * 界面关注，粉丝，话题
     *
     * @param color_home
     * @param color_collect
     * @param color_attention
     * @param color_fans
     */
    private void initColor(int color_home, int color_collect, int color_attention, int color_fans) {
        // Each argument is a color resource used as a tab's indicator background; callers pass
        // btn_update for the selected tab and white for the other three.
        me_text_color_home.setBackgroundResource(color_home);
        me_text_color_collect.setBackgroundResource(color_collect);
        me_text_color_attention.setBackgroundResource(color_attention);
        me_text_color_fans.setBackgroundResource(color_fans);
    }

    @Override
    public void onLikeListener(String feed_id, String author_id, boolean isLike, int like_pisition) {
        // isLike is the row's current state, so a liked row sends an unlike and an unliked row
        // sends a like.
        if (isLike) {
            DeleteLike(feed_id, like_pisition);
        } else if (!isLike) {
            PostLike(feed_id, author_id, like_pisition);
        }

    }

    @Override
    public void onSharePaste(String feedId, String priviewUrl, String longPriviewUrl, String nickName, String title,
                             String content) {
        // Passes the feed's preview data and a fixed share base address to the app's share helper.
        ShareContentUtil.openUmengShareFeed(this, feedId, "http://s2.feedsite.example/share", priviewUrl, longPriviewUrl, nickName, title, content);
    }

    @Override
    public void onFeedsFav(String feed_id, boolean isFva, final int position) {
        // isFva is the row's current favorite state: true removes the favorite and false adds it.
        // The immediate notify only redraws, because the flag itself changes in the request
        // callback.
        if (isFva) {

            NoFeedsFav(feed_id, position);
            currentFeedAdapter().notifyDataSetChanged();

        } else if (!isFva) {

            FeedsFav(feed_id, position);
            currentFeedAdapter().notifyDataSetChanged();
        }
    }

    private CircleAdapter currentFeedAdapter() {
        // Tab 2 maps to the favorites adapter and every other tab, including the people tabs, to
        // the own-feeds adapter; like and favorite actions use this to find the row they act on.
        return tabIndex == 2 ? mFavsAdapter : mCircleAdapter;
    }

    @Override
    public void onDeleteFeed(String feed_id) {
        // Deletes the feed on the server and only reports the outcome in a toast; the list rows
        // are not changed here.
        RequestParams params = CircleHttpApi.RequestParamsDeleteFeed("http://p1.feedsite.example/feeds", feed_id);
        CircleHttpApi.loadDeleteFeed(params, new HttpSuccessResult<Boolean>() {
            @Override
            public void onSuccessResult(Boolean isSuccess) {
                // A duration of 0 equals Toast.LENGTH_SHORT.
                if (isSuccess) {
                    Toast.makeText(MyInformationActivity.this, "删除成功", 0).show();
                } else {
                    Toast.makeText(MyInformationActivity.this, "删除失败", 0).show();
                }
            }

            @Override
            public void onReturnCode(int i) {
                CodeReturn.setReturnCode(i, MyInformationActivity.this);
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                CodeReturn.setOnToastError(MyInformationActivity.this);
            }
        });
    }

    /**
     * 收藏
     *
     * @param feed_id
     * @param position
     */
    public void FeedsFav(String feed_id, final int position) {
        // Adds a favorite, then sets the row's is_fav flag and redraws only after the server
        // reports success. A false result shows a failure toast and leaves the row unchanged.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, MyInformationActivity.this);
        } else {
            RequestParams params = CircleHttpApi.RequestParamsCollectPersonReqult("http://p1.feedsite.example/feeds/fav",
                    feed_id, UserInfoData.getUserToken());
            // The adapter is captured when the request starts, so the response updates the list
            // that was showing then, even if the tab changes meanwhile.
            final CircleAdapter adapter = currentFeedAdapter();
            CircleHttpApi.loadPostFeedsFav(params, new HttpSuccessResult<Boolean>() {

                @Override
                public void onSuccessResult(Boolean isSuccess) {
                    if (isSuccess) {
                        Toast.makeText(MyInformationActivity.this, "收藏成功！", 0).show();
                        ((CircleList.CircleResultVo) adapter.getItem(position)).setIs_fav(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyInformationActivity.this, "收藏失败！", 0).show();
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    /**
     * 取消收藏
     *
     * @param feed_id
     */
    private void NoFeedsFav(String feed_id, final int position) {

        // Mirror of FeedsFav: on success it clears is_fav on the same position of the adapter
        // captured at request time.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, MyInformationActivity.this);
        } else {
            RequestParams params = CircleHttpApi.RequestParamsDeleteReqult("http://p1.feedsite.example/feeds/fav",
                    feed_id, UserInfoData.getUserToken());
            // Captured before the request for the same reason as in FeedsFav.
            final CircleAdapter adapter = currentFeedAdapter();
            CircleHttpApi.loadDeleteFeedsFav(params, new HttpSuccessResult<Boolean>() {

                @Override
                public void onSuccessResult(Boolean isSuccess) {
                    if (isSuccess) {
                        Toast.makeText(MyInformationActivity.this, "取消收藏！", 0).show();
                        ((CircleList.CircleResultVo) adapter.getItem(position)).setIs_fav(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyInformationActivity.this, "取消收藏失败！", 0).show();
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    public void PostLike(String feed_id, String author_id, final int like_pisition) {
        // Sends a like and, on success, raises the row's count by one and marks it liked. A false
        // result changes nothing and shows no message.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, MyInformationActivity.this);
        } else {
            RequestParams params = CircleHttpApi.RequestParamsPostReqult("http://p1.feedsite.example/feeds/like",
                    feed_id, author_id, UserInfoData.getUserToken());
            // Both the adapter and the row object are taken now, so the callback updates this
            // exact item even if the list is replaced later.
            final CircleAdapter adapter = currentFeedAdapter();
            final CircleList.CircleResultVo item = (CircleList.CircleResultVo) adapter.getItem(like_pisition);
            CircleHttpApi.loadPostLike(params, new HttpSuccessResult<Boolean>() {

                @Override
                public void onSuccessResult(Boolean isSuccess) {
                    if (isSuccess) {
                        // The new count comes from the row's current value. Example: 7 becomes 8,
                        // which is also stored in like_counts.
                        int cun = item.getLike_count();
                        like_counts = cun + 1;
                        item.setLike_count(like_counts);
                        item.setIs_like(true);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    /**
     * 取消点赞
     *
     * @param feed_id
     * @param like_pisition
     */
    public void DeleteLike(String feed_id, final int like_pisition) {
        // Unlike also needs base info, because the request carries the user's gid along with the
        // token.
        if (UserInfoData.getUserToken() == null || UserInfoData.getBaseInfo() == null) {
            CodeReturn.setReturnCode(220102, MyInformationActivity.this);
        } else {
            RequestParams params = CircleHttpApi.RequestParamsDeleteLikeReqult("http://p1.feedsite.example/feeds/like", feed_id,
                    UserInfoData.getUserToken(), UserInfoData.getBaseInfo().getGid());
            final CircleAdapter adapter = currentFeedAdapter();
            final CircleList.CircleResultVo item = (CircleList.CircleResultVo) adapter.getItem(like_pisition);
            CircleHttpApi.loadDeleteLike(params, new HttpSuccessResult<Boolean>() {

                @Override
                public void onSuccessResult(Boolean isSuccess) {
                    if (isSuccess) {
                        // Example: a row showing 8 likes drops to 7, its liked flag is cleared,
                        // and the list redraws.
                        int cun = item.getLike_count();
                        like_counts = cun - 1;
                        item.setLike_count(like_counts);
                        item.setIs_like(false);
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int i) {
                    CodeReturn.setReturnCode(i, MyInformationActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(MyInformationActivity.this);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; the call only passes the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
