/*
 * Shows one user's home page: a header with cover, avatar, name, profile and follow counts sits
 * above a list whose adapter changes among three tabs (feeds, themes and collections). The uid
 * comes from the launch extras, or from a link's uid query when there is one, and isMyself
 * compares it with the logged-in user to decide editing rights, feed caching and which collection
 * view to use. Each network load raises currentRequestTask and ends in onRequestFinish, which
 * hides the spinner only when the count returns to zero. Tab changes go through switchTag, which
 * saves the scroll position and hands the right adapter to switchAdapter; finished loads call
 * switchAdapter again so the visible tab redraws. On the user's own page, a cover change runs
 * camera or picker, then the system crop, scaling, upload and a server update.
 */
package com.zendatia.app.information.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.common.activity.PictureShowActivity;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.eventbus.AttentionPersonsNotify;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.imagePicker.MyCameraActivity;
import com.zendatia.app.information.HttpPersonApi.PersonHttpApi;
import com.zendatia.app.information.adapter.CollectionAllAdapter;
import com.zendatia.app.information.adapter.CollectionThemeAdapter;
import com.zendatia.app.information.adapter.MyThemeDetailAdapter;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.information.bean.ThemeCollectionResult;
import com.zendatia.app.information.bean.UserInfoPerson;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.me.activity.UpdatePersonalActivity;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.ScrollListUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.feed.FeedListVideoController;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.util.permission.PermissionsChecker;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.PullListView;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户的个人中心详情页面
 */
public class PersonHomePageActivity extends FeedListVideoGroupActivity implements View.OnClickListener {
    /**
     * Pencil next to the profile line; fillPersonData makes it visible only on the user's own
     * page.
     */
    ImageView iv_input_edit;
    /**
     * Request codes for startActivityForResult. onActivityResult sends picker and camera results
     * on to cropping, and sends the crop result on to scaling and upload.
     */
    private static final int REQUEST_IMAGE_PICKER = 1;
    private static final int REQUEST_IMAGE_CAMERA = 2;
    private static final int REQUEST_CUTTING = 3;
    ImageView iv_cover;
    HeaderView hv_header;
    TextView tv_name;
    ImageView iv_sex;
    LinearLayout rl_certification_info;
    TextView tv_certification_info;
    TextView tv_attention_num;
    TextView tv_fans_num;
    TextView tv_add_attention;
    LinearLayout ll_tags;
    TextView tv_my_feeds;
    TextView tv_my_theme;
    TextView tv_collection;
    LinearLayout return_relative;
    ImageView title_settings;
    private FeedListAdapter myFeedsAdapter;
    private MyThemeDetailAdapter myThemeAdapter;
    private CollectionThemeAdapter collectionThemeAdapter;
    private CollectionAllAdapter collectionAllAdapter;
    PullListView lv;
    private UserEngine userEngine;
    private BaseAdapter currentAdapter;
    private static final String SHARE_PERSON_HOME_PAGE = "分享个人主页";
    private static final String REPORT_PERSON_HOME_PAGE = "举报";
    /**
     * Labels of the cover popup menu. The popup listener switches on the chosen label text, so
     * each label is also the key it compares.
     */
    private static final String UPDATE_COVER_CAMERA = "拍一张";
    private static final String UPDATE_COVER_ALBUM = "从相册中选择";
    LinearLayout ll_all;
    /**
     * Uid of the user whose page this is. It is read from KEY_UID and replaced by a link's uid
     * query in handleScheme. When it is empty, the feed and collection loads send nothing.
     */
    private String mUid;
    ProgressBar pb_right;
    /**
     * Footer shown in place of rows when a tab has loaded and is empty. initData sets its height
     * once, so that it fills the screen below the header.
     */
    private NoContentView noContentView;
    TextView top_image;
    /**
     * Last feed page shown. A pull-down resets it to 1 and load-more asks for the next one. The
     * cached page drawn before the network answers is stored as 0.
     */
    private int currentMyFeedsPage = 1;
    /**
     * Selected tab, one of the three TYPE_ constants. It is null until the first switchTag in
     * initData, and the string switches on it rely on it being set by then.
     */
    private String currentPageType;

    /**
     * Tab keys. They are also accepted as the turnType launch extra, which picks the tab the page
     * opens on.
     */
    public  static final String TYPE_MY_FEEDS ="my_feeds";
    public  static final String TYPE_MY_THEME ="my_theme";
    public  static final String TYPE_COLLECT ="type_collect";

    /**
     * Header inflated once and added to the list, so it scrolls with every tab's rows. The scroll
     * listener reads its top to fade the title bar.
     */
    private RelativeLayout headerView;
    /**
     * Saved list position per tab, keyed by tab type. switchTag writes it when a tab is left, and
     * switchAdapter reads it back when that tab's adapter is set again.
     */
    private Map<String, ScrollYstate> scrollYMap;
    TextView tv_return;
    LinearLayout ll_title;
    /**
     * Output file URI handed to the crop activity. The REQUEST_CUTTING branch decodes the cropped
     * image from it.
     */
    private Uri zoomPhotoUri;
    private PermissionsChecker checker;
    SwipyRefreshLayout srl;
    /**
     * Path given to the camera activity. It is stored before launch so that the
     * REQUEST_IMAGE_CAMERA result can find the photo.
     */
    private String mCameraImagePath;
    private List<FeedBean> myFeedsList;
    private List<MyThemeResult.ThemeBean> myThemeList;
    private List<ThemeCollectionResult.CollectTheme> collectThemeList;
    /**
     * When true, the next loadThemeCollection starts at offset 0 and clears the list. It is set by
     * pull-down and reset as soon as a load starts.
     */
    private boolean reloadThemeCollection;
    /**
     * Count of network loads in flight. Each load adds one and each outcome calls onRequestFinish,
     * so the spinner stays up until every load has ended.
     */
    private int currentRequestTask;
    /**
     * Statistics key chosen in initData (master or guest). It is passed to every adapter and to
     * the click statistics.
     */
    private String currentStatistics;
    LinearLayout ll_tab_title;
    /**
     * Theme to select when the theme tab first loads. loadMyThemes clears it after its first use.
     */
    private String turnThemeId;
    private String turnType;
    private static final String KEY_UID = "key_uid";
    private static final String KEY_TURN_THEME_ID = "key_turn_theme_id";
    private static final String KEY_TURN_TYPE = "key_turn_type";
    /**
     * Target size for the cropped cover before it is saved and uploaded.
     */
    private static final int coverWidth = 700;
    private static final int coverHeight = 1300;
    /**
     * Guards the first switchTag in initData.
     */
    private boolean hasInit = false;
    /**
     * Marks adapters whose data has arrived at least once. switchAdapter shows the empty footer
     * only for a marked adapter, so a tab that is still loading never shows the no-content view.
     */
    private Map<BaseAdapter, Boolean> hasLoadedMap;
    private AbsListView.LayoutParams headerParams;
    private UserInfoPerson currentUserInfoPerson;
    private FileEngine fileEngine;
    /**
     * Drives video playback in the feed rows. It is bound to the feed adapter, destroyed when
     * another tab or pause takes over, and resumed in onResume.
     */
    private FeedListVideoController feedListVideoController;
    private final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_home_page);
        initView();
        initData();
    }

    private void initView() {
        noContentView = new NoContentView(PersonHomePageActivity.this);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);
        lv = (PullListView) findViewById(R.id.lv);
        // The header is inflated without a parent, so it gets no layout params from the inflater;
        // AbsListView params are set explicitly below, as list headers need.
        headerView = (RelativeLayout) View.inflate(PersonHomePageActivity.this, R.layout.header_person_home_page, null);
        iv_cover = (ImageView) headerView.findViewById(R.id.iv_cover);
        hv_header = (HeaderView) headerView.findViewById(R.id.hv_header);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        iv_sex = (ImageView) headerView.findViewById(R.id.iv_sex);
        tv_attention_num = (TextView) headerView.findViewById(R.id.tv_attention_num);
        tv_fans_num = (TextView) headerView.findViewById(R.id.tv_fans_num);
        tv_certification_info = (TextView) headerView.findViewById(R.id.tv_certification_info);
        rl_certification_info = (LinearLayout) headerView.findViewById(R.id.rl_certification_info);
        iv_input_edit = (ImageView) headerView.findViewById(R.id.iv_input_edit);
        tv_add_attention = (TextView) headerView.findViewById(R.id.tv_add_attention);
        ll_tags = (LinearLayout) headerView.findViewById(R.id.ll_tags);
        tv_my_feeds = (TextView) headerView.findViewById(R.id.tv_my_feeds);
        tv_my_theme = (TextView) headerView.findViewById(R.id.tv_my_theme);
        tv_collection = (TextView) headerView.findViewById(R.id.tv_collection);
        ll_all = (LinearLayout) headerView.findViewById(R.id.ll_all);
        return_relative = (LinearLayout) findViewById(R.id.return_relative);
        tv_return = (TextView) findViewById(R.id.text_return);
        top_image = (TextView) findViewById(R.id.top_image);
        title_settings = (ImageView) findViewById(R.id.title_settings);
        pb_right = (ProgressBar) findViewById(R.id.pb_right);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_tab_title = (LinearLayout) findViewById(R.id.ll_tab_title);

        // Fixed header height of 284.5 dp in pixels. The scroll listener reads this same height
        // back through getLayoutParams when it works out how far the header has scrolled.
        headerParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 284.5f));

        headerView.setLayoutParams(headerParams);

        return_relative.setVisibility(View.VISIBLE);
        title_settings.setImageResource(R.mipmap.menu_more_white);
        title_settings.setBackground(null);
        title_settings.setVisibility(View.VISIBLE);
        // The title bar starts fully transparent over the cover. mutate keeps this alpha change on
        // this drawable only, and the scroll listener later raises it toward 255.
        ll_title.getBackground().mutate().setAlpha(0);

        return_relative.setOnClickListener(this);
        title_settings.setOnClickListener(this);
        tv_my_feeds.setOnClickListener(this);
        tv_my_theme.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_fans_num.setOnClickListener(this);
        tv_attention_num.setOnClickListener(this);
        tv_add_attention.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        hv_header.setOnClickListener(this);
        rl_certification_info.setOnClickListener(this);

        // Pads the title bar by the value from getTitleBarPadding and grows its height by the same
        // amount, so the added space goes above its content instead of squeezing it.
        ll_title.setPadding(0, CommonUtil.getTitleBarPadding(this), 0, 0);
        ll_title.getLayoutParams().height = ll_title.getLayoutParams().height + CommonUtil.getTitleBarPadding(this);

        // Pull-down refresh reloads the person header and then the visible tab from its start.
        lv.setOnPullListener(new PullListView.OnPullListener() {
                                 @Override
                                 public void onPull() {
                                     // The spinner replaces the settings icon until
                                     // onRequestFinish sees every load done and swaps them back.
                                     pb_right.setVisibility(View.VISIBLE);
                                     title_settings.setVisibility(View.GONE);
                                     loadPersonData(mUid);

                                     // Maps the tab string to an index. An unmatched value leaves
                                     // -1, and then only the person data is reloaded.
                                     int type = -1;
                                     switch (currentPageType) {
                                         case TYPE_MY_FEEDS:
                                             type = 0;
                                             break;
                                         case TYPE_MY_THEME:
                                             type = 1;
                                             break;
                                         case TYPE_COLLECT:
                                             type = 2;
                                             break;
                                     }
                                     switch (type) {
                                         case 0:
                                             // Page 1 makes showPersonFeedsListUi clear the list
                                             // before adding the rows, so the pull-down replaces
                                             // the feeds instead of appending to them.
                                             currentMyFeedsPage = 1;
                                             loadMyFeeds(currentMyFeedsPage,mUid,null);
                                             break;

                                         case 1:
                                             loadMyThemes(mUid);
                                             break;

                                         case 2:
                                             // The user's own collect tab has nothing to page
                                             // here. Its three counts come back through
                                             // loadPersonData, fillPersonData and
                                             // refreshCollectionAll. For another user, the reload
                                             // flag makes the collection restart at offset 0.
                                             if (!isMyself()) {
                                                 reloadThemeCollection = true;
                                                 loadThemeCollection();
                                             }
                                             break;

                                     }

                                 }

                             }
        );

        // Pulling at the bottom acts as load-more. switchTag enables it only for the feed tab and
        // for another user's collect tab.
        srl.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                                     @Override
                                     public void onRefresh(SwipyRefreshLayoutDirection direction) {
                                         switch (currentPageType) {
                                             case TYPE_MY_FEEDS:
                                                 // Asks for the page after the last one shown. For
                                                 // example, with pages 1 and 2 shown,
                                                 // currentMyFeedsPage is 2, page 3 is requested, and
                                                 // showPersonFeedsListUi appends it and stores 3.
                                                 loadMyFeeds(currentMyFeedsPage + 1,mUid,null);
                                                 break;

                                             case TYPE_MY_THEME:
                                                 loadMyThemes(mUid);
                                                 break;

                                             case TYPE_COLLECT:
                                                 // Another user's collection continues from the
                                                 // number of rows already held, because
                                                 // reloadThemeCollection is false here.
                                                 if (!isMyself()) {
                                                     loadThemeCollection();
                                                 }
                                                 break;

                                         }

                                     }
                                 }
        );
    }

    private void initData() {

        hasLoadedMap = new HashMap<>();
        checker = new PermissionsChecker(this);
        // Sizes the empty footer once the header has been measured, so that footer and header
        // together fill the screen. For example, a 1920 px screen, a 72 px status bar and an 853
        // px header give 995 px. hasMeasure limits this to the first pass, and returning true
        // never cancels drawing.
        headerView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    private boolean hasMeasure;
                    @Override
                    public boolean onPreDraw() {
                        if (!hasMeasure) {
                            int headerHeight = PersonHomePageActivity.this.headerView.getHeight();
                            int statusBarHeight = CommonUtil.getStatusBarHeight(PersonHomePageActivity.this);
                            int screenHeight = PersonHomePageActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                            int noContentHeight = screenHeight - statusBarHeight - headerHeight;
                            LogUtil.i("pik", "headerHeight : " + headerHeight + "---statusBarHeight : " + statusBarHeight + "---screenHeight : " + screenHeight + "---noContentHeight : " + noContentHeight);
                            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, noContentHeight);
                            PersonHomePageActivity.this.noContentView.setLayoutParams(layoutParams);
                            hasMeasure = true;
                        }
                        return true;
                    }

                }
        );

        // Engines come from the shared BeanFactory and are used for the user, feed, follow,
        // collection and cover requests below.
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        fileEngine = BeanFactory.getFactory().getInstance(FileEngine.class);
        myFeedsList = new ArrayList<>();
        mUid = getIntent().getStringExtra(KEY_UID);
        // Runs after the extra is read, so a link's uid overrides KEY_UID. isMyself below depends
        // on the final mUid.
        handleScheme();
        turnThemeId = getIntent().getStringExtra(KEY_TURN_THEME_ID);
        turnType = getIntent().getStringExtra(KEY_TURN_TYPE);
        // The user's own page shows the stored avatar before the network answers, hides the follow
        // button and uses the master statistics keys. Everyone else's page uses the guest keys.
        if (isMyself()) {
            String avatarMiddle = UserInfoData.getAvatarInfo().getMiddle();
            hv_header.loadHeader(avatarMiddle);
            tv_add_attention.setVisibility(View.GONE);
            currentStatistics = "PERSONAL_HOME_MASTER_DETAIL";
            StatisticsHelper.statisticsNum("PERSONAL_HOME_MASTER_PAGE");
        }else {
            currentStatistics = "PERSONAL_HOME_GUEST_DETAIL";
            StatisticsHelper.statisticsNum("PERSONAL_HOME_GUEST_PAGE");
        }
        // The header goes in before switchTag sets the first adapter, so it is part of the list
        // from the start.
        lv.addHeaderView(headerView);
        if (!hasInit) {
            // A turnType extra opens that tab directly. Without one, the page opens on feeds.
            if (TextUtils.isEmpty(turnType)) {
                switchTag(TYPE_MY_FEEDS);
            } else {
                switchTag(turnType);
            }
            hasInit = true;

        }

        // The same listener class is handed again to the video controller when the feed tab builds
        // its adapter.
        lv.setOnScrollListener(new MyOnScrollListener());
    }

    private void loadPersonData(String u) {
        // Without a token, error code 220102 is passed to CodeReturn and nothing is loaded. The
        // request counter is not touched, so no finish is owed.
        if (UserInfoData.getUserToken() == null){
            CodeReturn.setReturnCode(220102,PersonHomePageActivity.this);
        }else {
            Log.d("pik", "u:" + u);
            // Success and error both call onRequestFinish, which balances this increment.
            currentRequestTask++;
            userEngine.loadUserInfo(PersonHomePageActivity.this, u, new HttpCommonCallBack<UserInfoPerson>() {
                @Override
                public void onResponse(UserInfoPerson person) {
                    fillPersonData(person);
                    onRequestFinish();
                }

                @Override
                public void onError(Exception ex) {
                    onRequestFinish();
                }
            });
        }
    }

    /**
     * Called with the cached row from onResume and again with the network answer. Writing the
     * person back to the database lets the next resume draw the header at once.
     */
    private void fillPersonData(UserInfoPerson person) {
        MyDatabase.getInstance().getUserInfoPersonDao().insertUserInfoPerson(person);
        currentUserInfoPerson = person;
        tv_name.setText(person.getNickname());
        String avatarMiddle = person.getAvatar().getMiddle();
        hv_header.loadHeader(avatarMiddle);
        String cover = person.getCover();
        MyImageLoaderHelper.Builder.create(this).
                load(cover).
                placeHolder(R.mipmap.cover).
                error(R.mipmap.cover).
                target(iv_cover).
                execute();
        top_image.setText(currentUserInfoPerson.getNickname());
        // Sex values other than 0 and 1 leave the icon as it was.
        int sex = person.getSex();
        if (sex == 0) {      //女
            iv_sex.setImageResource(R.mipmap.female);
        } else if (sex == 1) { //男
            iv_sex.setImageResource(R.mipmap.male);
        }
        // Role 0–9 hides the VIP tag and shows the intro. Role 10–19 shows the VIP tag and the
        // theme tab and uses the official intro. Either way an empty text falls back to the
        // no-certification string, and a role outside both ranges leaves the profile empty.
        int role_type = person.getRole_type();
        String profile = "";
        if (role_type >= 0 && role_type <= 9) {
            hv_header.setVipTagVisibility(View.GONE);
            if (TextUtils.isEmpty(person.getIntro())) {
                profile = getString(R.string.no_certification);
            } else {
                profile = person.getIntro();
            }
        } else if (role_type >= 10 && role_type <= 19) {
            hv_header.setVipTagVisibility(View.VISIBLE);
            tv_my_theme.setVisibility(View.VISIBLE);

            profile = person.getOfficial_intro();
            if (TextUtils.isEmpty(profile)) {
                profile = getString(R.string.no_certification);
            }
        }
        // On the user's own page the intro replaces whatever the role chose, and the edit pencil
        // appears.
        if (isMyself()) {
            iv_input_edit.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(person.getIntro())) {
                profile = getString(R.string.no_certification);
            } else {
                profile = person.getIntro();
            }
        }

        tv_certification_info.setText(profile);

        tv_attention_num.setText(getResources().getString(R.string.guanzhu) + "  " + person.getCount().getFollowing());
        tv_fans_num.setText(getResources().getString(R.string.fensi) + "  " + person.getCount().getFans());
        setAttentionButton(person.is_follow());
        // Keeps the own collect tab's three counts in step with the person just shown.
        refreshCollectionAll();
    }

    public void loadMyFeeds(int page, String u,String lastTimestamp) {
        // u only decides whether to load; the request names mUid. Each success goes through
        // showPersonFeedsListUi, which calls onRequestFinish.
        if (!TextUtils.isEmpty(u)) {
            currentRequestTask++;
            userEngine.loadPersonFeedsList(PersonHomePageActivity.this,mUid, page,new HttpCommonCallBack<List<FeedBean>>(
                            new TypeToken<List<FeedBean>>() {
                            }
                    ) {
                        @Override
                        public void onResponse(List<FeedBean> feedBeanList) {
                            // Only the own feeds' first page is cached, for the next start of this page.
                            if (isMyself() && page == 1){
                                saveDatabase(feedBeanList);
                            }
                            showPersonFeedsListUi(feedBeanList, page);
                        }

                        @Override
                        public void onError(Exception ex) {
                            onRequestFinish();
                        }
                    }
            );
        }
    }

    private void showPersonFeedsListUi(List<FeedBean> feedBeanList, int page) {
        // Marks the feeds as loaded, so an empty result shows the no-content footer. If the page
        // was zero, this first load then clears nothing, because only page 1 clears.
        hasLoadedMap.put(myFeedsAdapter, true);
        currentMyFeedsPage = page;
        srl.setRefreshing(false);
        // A cached page arrives as page 0 and is appended to the empty list. The network's page 1
        // then clears that cache view and replaces it. Later pages are appended.
        if (currentMyFeedsPage == 1) {
            myFeedsList.clear();
        }
        myFeedsList.addAll(feedBeanList);
        // While another tab is visible, the rows only collect in myFeedsList, and switchTag shows
        // them when the feed tab comes back.
        if (currentPageType.equals(TYPE_MY_FEEDS)) {
            switchAdapter(currentPageType, myFeedsAdapter);
        }
        onRequestFinish();
    }

    public void loadMyThemes(String u) {
        // Same token rule as loadPersonData. When the token or u is missing, the counter is not
        // raised.
        if (UserInfoData.getUserToken() == null){
            CodeReturn.setReturnCode(220102,PersonHomePageActivity.this);
        }else {
            if (!TextUtils.isEmpty(u)) {
                currentRequestTask++;
                PersonHttpApi.loadMyThemes(u, new HttpSuccessResult<MyThemeResult>() {
                    @Override
                    public void onSuccessResult(MyThemeResult myThemeResult) {
                        // Marks the adapter that existed before this load. A non-empty result then
                        // replaces that adapter with a new one below.
                        hasLoadedMap.put(myThemeAdapter, true);
                        myThemeList = myThemeResult.getList();
                        if (myThemeList != null) {
                            if (!myThemeList.isEmpty()) {
                                // Selects the last theme whose id matches turnThemeId, or position
                                // 0. Clearing turnThemeId afterwards means that later reloads
                                // start at the top.
                                int itemPosition=0;
                                // 定位到需要跳转的主题
                                if (!TextUtils.isEmpty(turnThemeId)){
                                    for (int i = 0; i < myThemeList.size(); i++) {
                                        MyThemeResult.ThemeBean themeBean = myThemeList.get(i);
                                        if (themeBean.getTheme_id().equals(turnThemeId)){
                                            itemPosition=i;
                                        }
                                    }
                                    turnThemeId=null;
                                }
                                // Only a non-empty list builds a new adapter. A null or empty
                                // result keeps the previous adapter and its rows.
                                myThemeAdapter = new MyThemeDetailAdapter(PersonHomePageActivity.this, myThemeList, itemPosition,currentStatistics);
                            }
                        }
                        // The result is redrawn only while the theme tab is visible.
                        if (currentPageType.equals(TYPE_MY_THEME)) {
                            switchAdapter(currentPageType, myThemeAdapter);
                        }
                        onRequestFinish();
                    }

                    @Override
                    public void onReturnCode(int returnCode) {
                        CodeReturn.setReturnCode(returnCode,PersonHomePageActivity.this);
                        // Code 0 is followed by onSuccessResult, which finishes the request.
                        if (returnCode != 0) {
                            onRequestFinish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable error, boolean isServerError) {
                        CodeReturn.setOnToastError(PersonHomePageActivity.this);
                        onRequestFinish();
                    }

                });
            }
        }

    }

    /**
     * Offset paging: start is the number of rows already held (0 for a pull-down), and 0 means a fresh load that clears
     * the list. collectThemeList must exist; every caller runs only after switchTag has created it
     * for another user's collect tab.
     */
    private void loadThemeCollection() {
        if (!TextUtils.isEmpty(mUid)) {
            // For example, with 20 rows held and no reload requested, start is 20 and the new rows
            // are appended. A pull-down sets the flag, so start is 0 and the list is cleared in
            // the response.
            final int start = reloadThemeCollection ? 0 : collectThemeList.size();
            reloadThemeCollection = false;
            currentRequestTask++;
            userEngine.loadThemeCollectionList(PersonHomePageActivity.this, mUid, start,new HttpCommonCallBack<List<ThemeCollectionResult.CollectTheme>>(
                            new TypeToken<List<ThemeCollectionResult.CollectTheme>>() {
                            }
                    ) {
                        @Override
                        public void onResponse(List<ThemeCollectionResult.CollectTheme> collectThemes) {
                            hasLoadedMap.put(collectionThemeAdapter, true);
                            if (start==0) {
                                collectThemeList.clear();
                            }
                            collectThemeList.addAll(collectThemes);
                            // switchTag normally creates the adapter first. This covers the case
                            // where it does not exist yet, so there is always an adapter to show.
                            if (collectionThemeAdapter == null) {
                                collectionThemeAdapter = new CollectionThemeAdapter(PersonHomePageActivity.this, collectThemeList,currentStatistics);
                            }
                            if (currentPageType.equals(TYPE_COLLECT)) {
                                switchAdapter(currentPageType, collectionThemeAdapter);
                            }
                            onRequestFinish();
                        }

                        @Override
                        public void onError(Exception ex) {
                            onRequestFinish();
                        }
                    }
            );
        }
    }

    /**
     * Opens the page for uid u. turnType picks the first tab, and turnThemeId picks which theme to
     * select when the theme tab loads. Null extras open the feed tab at its top.
     */
    public static void startPersonHomePageActivity(Context context, String u, String turnType, String turnThemeId) {
        Intent intent = getNewIntent(context, PersonHomePageActivity.class);
        intent.putExtra(KEY_UID, u);
        intent.putExtra(KEY_TURN_THEME_ID, turnThemeId);
        intent.putExtra(KEY_TURN_TYPE, turnType);
        context.startActivity(intent);
    }

    /**
     * Same, without a theme to select.
     */
    public static void startPersonHomePageActivity(Context context, String u, String turnType) {
        startPersonHomePageActivity(context, u, turnType, null);
    }

    /**
     * Opens the feed tab for u.
     */
    public static void startPersonHomePageActivity(Context context, String u) {
        startPersonHomePageActivity(context, u, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_settings:
                // Sharing waits for the person data. The text is the intro for role 0–9, with a
                // fixed slogan when the intro is empty. For role 10–19 it is the official intro
                // with a certification prefix, and it stays empty for other roles.
                if (currentUserInfoPerson != null) {
                    StatisticsHelper.statistics(currentStatistics, "事件", "个人主页分享点击");
                    if (currentUserInfoPerson != null) {
                        String mShareContent = "";
                        int role_type = currentUserInfoPerson.getRole_type();
                        if (role_type >= 0 && role_type <= 9) {
                            if (!TextUtils.isEmpty(currentUserInfoPerson.getIntro())) {
                                mShareContent = currentUserInfoPerson.getIntro();
                            } else {
                                mShareContent = "皮影客，三分钟做部动画片！";
                            }
                        } else if (role_type >= 10 && role_type <= 19) {
                            mShareContent = currentUserInfoPerson.getOfficial_intro();
                            if (!TextUtils.isEmpty(mShareContent)) {
                                mShareContent = "皮影客认证：" + mShareContent;
                            }
                        }

                        ShareContentUtil.openUmengSharePersonHomePage(this, mUid, currentUserInfoPerson.getAvatar().getMiddle(), currentUserInfoPerson.getNickname(), mShareContent);
                    }

                }
                break;
            case R.id.iv_cover:
                // Only the user's own cover can be changed. Either menu choice ends in
                // onActivityResult and then in startPhotoZoom.
                if (isMyself()) {
                    StatisticsHelper.statistics(currentStatistics, "事件", "封面点击");
                    List<String> menus = new ArrayList<>();
                    menus.add(UPDATE_COVER_CAMERA);
                    menus.add(UPDATE_COVER_ALBUM);
                    BottomMenuPopupWindowHelper.showPopMenu(this, "更换封面", menus, new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {
                        @Override
                        public void onClick(int position, String menu) {
                            switch (menu) {
                                case UPDATE_COVER_CAMERA:
                                    openCamera();
                                    break;
                                case UPDATE_COVER_ALBUM:
                                    // The picker's chosen path comes back in the "image" extra,
                                    // which REQUEST_IMAGE_PICKER reads.
                                    startActivityForResult(
                                            new Intent(PersonHomePageActivity.this, ImagePickerActivity.class).putExtra(
                                                    "need_row_image",
                                                    true
                                            ),
                                            REQUEST_IMAGE_PICKER
                                    );
                                    break;
                            }
                        }
                    });
                }

                break;

            case R.id.tv_my_feeds:
                StatisticsHelper.statistics(currentStatistics, "事件", "作品页签");
                switchTag(TYPE_MY_FEEDS);
                break;

            case R.id.tv_my_theme:
                StatisticsHelper.statistics(currentStatistics, "事件", "主题页签");
                switchTag(TYPE_MY_THEME);
                break;

            case R.id.tv_collection:
                StatisticsHelper.statistics(currentStatistics, "事件", "收藏页签");
                switchTag(TYPE_COLLECT);
                break;

            case R.id.tv_add_attention:
                // Following needs the loaded person. Unfollowing asks for confirmation first,
                // while following is sent at once.
                if (currentUserInfoPerson != null) {
                    if (currentUserInfoPerson.is_follow()) {
                        NormalDialog cancelAttentionDialog = new NormalDialog(
                                PersonHomePageActivity.this,
                                getResources().getString(R.string.dialog_tip_cancel_attention_title),
                                "",
                                getResources().getString(R.string.pickerview_submit),
                                getResources().getString(R.string.pickerview_cancel));
                        cancelAttentionDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                            @Override
                            public void onPositive() {
                                cancelAttention();
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                        cancelAttentionDialog.show();
                    } else {
                        addAttention();
                    }
                }
                break;
            case R.id.tv_attention_num:
                // The fans and following lists open for mUid with their state string. An empty uid
                // does nothing.
                if (!TextUtils.isEmpty(mUid)) {
                    MyFansAndAttentionActivity.startMyFansAndAttentionActivity(PersonHomePageActivity.this, "state_attention", mUid);
                }
                break;

            case R.id.tv_fans_num:
                if (!TextUtils.isEmpty(mUid)) {
                    MyFansAndAttentionActivity.startMyFansAndAttentionActivity(PersonHomePageActivity.this, "state_fans", mUid);
                }
                break;

            case R.id.return_relative:
                finish();
                break;

            case R.id.hv_header:
                // On the user's own page the avatar opens profile editing. On other pages it shows
                // the large avatar once the person is loaded.
                if (isMyself()) {
                    StatisticsHelper.statistics(currentStatistics, "事件", "头像点击");
                    startActivity(new Intent(PersonHomePageActivity.this, UpdatePersonalActivity.class));
                } else {
                    if (currentUserInfoPerson != null) {
                        String large = currentUserInfoPerson.getAvatar().getLarge();
                        PictureShowActivity.startPictureShowActivity(this, large);
                    }
                }
                break;

            case R.id.rl_certification_info:
                if (isMyself()) {
                    startActivity(new Intent(PersonHomePageActivity.this, UpdatePersonalActivity.class));
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = super.dispatchTouchEvent(ev);
        return flag;
    }

    private void switchTag(final String type) {
        // Choosing the tab already shown does nothing.
        if (!type.equals(currentPageType)) {
            setTagTextStyle(type);

            LogUtil.i("pik", "当前的滚动距离：" + lv.getScrollY());
            if (scrollYMap == null) {
                scrollYMap = new HashMap<>();
            }
            // Saves the outgoing tab's first visible position and its top offset under the old
            // currentPageType. switchAdapter later restores them with setSelection and
            // ScrollListUtil.scrollVertical.
            View firstChild = lv.getChildAt(0);
            if (firstChild != null) {
                int firstItemPosition = lv.getFirstVisiblePosition();
                int firstItemTop = lv.getChildAt(0).getTop();
                LogUtil.i("pik", "保存的页面：" + currentPageType + "保存的firstItemPosition ： " + firstItemPosition + "firstItemTop ： " + firstItemTop);
                ScrollYstate scrollYstate = new ScrollYstate(firstItemTop, firstItemPosition);
                scrollYMap.put(currentPageType, scrollYstate);
            }
            currentPageType = type;
            switch (type) {
                case TYPE_MY_FEEDS:
                    noContentView.setData(PikApplication.getInstance().getString(R.string.no_content_text_my_feed), 3, 2);

                    // An existing feed adapter is reused with its rows. Otherwise the list and
                    // adapter are built and the first load starts.
                    if (myFeedsList != null && myFeedsAdapter != null) {
                        switchAdapter(currentPageType, myFeedsAdapter);
                    } else {
                        if (myFeedsList == null) {
                            myFeedsList = new ArrayList<>();
                        }
                        if (myFeedsAdapter == null) {
                            // Pinning only exists on the user's own page. Setting or cancelling a
                            // pin changes the order, so both reload from page 1.
                            FeedListItemView.OnSettopListener onSettopListener = null;
                            if (isMyself()) {
                                onSettopListener = new FeedListItemView.OnSettopListener() {
                                    @Override
                                    public void onCancelSettop() {
                                        currentMyFeedsPage = 1;
                                        loadMyFeeds(currentMyFeedsPage,mUid,null);
                                    }

                                    @Override
                                    public void onSettop() {
                                        currentMyFeedsPage = 1;
                                        loadMyFeeds(currentMyFeedsPage,mUid,null);
                                    }
                                };
                            }

                            // The flag argument is 0x1101010 on the user's own page and 0x101010
                            // on other pages.
                            myFeedsAdapter = new FeedListAdapter(
                                    PersonHomePageActivity.this,
                                    myFeedsList,
                                    (isMyself() ?
                                        0x1000000:0)|0x101010 ,
                                    currentStatistics
                            );
                            myFeedsAdapter.setOnSettopListener(onSettopListener);
                            // The video controller is bound to the new adapter, and it gets its
                            // own scroll listener instance for the title effect.
                            feedListVideoController = new FeedListVideoController(myFeedsAdapter, lv, this);
                            feedListVideoController.setOnScrollListener(new MyOnScrollListener());
                            // LoadMyFeedsTask first shows any cached page and then always requests
                            // page 1 from the network.
                            currentMyFeedsPage = 1;
                            new LoadMyFeedsTask().execute();
                        }
                        switchAdapter(currentPageType, myFeedsAdapter);
                    }
                     // Feeds page by pulling at the bottom, so load-more is enabled.
                     srl.setEnabled(true);
                    break;
                case TYPE_MY_THEME:
                    noContentView.setData(PikApplication.getInstance().getString(R.string.no_content_text_my_theme), 3, 2);

                    // The theme list is loaded whole each time its adapter is missing, and bottom
                    // paging is turned off.
                    if (myThemeList != null && myThemeAdapter != null) {
                        switchAdapter(currentPageType, myThemeAdapter);
                    } else {
                        if (myThemeList == null) {
                            myThemeList = new ArrayList<>();
                        }
                        if (myThemeAdapter == null) {
                            myThemeAdapter = new MyThemeDetailAdapter(
                                    PersonHomePageActivity.this,
                                    myThemeList,
                                    currentStatistics
                            );
                        }
                        switchAdapter(currentPageType, myThemeAdapter);
                        loadMyThemes(mUid);
                    }
                    srl.setEnabled(false);
                    break;
                case TYPE_COLLECT:
                    noContentView.setData(PikApplication.getInstance().getString(R.string.no_content_text_all_collection), 3, 2);
                    // The user's own collect tab shows three counters. The adapter starts with
                    // three zeros, and refreshCollectionAll replaces them once the person is
                    // known. There is no paging.
                    if (isMyself()) {
                        List<Integer> collectionList = new ArrayList<>();
                        if (collectionAllAdapter == null) {
                            collectionList.add(0);
                            collectionList.add(0);
                            collectionList.add(0);
                            collectionAllAdapter = new CollectionAllAdapter(PersonHomePageActivity.this, collectionList, mUid,currentStatistics);
                        }
                        refreshCollectionAll();
                        switchAdapter(currentPageType, collectionAllAdapter);
                        srl.setEnabled(false);
                    } else {
                        // Another user's collection is created and first loaded once. Later visits
                        // reuse the adapter and its rows.
                        if (collectThemeList == null) {
                            collectThemeList = new ArrayList<>();
                        }
                        if (collectionThemeAdapter == null) {
                            collectionThemeAdapter = new CollectionThemeAdapter(PersonHomePageActivity.this, collectThemeList,currentStatistics);
                            loadThemeCollection();
                        }
                        switchAdapter(currentPageType, collectionThemeAdapter);
                        srl.setEnabled(true);
                    }
                    break;
            }
        }
    }

    private void refreshCollectionAll() {
        // Works only on the user's own page and only after the collect tab has built its adapter.
        // The order is themes, feeds, special, matching the three zeros set in switchTag.
        if (isMyself() && collectionAllAdapter != null) {
            if (currentUserInfoPerson != null) {
                List<Integer> collectionList = new ArrayList<>();
                collectionList.clear();
                collectionList.add(currentUserInfoPerson.getFav_theme_count());
                collectionList.add(currentUserInfoPerson.getFav_feed_count());
                collectionList.add(currentUserInfoPerson.getFav_special_count());
                collectionAllAdapter.setData(collectionList);
            }
        }
    }

    /**
     * 切换adapter
     * @param type
     * @param adapter
     */
    private void switchAdapter(String type ,BaseAdapter adapter) {
        // The footer is removed first, so it appears only if the check below adds it again.
        lv.removeFooterView(noContentView);
        // The footer appears only when the adapter has loaded and holds nothing. An adapter that
        // has never loaded shows no footer even when empty. Clearing currentAdapter sends the flow
        // into the else branch, which sets the adapter again beneath the footer.
        Boolean hasLoaded = hasLoadedMap.get(adapter);
        if (hasLoaded != null) {
            if (hasLoaded == true) {
                if (adapter.isEmpty()) {
                    LogUtil.i("pik", "无内容，添加footer");
                    lv.setAdapter(null);
                    lv.addFooterView(noContentView);
                    currentAdapter = null;
                }
            }
        }


        LogUtil.i("pik","currentAdapter : " + currentAdapter + "---adapter : " + adapter + "---myFeedsAdapter : " + myFeedsAdapter);
        // The same adapter is only told to redraw, so the user's scroll position stays where it
        // is.
        if (currentAdapter != null && currentAdapter == adapter) {
            LogUtil.i("pik", "还是当前页面数据刷新");
            adapter.notifyDataSetChanged();
        } else {
            LogUtil.i("pik", "切换tag页面了 ， 或者是第一次进来");

            // Feed rows need the video controller bound to them. Any other tab destroys the
            // controller so that playback stops.
            if (adapter == myFeedsAdapter) {
                if (feedListVideoController == null) {
                    feedListVideoController = new FeedListVideoController(myFeedsAdapter, lv, this);
                } else {
                    feedListVideoController.setContent(myFeedsAdapter, lv, this);
                }
            }else {
                if (feedListVideoController != null){
                    feedListVideoController.destroy();
                }
            }
            srl.setRefreshing(false);
            lv.setAdapter(adapter);
            if (scrollYMap == null) {
                return;
            }
            // Restores the position saved when this tab was left. A tab never left before starts
            // at the top.
            ScrollYstate state = scrollYMap.get(type);
            if (state != null) {
                LogUtil.i("pik", "取出来用的页面：" + type + "state.getFirstItemPosition() :" + state.getFirstItemPosition() + "state.getFirstItemTop() :" + state.getFirstItemTop());
                lv.requestFocusFromTouch();
                lv.setSelection(state.getFirstItemPosition());
                ScrollListUtil.scrollVertical(lv, PersonHomePageActivity.this, state.getFirstItemTop());
            }
        }
        LogUtil.i("pik", "传入的adapter：" + adapter);
        // Remembered so that the next call for the same adapter only redraws.
        currentAdapter = adapter;
    }

    private void setTagTextStyle(String type) {
        // All three tabs are reset to grey before the selected one is highlighted, so only one
        // ever shows the selected colour.
        tv_my_feeds.setTextColor(0xff616161);
        tv_my_theme.setTextColor(0xff616161);
        tv_collection.setTextColor(0xff616161);
        switch (type) {
            case TYPE_MY_FEEDS:
                tv_my_feeds.setTextColor(getResources().getColor(R.color.person_home_page_tag_selected_color));
                break;
            case TYPE_MY_THEME:
                tv_my_theme.setTextColor(getResources().getColor(R.color.person_home_page_tag_selected_color));
                break;
            case TYPE_COLLECT:
                tv_collection.setTextColor(getResources().getColor(R.color.person_home_page_tag_selected_color));
                break;
        }
    }

    private boolean isMyself() {
        boolean b = false;
        // True only when logged in and the stored uid equals mUid. A logged-out viewer always sees
        // the guest page.
        if (UserInfoData.getIsLogin() && UserInfoData.getCurrentUid().equals(mUid)) {
            b = true;
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results do nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_PICKER:
                    String imagePath = data.getStringExtra("image");
                    LogUtil.i("pik", "相册选择图片返回imagePath：" + imagePath);
                    startPhotoZoom(new File(imagePath));
                    break;

                case REQUEST_IMAGE_CAMERA:
                    // An empty path means openCamera recorded none, so a toast is shown instead of
                    // cropping.
                    if (TextUtils.isEmpty(mCameraImagePath)) {
                        PikApplication.getInstance().toast(getString(R.string.toast_camera_error));
                    } else {
                        startPhotoZoom(new File(mCameraImagePath));
                    }
                    break;

                case REQUEST_CUTTING:
                    // The crop writes to zoomPhotoUri. The bitmap is decoded from there, scaled
                    // toward 700×1300, saved as tempCover.jpg in the cache directory and uploaded.
                    if (zoomPhotoUri != null) {
                        try {
                            Bitmap coverBmp = BitmapUtils.decodeUriAsBitmap(this, zoomPhotoUri);
                            // A decode, scale or save failure is caught and reported with a
                            // toast, and nothing is uploaded.
                            coverBmp = BitmapUtils.scaleBitmap(coverBmp, coverWidth, coverHeight, true);
                            String coverPath = FileUtils.saveJpegFile(getCacheDir().getAbsolutePath(), "tempCover.jpg", coverBmp);
                            updateCover(coverPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            PikApplication.getInstance().toast(getString(R.string.toast_upload_cover_failed));
                        }
                    } else {
                        PikApplication.getInstance().toast(getString(R.string.toast_camera_cutting_error));
                    }
            }
        }
    }

    private void addAttention() {
        StatisticsHelper.statistics(currentStatistics, "事件", "关注点击");
        // Sends the follow only when LoginActivity.hasNeedStartLoginActivity returns false.
        if (!LoginActivity.hasNeedStartLoginActivity(this)) {
            userEngine.addAttention(PersonHomePageActivity.this, mUid, new HttpCommonCallBack<String>() {
                @Override
                public void onResponse(String s) {
                    // On success the local flag and the button change together, and the notify
                    // tells other listeners that this person, by gid, is now followed.
                    currentUserInfoPerson.setIs_follow(true);
                    setAttentionButton(currentUserInfoPerson.is_follow());

                    List<String> uidList = new ArrayList<>();
                    uidList.add(currentUserInfoPerson.getGid());

                    AttentionPersonsNotify notify = new AttentionPersonsNotify(uidList, true);
                    EventBus.getDefault().post(notify);
                }

                @Override
                public void onError(Exception e) {
                    PikApplication.getInstance().toast(getString(R.string.toast_attention_failed));
                }
            });
        }
    }

    private void cancelAttention() {
        StatisticsHelper.statistics(currentStatistics, "事件", "取消关注");
        // Same flow as addAttention, with a false notify. A failure leaves the button unchanged
        // and shows nothing.
        if (!LoginActivity.hasNeedStartLoginActivity(this)) {
            userEngine.cancelAttention(PersonHomePageActivity.this, mUid, new HttpCommonCallBack<String>() {
                @Override
                public void onResponse(String s) {
                    currentUserInfoPerson.setIs_follow(false);
                    setAttentionButton(currentUserInfoPerson.is_follow());

                    List<String> uidList = new ArrayList<>();
                    uidList.add(currentUserInfoPerson.getGid());

                    AttentionPersonsNotify notify = new AttentionPersonsNotify(uidList, false);
                    EventBus.getDefault().post(notify);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void onRequestFinish() {
        // For example, a pull-down starts the person and feed loads, so the count is 2; the first
        // finish leaves 1 and the spinner stays, and the second reaches 0 and restores the icon.
        // Resetting to 0 absorbs any extra finish.
        currentRequestTask--;
        if (currentRequestTask <= 0) {
            srl.setRefreshing(false);
            pb_right.setVisibility(View.GONE);
            title_settings.setVisibility(View.VISIBLE);
            currentRequestTask = 0;
        }
    }

    private void handleScheme() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A link launch carries the uid as a query parameter. Without data, the extra read in
        // initData stays.
        if (data != null) {
            mUid = data.getQueryParameter("uid");
        }
    }

    /**
     * Text and background follow the follow state, so the same button toggles between following
     * and unfollowing.
     */
    private void setAttentionButton(boolean isAttention) {
        if (isAttention) {
            tv_add_attention.setText(getString(R.string.cancel_attention));
            tv_add_attention.setBackground(getResources().getDrawable(R.drawable.shape_person_home_page_cancel_attention));
        } else {
            tv_add_attention.setText(getString(R.string.add_attention));
            tv_add_attention.setBackground(getResources().getDrawable(R.drawable.shape_person_home_page_add_attention));
        }
    }

    private void updateCover(final String coverPath) {

        // Two steps: the file is uploaded, then the returned URL is saved as the cover on the
        // server. The new cover is shown only after both succeed, and a failure at either step
        // shows the same toast.
        fileEngine.uploadFile("image-sns", new File(coverPath), new FileEngine.OnFileUploadListener() {
            @Override
            public void onProgressChange(double percent) {
            }

            @Override
            public void onComplete(final String fileUrl) {
                LogUtil.i("pik", "新封面～～～url:" + fileUrl);
                userEngine.updatePersonCover(PersonHomePageActivity.this, fileUrl, new HttpCommonCallBack<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.i("pik", "更新封面返回：" + s);

                        MyImageLoaderHelper.Builder.create(PersonHomePageActivity.this).
                                load(fileUrl).
                                placeHolder(R.mipmap.cover).
                                error(R.mipmap.cover).
                                target(iv_cover).
                                execute();
                    }

                    @Override
                    public void onError(Exception e) {
                        PikApplication.getInstance().toast(getString(R.string.toast_upload_cover_failed));
                    }
                });
            }

            @Override
            public void onFailed() {
                PikApplication.getInstance().toast(getString(R.string.toast_upload_cover_failed));
            }
        });
    }

    //裁减图片方法实现
    public void startPhotoZoom(File photo) {
        // The crop result goes to a fixed file in the outside cache path. zoomPhotoUri keeps it
        // for the REQUEST_CUTTING branch.
        String zoomPhotoPath = "file://" + PathUtils.getCacheOutsidePath() + "/tempZoomPhoto.jpg";
        zoomPhotoUri = Uri.parse(zoomPhotoPath);

        LogUtil.i("test","允许图片裁剪uri访问");
        Intent intent = new Intent("com.android.camera.action.CROP");

        // The source photo is shared as a content URI under the app's file provider authority, and
        // the grant flags below let the crop activity read and write it.
        Uri inputUri = FileProvider.getUriForFile(this, "com.zendatia.app.fileprovider", photo);//通过FileProvider创建一个content类型的Uri

        // 设置intent的Data和Type属性。
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(inputUri, "image/*");//设置为需要裁剪的图片uri
        // 设置裁剪
        intent.putExtra("crop", "true");
        //是否可缩放
        intent.putExtra("scale", false);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);//设置为不返回数据
        intent.putExtra(MediaStore.EXTRA_OUTPUT, zoomPhotoUri);//设置图片的输出地址

        startActivityForResult(intent, REQUEST_CUTTING);
    }

    /**
     * Each photo gets a random name in DCIM/Camera. The path is stored before launch for the
     * result handler, and mkdirs creates the folder when it is missing.
     */
    public void openCamera() {
        String uuid = FileUtils.getRandomFileName();
        String fileName = uuid + ".jpg";
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
        dir.mkdirs();// 创建照片的存储目录
        File file = new File(dir, fileName);
        mCameraImagePath = file.getAbsolutePath();
        Intent intent = new Intent(this, MyCameraActivity.class);
        intent.putExtra("camerapath", mCameraImagePath);
        startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
    }

    @Override
    public void onResume() {
        // Draws the cached person at once and then always reloads from the network. This runs on
        // every resume, including the first one after onCreate.
        super.onResume();
        UserInfoPerson userInfoPerson = MyDatabase.getInstance().getUserInfoPersonDao().getUserInfoPerson(mUid);
        if (userInfoPerson != null) {

            fillPersonData(userInfoPerson);
        }
        loadPersonData(mUid);
        if (feedListVideoController!=null) {
            feedListVideoController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the page is hidden, and onResume resumes the controller.
        if (feedListVideoController!=null) {
            feedListVideoController.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedListVideoController!=null) {
            feedListVideoController.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back on the feed tab first lets the video controller handle it, for example to leave a
        // playing video. Only when that returns false, or on another tab, does the page close.
        // Back is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TYPE_MY_FEEDS.equals(currentPageType) ||
                    feedListVideoController ==null||
                            !feedListVideoController.onBackPressed()){
                finish();
            }

        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeNotify notify) {
        String feedId = notify.getFeedId();
        // Updates the first feed with that id: the like flag is set and the count goes up or down
        // by one. Feeds not in the list are ignored.
        for (int i = 0; i < myFeedsList.size(); i++) {
            if (myFeedsList.get(i).getFeed_id().equals(feedId)) {
                if (notify.isAdd()) {
                    myFeedsList.get(i).setIs_like(true);
                    myFeedsList.get(i).setLike_count(myFeedsList.get(i).getLike_count() + 1);
                } else {
                    myFeedsList.get(i).setIs_like(false);
                    myFeedsList.get(i).setLike_count(myFeedsList.get(i).getLike_count() - 1);
                }
                break;
            }
        }
        myFeedsAdapter.notifyDataSetChanged();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFeedNotify notify) {
        String feedId = notify.getFeedId();
        for (int i = 0; i < myFeedsList.size(); i++) {
            if (myFeedsList.get(i).getFeed_id().equals(feedId)) {
                // Removes the deleted feed, and stops playback if that feed was the one playing.
                myFeedsList.remove(i);
                FeedListItemView playingItem = feedListVideoController.getPlayingItem();
                if (playingItem!=null) {
                    if (playingItem.getFeedBean().getFeed_id().equals(feedId)) {
                        feedListVideoController.destroy();
                    }
                }
                break;
            }
        } 
        myFeedsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedCommentNotify notify) {
        String feedId = notify.getFeedId();
        for (int i = 0; i < myFeedsList.size(); i++) {
            FeedBean feedBean = myFeedsList.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Adds the reported number of new comments to the matching feed's count.
                feedBean.setComment_count(feedBean.getComment_count() + notify.getAddCommentNum());
                break;
            }
        }
        myFeedsAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the tab bar between the header and the title bar, and fades the title in as the header
     * scrolls away.
     */
    private class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            int titleHeight = DensityUtil.dip2px(PersonHomePageActivity.this, 50);
            if (headerView != null) {
                int headerHeight = headerView.getLayoutParams().height;
                int headerTop = headerView.getTop();
                // Negative when the header is taller than the title area. For example, a title
                // height of 150, a title bar of 220 and a header of 850 give -480.
                int offsetHeight = titleHeight + ll_title.getHeight() - headerHeight;
                // While the header is still partly visible, the tabs sit inside it. With an offset
                // of -480 and a header top of -240, the scale is 0.5 and the alpha is 127.
                if (firstVisibleItem == 0 && headerTop > offsetHeight) {
                    LogUtil.i("test", "header在屏幕中显示，tab正常 : " + (ll_tags.getParent() == ll_tab_title));
                    if (ll_tags.getParent() == ll_tab_title) {
                        ll_tab_title.removeView(ll_tags);
                        ll_all.addView(ll_tags);
                    }
                    tv_return.setTextColor(getResources().getColor(R.color.white));
                    title_settings.setImageResource(R.mipmap.menu_more_white);

                    if (headerTop < 0) {
                        float alphaScale = Math.abs(headerTop) / ((Math.abs(offsetHeight)) * 1f);
                        int alpha = (int) (alphaScale * 255);
                        LogUtil.i("test", "透明度度比例：" + alphaScale + "---alpha : " + alpha);
                        ll_title.getBackground().mutate().setAlpha(alpha);
                        top_image.setTextColor(Color.argb(alpha, 255, 255, 255));
                    } else {
                        ll_title.getBackground().mutate().setAlpha(0);
                        top_image.setTextColor(Color.argb(0, 255, 255, 255));
                    }
                }else{
                    LogUtil.i("test", "tab浮动 : " + (ll_tags.getParent() == ll_all) + "---" + (ll_tags.getParent() == ll_tab_title));
                    // Once the header has scrolled past the offset or out of view, the tabs move
                    // into the fixed title bar and the title becomes fully opaque.
                    if (ll_tags.getParent() == ll_all) {
                        ll_all.removeView(ll_tags);
                        ll_tab_title.addView(ll_tags);
                        // Lays out the tab bar again shortly after the move.
                        ll_tab_title.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_tab_title.requestLayout();
                            }
                        }, 100);
                    }
                    ll_title.getBackground().mutate().setAlpha(255);
                    top_image.setTextColor(Color.argb(255, 255, 255, 255));
                    tv_return.setTextColor(getResources().getColor(R.color.white));
                    title_settings.setImageResource(R.mipmap.menu_more_white);
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Scroll position of one tab: the adapter position of the first visible row and that row's top
     * offset in pixels.
     */
    private class ScrollYstate {

        @Override
        public String toString() {
            return "scrollYstate{" +
                    "firstItemTop=" + firstItemTop +
                    ", firstItemPosition=" + firstItemPosition +
                    '}';
        }

        private int firstItemTop;
        private int firstItemPosition;

        public ScrollYstate(int firstItemTop, int firstItemPosition) {
            this.firstItemTop = firstItemTop;
            this.firstItemPosition = firstItemPosition;
        }

        public int getFirstItemTop() {
            return firstItemTop;
        }

        public void setFirstItemTop(int firstItemTop) {
            this.firstItemTop = firstItemTop;
        }

        public int getFirstItemPosition() {
            return firstItemPosition;
        }

        public void setFirstItemPosition(int firstItemPosition) {
            this.firstItemPosition = firstItemPosition;
        }
    }
    /**
     * Each saved first page replaces the cache: the ids from the last save are deleted, then this
     * page's rows and ids are stored. An empty or null page leaves the cache as it was.
     */
    private void saveDatabase(List<FeedBean> feedBeanList) {
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        if (feedBeanList != null && !feedBeanList.isEmpty()) {
            // The ids saved last time tell which cached rows to delete before the new page is
            // inserted.
            List<String> ids = DataPreferenceHelper.getInstance().getMinePersonHomeFeedIds();
            feedBeanDao.deleteFeedList(ids);
            ids = new ArrayList<>();
            for (FeedBean feedBean : feedBeanList) {
                ids.add(feedBean.getFeed_id());
            }
            DataPreferenceHelper.getInstance().saveMinePersonHomeFeedIds(ids);
            feedBeanDao.proxyInsertFeedBeanList(feedBeanList);
        }

    }

    /**
     * Reads the cached own first page through the id list saved by saveDatabase. With no ids it
     * returns an empty list, not null.
     */
    private List<FeedBean> getMinePersonHomeFeedListFromDatabase() {
        List<FeedBean> feedBeanList = new ArrayList<>();
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        List<String> ids = DataPreferenceHelper.getInstance().getMinePersonHomeFeedIds();
        if (ids != null && !ids.isEmpty()) {
            feedBeanList = feedBeanDao.proxyQueryFeedBeanList(ids);
        }
        return feedBeanList;
    }

    /**
     * Reads the cache off the UI thread, then shows it and asks the network on the UI thread.
     */
    private class LoadMyFeedsTask extends AsyncTask<Void,Void,List<FeedBean>>{

        @Override
        protected List<FeedBean> doInBackground(Void... voids) {
            List<FeedBean> datas = null;
            // Only the user's own page has a cache. On other pages null is returned, and only the
            // network load runs.
            if (isMyself()) {
                datas =  getMinePersonHomeFeedListFromDatabase();
            }
            return datas;
        }

        @Override
        protected void onPostExecute(List<FeedBean> feedBeanList) {
            if (feedBeanList != null && feedBeanList.size() > 0) {
                // Counted like a request, since showPersonFeedsListUi finishes one.
                currentRequestTask++;
                showPersonFeedsListUi(feedBeanList, 0);
            }
            // The network page 1 always follows. With a cache, it replaces the cached rows because
            // page 1 clears the list.
            loadMyFeeds(1,mUid,null);
        }
    }
}
