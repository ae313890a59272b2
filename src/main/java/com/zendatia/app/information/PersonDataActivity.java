/*
 * Shows another user's profile page. It has a header with nickname, intro, avatar and counts, a
 * follow button, and one list that switches between that user's feed, followings and fans. The
 * "uid" extra drives every request. initData loads the header and the first feed page. Each tab's
 * data is fetched into its own adapter, and later tab clicks only swap adapters onto the shared
 * CustomListView. tabIndex decides whether an arriving response may touch the list. Feed rows call
 * back through LikeListener to like, favourite, share or delete, patching the cached rows in
 * place. A ScrollView touch listener moves the tab bar so it sticks under the title.
 */
package com.zendatia.app.information;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.login.view.LoginPopupWindow;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.activity.MyInformationActivity;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.me.adapter.ListBeanAdapter;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.LikeListener;
import com.zendatia.app.view.CircleImageView;
import com.zendatia.app.view.CustomListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.xutils.http.RequestParams;

/**
 * 功    能：个人主页
 */
public class PersonDataActivity extends StatActivity implements View.OnClickListener, LikeListener {
    /**
     * The me_text_color_* views are the tab indicator strips that initColor recolours. The
     * preson_text_hint view is the empty-list message that each tab rewrites.
     */
    private TextView me_text_color_home, me_text_color_attention, me_text_color_fans, preson_text_hint, person_text_attention;
    private TextView me_text_count_home, me_text_count_attention, me_text_count_fans, me_text__home, message_text_content, user_info_username, top_image;
    private LinearLayout me_layout_home, me_layout_collect, me_layout_attention, me_layout_fans, title_layout;
    private TextView xian_1;
    /**
     * The three adapters are created lazily by their first successful load and then kept, so
     * switching back to a tab reuses the data already fetched.
     */
    private CircleAdapter mCircleAdapter;         //动态列表适配器
    private ListBeanAdapter mFollowAdapter;       //关注列表适配器
    private ListBeanAdapter mFansAdapter;         //粉丝列表适配器
    private ListBeanAdapter mlistAdapter;         //标签列表适配器
    private CircleImageView mCircleImageView;
    /**
     * The feed rows from the last feed response. The like and favourite callbacks index into this
     * list with the adapter position they receive.
     */
    private List<CircleList.CircleResultVo> result;
    /**
     * Only ever holds 1 in this class, so only the first feed page is requested. It is sent as
     * text via String.valueOf.
     */
    private int page = 1;
    /**
     * Stays null here and is passed unchanged to the feed request.
     */
    private String timestamp = null;
    /**
     * Id of the profile owner, read from the intent. It is sent with the profile, feed, follow
     * list, fans list, follow, unfollow and unlike requests.
     */
    private String u_id = null;
    /**
     * Last like count computed by PostLike or DeleteLike. The item itself holds the real value.
     */
    private int like_counts = 0;

    //分享
    private String shareUrl = null;
    private String titeName = null;
    private String shareImg = null;
    private String mContent = null;
    //关注与粉丝
    private List<ListBeanData.ResultBean> hitsList;
    //Body
    private RelativeLayout return_relative;
    private RelativeLayout mRootView;
    private LinearLayout mContentLayout;
    private CustomListView mListView;
    private ScrollView mRelayout;

    //标签切换
    private LinearLayout tab_buttons_container;
    private LinearLayout tab_buttons_layout;
    /**
     * Selected tab: 1 is the feed, 2 is followings, 3 is fans. Load callbacks compare against it
     * before attaching their adapter or changing the hint.
     */
    private int tabIndex;
    /**
     * Scroll Y at the last tab check. tabHandler compares the current scroll with it to decide
     * whether scrolling is still going on.
     */
    private int lastScroolY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data_layout);
        // Views must be bound before initData, because the request callbacks write straight into
        // the fields that initView fills.
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            // If the extra is absent, u_id stays null and is passed as such to the requests below.
            u_id = getIntent().getStringExtra("uid");
            Log.d("pik", "传过来的：" + u_id);
            //请求数据显示
            loadPersonData(u_id);
            loadCircleDataList(UserInfoData.getUserToken(), String.valueOf(page), u_id, timestamp);
            // Marks the feed tab as selected. The feed callback only attaches its adapter and hint
            // when tabIndex is 1.
            tabIndex = 1;
            initColor(R.color.btn_update, R.color.white, R.color.white);
        }
    }

    private void loadPersonData(String u_id) {
        // Every request method here starts with this guard. With no stored token, it reports code
        // 220102 through CodeReturn and sends nothing.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            Log.d("pik", "u:" + u_id);
            RequestParams params = PersonHttpApi.RequestParamsMessage(UserInfoData.getUserToken(),u_id);
            // Success fills the header. A non-success code goes to CodeReturn.setReturnCode, and a
            // transport failure shows CodeReturn's error toast.
            PersonHttpApi.loadPersonMessage(params, new HttpSuccessResult<UserInfoPerson>() {
                @Override
                public void onSuccessResult(UserInfoPerson result) {
                    user_info_username.setText(result.getNickname());
                    // Replaces the generic title set in initView with the owner's nickname plus a
                    // suffix.
                    top_image.setText(result.getNickname()+" 的主页");
                    message_text_content.setText(result.getIntro());
                    me_text_count_attention.setText(String.valueOf(result.getCount().getFollowing()));
                    me_text_count_fans.setText(String.valueOf(result.getCount().getFans()));
                    me_text_count_home.setText(String.valueOf(result.getCount().getFeeds()));
                    // The button text set here doubles as the follow state: onClick reads "+关注" or
                    // "已关注" back to decide between following and the unfollow dialog.
                    if (result.is_follow()) {
                        person_text_attention.setText("已关注");
                        person_text_attention.setBackgroundResource(R.color.ygz);
                    } else {
                        // Only the followed branch changes the background. Otherwise the layout's
                        // own background stays.
                        person_text_attention.setText("+关注");
                    }
                    //圆形大头像
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.follow_loading_headimage)//设置图片在下载期间显示的图片
                            .showImageOnFail(R.mipmap.follow_loading_headimage)  //设置图片加载/解码过程中错误时候显示的图片
                            .cacheInMemory(true)//是否緩存都內存中
                            .cacheOnDisk(true)//是否緩存到sd卡上
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    // Uses the middle-size avatar URL. TextUtils.isEmpty is true for both null and
                    // "", so an empty URL leaves the current image in place.
                    String middle = result.getAvatar().getMiddle();
                    if (!TextUtils.isEmpty(middle)) {
                        ImageLoader.getInstance().displayImage((middle),
                                mCircleImageView, options);
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    public void loadCircleDataList(String token, String page, String u_id, String timestamp) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Builds the feed request for user u_id with the current stored token, the page text
            // and the timestamp.
            RequestParams params = PersonHttpApi.RequestParamsPersonReqult("https://p1.app.example/feeds", UserInfoData.getUserToken(), String.valueOf(page), u_id, timestamp);
            PersonHttpApi.loadPersonList(params, new HttpSuccessResult<List<CircleList.CircleResultVo>>() {

                @Override
                public void onSuccessResult(List<CircleList.CircleResultVo> result) {
                    // Kept in a field so later like and favourite callbacks can look rows up by
                    // position.
                    PersonDataActivity.this.result = result;
                    // The first response builds the adapter and registers this activity as its
                    // LikeListener. Later responses keep the same adapter and refill it with
                    // clearList then addList.
                    if (mCircleAdapter == null) {
                        mCircleAdapter = new CircleAdapter(PersonDataActivity.this, PersonDataActivity.this.result,false);
                        mCircleAdapter.setmLikeListener(PersonDataActivity.this);
                    } else {
                        mCircleAdapter.clearList();
                        mCircleAdapter.addList(PersonDataActivity.this.result);
                    }
                    // Attaches only while the feed tab is selected, so a late feed response cannot
                    // replace the followings or fans list on screen.
                    if (tabIndex == 1) {
                        mListView.setAdapter(mCircleAdapter);
                        mCircleAdapter.notifyDataSetChanged();
                    }
                    mCircleAdapter.notifyDataSetChanged();
                    // The hint is hidden first, then shown again only for an empty feed. For
                    // example, 0 rows on tab 1 shows the empty-feed text.
                    if (tabIndex == 1) {
                        preson_text_hint.setVisibility(View.GONE);
                    }
                    if (tabIndex == 1 && PersonDataActivity.this.result.size() == 0) {
                        preson_text_hint.setVisibility(View.VISIBLE);
                        preson_text_hint.setText("咦，这里冷清的长草了~");
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    private void initView() {
        mRootView = (RelativeLayout) findViewById(R.id.person_layout_date);
        title_layout = (LinearLayout) findViewById(R.id.title_include);
        user_info_username = (TextView) findViewById(R.id.user_info_username);
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        // Both header views come from the title include. The back area is made visible and
        // finishes the activity on click.
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mListView = (CustomListView) findViewById(R.id.person_listview);
        mRelayout = (ScrollView) findViewById(R.id.person_layout);
        top_image = (TextView) findViewById(R.id.top_image);
        // Placeholder title until the profile response sets "<nickname> 的主页".
        top_image.setText("个人主页");
        return_relative.setVisibility(View.VISIBLE);
        return_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //头像
        mCircleImageView = (CircleImageView) findViewById(R.id.user_info_img_head);

        // tab_buttons_layout normally lives inside tab_buttons_container. checkTabButtons
        // reparents it between that container and mRootView.
        tab_buttons_container = (LinearLayout) findViewById(R.id.tab_buttons_container);
        tab_buttons_layout = (LinearLayout) findViewById(R.id.tab_buttons_layout);
        //个人信息
        me_layout_home = (LinearLayout) findViewById(R.id.me_layout_home);
        me_layout_collect = (LinearLayout) findViewById(R.id.me_layout_collect);
        me_layout_attention = (LinearLayout) findViewById(R.id.me_layout_attention);
        me_layout_fans = (LinearLayout) findViewById(R.id.me_layout_fans);
        xian_1 = (TextView) findViewById(R.id.xian_1);

        // Hides the collect entry and its divider, so only the home, attention and fans tabs are
        // shown.
        me_layout_collect.setVisibility(View.GONE);
        xian_1.setVisibility(View.GONE);
        me_text__home = (TextView) findViewById(R.id.me_text__home);
        message_text_content = (TextView) findViewById(R.id.message_text_content);
        me_text_color_home = (TextView) findViewById(R.id.me_text_color_home);
        me_text_color_attention = (TextView) findViewById(R.id.me_text_color_attention);
        me_text_color_fans = (TextView) findViewById(R.id.me_text_color_fans);
        me_text_count_home = (TextView) findViewById(R.id.me_text_count_home);
        me_text_count_attention = (TextView) findViewById(R.id.me_text_count_attention);
        me_text_count_fans = (TextView) findViewById(R.id.me_text_count_fans);
        preson_text_hint = (TextView) findViewById(R.id.preson_text_hint);
        person_text_attention = (TextView) findViewById(R.id.person_text_attention);
        me_text__home.setText("主页");
        // All three tabs and the follow button share this activity's onClick, which tells them
        // apart by view id.
        me_layout_home.setOnClickListener(this);
        me_layout_attention.setOnClickListener(this);
        me_layout_fans.setOnClickListener(this);
        person_text_attention.setOnClickListener(this);
        // Returning false lets the ScrollView keep handling the touch. The listener only observes
        // movement to place the tab bar.
        mRelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the finger moves, the bar position is rechecked on every move event.
                    checkTabButtons();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, the scroll may keep going as a fling. The current Y is recorded,
                    // and 50 ms later tabHandler.flush starts a polling chain that runs until the
                    // scroll stops.
                    lastScroolY = mRelayout.getScrollY();
                    final Timer timer = new Timer();
                    TimerTask tabTask = new TimerTask() {
                        @Override
                        public void run() {
                            tabHandler.flush();
                            // Each Timer runs this one task and is then cancelled, so every poll
                            // step uses a fresh Timer.
                            timer.cancel();
                        }
                    };
                    timer.schedule(tabTask, 50);
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uid = "";
                // The adapter type tells which list is shown. Feed items carry the author in
                // getUid; follow and fan items carry it in getGid.
                if (parent.getAdapter() instanceof CircleAdapter) {
                    uid = ((CircleList.CircleResultVo) ((CircleAdapter) parent.getAdapter()).getItem(position)).getUid();
                } else if (parent.getAdapter() instanceof ListBeanAdapter) {
                    uid = ((ListBeanData.ResultBean) ((ListBeanAdapter) parent.getAdapter()).getItem(position)).getGid();
                }
                // myGid stays empty when no base info is stored. It is compared with the clicked
                // row's id to choose the target screen.
                String myGid = "";
                if (UserInfoData.getBaseInfo() != null) {
                    myGid = UserInfoData.getBaseInfo().getGid();
                }
                // A click on the signed-in user's own entry opens MyInformationActivity with title
                // 1. Any other id opens a new PersonDataActivity on top of this one.
                if (myGid.equals(uid)) {
                    Intent intent = new Intent(PersonDataActivity.this, MyInformationActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("title", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonDataActivity.this, PersonDataActivity.class);
                    intent.putExtra("uid", uid);
                    startActivity(intent);
                }
            }
        });
    }

    //标签切换悬浮处理
    private void checkTabButtons() {
        // The measurement is posted to the root view, so it runs on the UI thread. That lets
        // tabHandler call it from a Timer thread.
        mRootView.post(new Runnable(){
            @Override
            public void run() {
                int[] loc1 = new int[2];
                title_layout.getLocationOnScreen(loc1);
                // Limit is the screen Y where the bar must start sticking: title top plus title
                // height plus bar height. For example, title at 50 with height 100 and bar height
                // 80 gives 230.
                int limit = loc1[1]+title_layout.getHeight()+tab_buttons_layout.getHeight();
                int[] loc = new int[2];
                mListView.getLocationOnScreen(loc);
                int listy = loc[1];
                // When the list's top passes above the limit (for example 200 < 230), the bar
                // moves into mRootView, just below the title. Otherwise it goes back to its
                // container.
                if(listy < limit) {
                    // The parent checks make repeated calls do nothing when the bar is already
                    // where it belongs, so calling this on every move event is cheap.
                    if(tab_buttons_layout.getParent() != mRootView) {
                        ((ViewGroup)(tab_buttons_layout.getParent())).removeView(tab_buttons_layout);
                        mRootView.addView(tab_buttons_layout);
                        tab_buttons_layout.setY(title_layout.getY()+title_layout.getHeight());
                    }
                }
                else {
                    if(tab_buttons_layout.getParent() != tab_buttons_container) {
                        ((ViewGroup)(tab_buttons_layout.getParent())).removeView(tab_buttons_layout);
                        tab_buttons_container.addView(tab_buttons_layout);
                        // Resets the translation set while floating, so the bar sits at the top of
                        // its container again.
                        tab_buttons_layout.setY(0);
                    }
                }
            }
        });
    }

  //喜欢列表项
    @Override
    public void onLikeListener(String feed_id, String author_id, boolean isLike, final int like_pisition) {
        // isLike is the row's current state. A liked row is unliked, otherwise it is liked, and
        // like_pisition is passed on as the index into result.
        if (isLike) {
            DeleteLike(feed_id, like_pisition);
        } else if (!isLike) {
            PostLike(feed_id, author_id, like_pisition);
        }
    }

    /**
     * Confirmation shown when the follow button reads "已关注". Confirming sends an unfollow for
     * u_id, and cancelling only closes the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认取消关注吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (UserInfoData.getUserToken() == null) {
                    CodeReturn.setReturnCode(220102, PersonDataActivity.this);
                } else {
                    RequestParams params = CircleHttpApi.RequestParamsDeleteFollowReqult(UserInfoData.getUserToken(), u_id);
                    CircleHttpApi.loadDeleteFollow(params, new HttpSuccessResult<Boolean>() {
                        @Override
                        public void onSuccessResult(Boolean result) {
                            // Resets the text to "+关注", so the next click on the button follows
                            // again.
                            person_text_attention.setText("+关注");
                            person_text_attention.setBackgroundResource(R.color.jgz);
                        }

                        @Override
                        public void onReturnCode(int code) {
                            CodeReturn.setReturnCode(code, PersonDataActivity.this);
                        }

                        @Override
                        public void onHttpError(Throwable error, boolean isOnCallback) {
                            CodeReturn.setOnToastError(PersonDataActivity.this);
                        }
                    });
                    // Dismisses as soon as the request is sent. The button changes later, when the
                    // success callback runs.
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //分享
    @Override
    public void onSharePaste(String feed_id, String preview_url, String long_preview_url, String nickname, String description, String content) {
        // Passes the row's share fields and a fixed share base address to ShareContentUtil.
        ShareContentUtil.openUmengShareFeed(this, feed_id,"http://s2.app.example/share", preview_url, long_preview_url, nickname, description, content);
    }

  //收藏
    @Override
    public void onFeedsFav(String feed_id, boolean isFva, final int position) {
        // isFva is the item's current state. The redraw here happens right after the request is
        // sent; is_fav itself changes only in the response callback, which redraws again.
        if (isFva) {
            // Both branches redraw right away. The row's is_fav flag flips only when the matching
            // request reports success.
            NoFeedsFav(feed_id, position);
            mCircleAdapter.notifyDataSetChanged();
        } else if (!isFva) {
            FeedsFav(feed_id, position);
            mCircleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏个人列表 当前这条数据
     *
     * @param feed_id
     */
    public void FeedsFav(String feed_id, final int position) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Same token guard as the other requests. The feed id and token are posted to the
            // favourite endpoint.
            RequestParams params = CircleHttpApi.RequestParamsCollectPersonReqult("https://p1.app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
            CircleHttpApi.loadPostFeedsFav(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean result) {
                    // A false result leaves is_fav unchanged and only toasts a failure.
                    if (result) {
                        Toast.makeText(PersonDataActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
                        // position indexes the stored result list, so it must match the adapter
                        // order of the feed currently held.
                        PersonDataActivity.this.result.get(position).setIs_fav(true);
                        mCircleAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PersonDataActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }


    /**
     * 取消收藏 当前这条数据
     *
     * @param feed_id
     */
    private void NoFeedsFav(String feed_id, final int position) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Same endpoint as FeedsFav, built through the delete request helper instead.
            RequestParams params = CircleHttpApi.RequestParamsDeleteReqult("https://p1.app.example/feeds/fav", feed_id, UserInfoData.getUserToken());
            CircleHttpApi.loadDeleteFeedsFav(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean result) {
                    if (result) {
                        Toast.makeText(PersonDataActivity.this, "取消收藏！", Toast.LENGTH_SHORT).show();
                        // Clears the flag only after a true response. A false response leaves the
                        // row marked as a favourite.
                        PersonDataActivity.this.result.get(position).setIs_fav(false);
                        mCircleAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PersonDataActivity.this, "取消收藏失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    /**
     * 添加喜欢列表(喜欢)
     *
     * @param feed_id
     * @param author_id
     */
    public void PostLike(String feed_id, String author_id, final int like_pisition) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            RequestParams params = CircleHttpApi.RequestParamsPostReqult("https://p1.app.example/feeds/like", feed_id, author_id, UserInfoData.getUserToken());
            // The row is taken before the request goes out. The callback then updates that same
            // object even if a reload replaces result in the meantime.
            final CircleList.CircleResultVo likeItem = result.get(like_pisition);
            CircleHttpApi.loadPostLike(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    // A false response leaves the count and flag unchanged.
                    if (aBoolean) {
                        // The count is updated locally instead of reloading: 5 likes become 6, and
                        // is_like turns true, on the item taken when the request was sent.
                        int like_count = likeItem.getLike_count();
                        like_counts = like_count + 1;
                        likeItem.setLike_count(like_counts);
                        likeItem.setIs_like(true);
                        mCircleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    //删除
    @Override
    public void onDeleteFeed(String feed_id) {
        // Unlike the other actions, this sends without the token guard. The response only produces
        // a toast and does not remove the row from the list.
        RequestParams params = CircleHttpApi.RequestParamsDeleteFeed("https://p1.app.example/feeds", feed_id);
        CircleHttpApi.loadDeleteFeed(params, new HttpSuccessResult<Boolean>() {
            @Override
            public void onSuccessResult(Boolean aBoolean) {
                if (aBoolean) {
                    Toast.makeText(PersonDataActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonDataActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReturnCode(int code) {
                CodeReturn.setReturnCode(code, PersonDataActivity.this);
            }

            @Override
            public void onHttpError(Throwable error, boolean isOnCallback) {
                CodeReturn.setOnToastError(PersonDataActivity.this);
            }
        });
    }

    /**
     * 取消喜欢列表(取消喜欢)
     *
     * @param feed_id
     */
    public void DeleteLike(String feed_id, final int like_pisition) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Besides the feed id and token, the unlike request also carries the profile owner's
            // u_id.
            RequestParams params = CircleHttpApi.RequestParamsDeleteLikeReqult("https://p1.app.example/feeds/like", feed_id, UserInfoData.getUserToken(), u_id);
            // Captured before sending, for the same reason as in PostLike.
            final CircleList.CircleResultVo likeItem = result.get(like_pisition);
            CircleHttpApi.loadDeleteLike(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    if (aBoolean) {
                        // Mirror of PostLike: 6 likes become 5 and is_like turns false on the
                        // captured row.
                        int like_count = likeItem.getLike_count();
                        like_counts = like_count - 1;
                        likeItem.setLike_count(like_counts);
                        likeItem.setIs_like(false);
                        mCircleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each tab click sets tabIndex and the indicator colours before anything else. A load it
        // starts will then see its own tab as selected when the response arrives.
        int id = v.getId();
        if (id == R.id.me_layout_home) {
            tabIndex = 1;
            initColor(R.color.btn_update, R.color.white, R.color.white);
            // With no adapter yet, the list is fetched and the callback attaches it. Otherwise the
            // cached adapter is reattached at once, with no new request.
            if (mCircleAdapter == null) {
                loadCircleDataList(UserInfoData.getUserToken(), String.valueOf(page), u_id, timestamp);
            } else {
                mListView.setAdapter(mCircleAdapter);
                preson_text_hint.setVisibility(View.GONE);
                // The hint is hidden, then shown with the tab's empty text only if the cached
                // adapter has 0 rows. Tabs 2 and 3 below follow the same pattern.
                if (mCircleAdapter.getCount() == 0) {
                    preson_text_hint.setVisibility(View.VISIBLE);
                    preson_text_hint.setText("咦，这里冷清的长草了~");
                }
            }
        } else if (id == R.id.me_layout_attention) {
            tabIndex = 2;
            initColor(R.color.white, R.color.btn_update, R.color.white);
            if (mFollowAdapter == null) {
                loadFollowDataList();
            } else {
                mListView.setAdapter(mFollowAdapter);
                preson_text_hint.setVisibility(View.GONE);
                if (mFollowAdapter.getCount() == 0) {
                    preson_text_hint.setVisibility(View.VISIBLE);
                    preson_text_hint.setText("你还没有任何关注");
                }
            }
        } else if (id == R.id.me_layout_fans) {
            tabIndex = 3;
            initColor(R.color.white, R.color.white, R.color.btn_update);
            if (mFansAdapter == null) {
                loadFansDataList();
            } else {
                mListView.setAdapter(mFansAdapter);
                preson_text_hint.setVisibility(View.GONE);
                if (mFansAdapter.getCount() == 0) {
                    preson_text_hint.setVisibility(View.VISIBLE);
                    preson_text_hint.setText("竟然没有粉丝，好桑心。。。");
                }
            }
        } else if (id == R.id.me_btn_update_message) {
            Intent intent = new Intent();
            intent.setClass(this, UpdatePersonalActivity.class);
            startActivity(intent);
        } else if (id == R.id.person_text_attention) {
            // When not logged in, no request is sent and the login popup opens centred over the
            // root layout.
            if (UserInfoData.getIsLogin()) {
                // The button text is the follow state set by the callbacks. Any other text makes
                // the click do nothing.
                String s = person_text_attention.getText().toString();
                if (s.equals("+关注")) {
                    if (UserInfoData.getUserToken() == null) {
                        CodeReturn.setReturnCode(220102, this);
                    } else {
                        // Follows u_id. Only a true response switches the button to "已关注" with the
                        // ygz background.
                        RequestParams params = CircleHttpApi.RequestParamsPostFollowReqult(UserInfoData.getUserToken(), u_id);
                        CircleHttpApi.loadPostFollow(params, new HttpSuccessResult<Boolean>() {
                            @Override
                            public void onSuccessResult(Boolean aBoolean) {
                                if (aBoolean) {
                                    person_text_attention.setText("已关注");
                                    person_text_attention.setBackgroundResource(R.color.ygz);
                                }
                            }

                            @Override
                            public void onReturnCode(int code) {
                                CodeReturn.setReturnCode(code, PersonDataActivity.this);
                            }

                            @Override
                            public void onHttpError(Throwable error, boolean isOnCallback) {
                                CodeReturn.setOnToastError(PersonDataActivity.this);
                            }
                        });
                    }
                } else if (s.equals("已关注")) {
                    dialog();
                }
            } else {
                LoginPopupWindow loginPopupWindow = new LoginPopupWindow(this);
                loginPopupWindow.showAtLocation((View) PersonDataActivity.this.findViewById(R.id.person_layout_date), Gravity.CENTER, 0, 0);
                loginPopupWindow.setOnLoginListener(new LoginPopupWindow.onLoginListener() {
                    @Override
                    public boolean setOnIsLogin(boolean is_login) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Sets each tab's indicator background, with callers passing btn_update for the selected tab
     * and white for the other two.
     */
    private void initColor(int color1, int color2, int color3) {
        me_text_color_home.setBackgroundResource(color1);
        me_text_color_attention.setBackgroundResource(color2);
        me_text_color_fans.setBackgroundResource(color3);
    }

    private void loadFollowDataList() {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Requests the list of users that u_id follows.
            RequestParams requestParams = HttpMeApi.RequestParamList("https://p1.app.example/relation/follow", UserInfoData.getUserToken(), u_id);
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {
                @Override
                public void onSuccessResult(List<ListBeanData.ResultBean> result) {
                    // The new list also becomes hitsList, shared with the fans loader.
                    hitsList = result;
                    if (mFollowAdapter == null) {
                        // The first response creates the adapter from this list. Later responses
                        // refill the existing one with clearList then addList.
                        mFollowAdapter = new ListBeanAdapter(result, PersonDataActivity.this,true);
                    } else {
                        mFollowAdapter.clearList();
                        mFollowAdapter.addList(hitsList);
                    }
                    // Only a still-selected followings tab gets the adapter and hint, so switching
                    // tabs before the reply arrives leaves the list on screen alone.
                    if (tabIndex == 2) {
                        mListView.setAdapter(mFollowAdapter);
                        mFollowAdapter.notifyDataSetChanged();
                    }
                    if (tabIndex == 2) {
                        preson_text_hint.setVisibility(View.GONE);
                    }
                    if (tabIndex == 2 && hitsList.size() == 0) {
                        preson_text_hint.setVisibility(View.VISIBLE);
                        preson_text_hint.setText("你还没有任何关注");
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    private void loadFansDataList() {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // Same flow as loadFollowDataList, but it requests u_id's fans and uses tabIndex 3 and
            // the fans empty text.
            RequestParams requestParams = HttpMeApi.RequestParamList("https://p1.app.example/relation/fans", UserInfoData.getUserToken(), u_id);
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {
                @Override
                public void onSuccessResult(List<ListBeanData.ResultBean> result) {
                    // Overwrites hitsList even if it held the followings list.
                    hitsList = result;
                    if (mFansAdapter == null) {
                        mFansAdapter = new ListBeanAdapter(result, PersonDataActivity.this,true);
                    } else {
                        mFansAdapter.clearList();
                        mFansAdapter.addList(hitsList);
                    }
                    if (tabIndex == 3) {
                        mListView.setAdapter(mFansAdapter);
                        mFansAdapter.notifyDataSetChanged();
                    }
                    if (tabIndex == 3) {
                        preson_text_hint.setVisibility(View.GONE);
                    }
                    if (tabIndex == 3 && hitsList.size() == 0) {
                        preson_text_hint.setVisibility(View.VISIBLE);
                        preson_text_hint.setText("竟然没有粉丝，好桑心。。。");
                    }
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, PersonDataActivity.this);
                }

                @Override
                public void onHttpError(Throwable error, boolean isOnCallback) {
                    CodeReturn.setOnToastError(PersonDataActivity.this);
                }
            });
        }
    }

    // Re-checks the tab position every 50ms until scrolling stops
    final Handler tabHandler = new Handler() {
        // Only flush has a body. It is driven by the Timer tasks, and nothing in this class calls
        // publish or close.
        @Override
        public void publish(final LogRecord record) {

        }

        // Each call places the tab bar, then compares the scroll with lastScroolY. Readings of 300
        // then 340 schedule another call in 50 ms, and two equal readings end the chain.
        @Override
        public void flush() {
            checkTabButtons();
            if(lastScroolY != mRelayout.getScrollY()) {
                lastScroolY = mRelayout.getScrollY();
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

        @Override
        public void close() {

        }
    };

}
