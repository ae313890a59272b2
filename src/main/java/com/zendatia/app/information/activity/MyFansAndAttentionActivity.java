/*
 * Shows a paged, pull-to-refresh list of users related to a given uid: its fans, the users it
 * follows, or a pick-list of followed users for tagging a name. The state extra picks the mode,
 * and loadData maps it to one of two loaders and to a title. Both loaders fill the shared hitsList
 * behind a single adapter: page "1" clears the list, and currentPageNum advances only when a page
 * arrives. In choose mode, a tap returns the picked user in two ways, as an activity result and as
 * an EventBus AtNameTag, and then closes the screen. Leaving through back posts a
 * ShowKeyboardNotify event.
 */
package com.zendatia.app.information.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.ShowKeyboardNotify;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.adapter.ListBeanAdapter;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.UnreadInfoHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class MyFansAndAttentionActivity extends StatActivity implements View.OnClickListener {
    /**
     * Possible values of the state extra; loadData and the item click handler both switch on them.
     */
    public static final String STATE_FANS = "state_fans";
    public static final String STATE_ATTENTION = "state_attention";
    public static final String STATE_CHOOSE_ATTENTION_PEOPLE = "state_choose_attention_people";//选择关注的人
    /**
     * Intent keys under which the launcher stores state, uid and prefix for initData to read.
     */
    private static final String KEY_STATE = "key_state";
    private static final String KEY_UID = "key_uid";
    private static final String KEY_PREFIX = "key_prefix";
    private TitleBar title_bar;
    private ListView lv;
    private SwipyRefreshLayout srl;
    private ListBeanAdapter mAdapter;

    /**
     * 1-based number of the last page loaded successfully; a failed load leaves it unchanged, so
     * the next bottom pull asks for the same page again.
     */
    private int currentPageNum = 1;
    /**
     * Backs the adapter, and tapped positions index straight into it, so it must keep the rows in
     * the same order the list shows them.
     */
    private List<ListBeanData.ResultBean> hitsList;
    private String currentState;
    private String mUid;
    private String prefix;//选择关注的人时加在昵称前的前缀
    TextView tv_no_content;
    /**
     * Keys of the result extras in choose mode: the picked user's gid and the display name with
     * its prefix.
     */
    public static final String KEY_CID = "gid";
    public static final String KEY_NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        initView();
        initData();
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        lv = (ListView) findViewById(R.id.lv);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);
    }

    private void initData() {
        hitsList = new ArrayList<ListBeanData.ResultBean>();
        prefix = getIntent().getStringExtra(KEY_PREFIX);
        LogUtil.i("pik", "接受的前缀prefix ： " + prefix);
        // An empty prefix keeps the concatenation below from producing the text "null"; for
        // example, prefix "@" and nickname "Ann" give "@Ann ".
        if (prefix == null) {
            prefix = "";
        }
        currentState = getIntent().getStringExtra(KEY_STATE);
        mUid = getIntent().getStringExtra(KEY_UID);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Top pull reloads page 1, which clears the list; bottom pull asks for the next
                // page, so with currentPageNum 3 it requests page 4.
                if (direction == SwipyRefreshLayoutDirection.TOP) {//顶部刷新
                    loadData(1);
                } else {//底部加载更多
                    loadData(currentPageNum + 1);
                }
            }
        });
        // After 100 ms, turns the spinner on and loads the current page, which is 1 on first
        // entry.
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
                loadData(currentPageNum);
            }
        }, 100);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListBeanData.ResultBean resultBean = hitsList.get(position);
                // Fans mode and attention mode both open the tapped user's profile by gid.
                switch (currentState) {
                    case STATE_ATTENTION:
                        PersonHomePageActivity.startPersonHomePageActivity(MyFansAndAttentionActivity.this, resultBean.getGid());
                        break;
                    case STATE_FANS:
                        PersonHomePageActivity.startPersonHomePageActivity(MyFansAndAttentionActivity.this, resultBean.getGid());
                        break;
                    // The name carries the prefix and a trailing space, and the same text and gid
                    // go both to setResult and to the EventBus AtNameTag before finishing.
                    case STATE_CHOOSE_ATTENTION_PEOPLE:
                        Intent intent = new Intent();
                        intent.putExtra(KEY_CID, resultBean.getGid());
                        intent.putExtra(KEY_NAME, prefix + resultBean.getNickname() + " ");
                        LogUtil.i("test", "返回的昵称：" + prefix + resultBean.getNickname() + "---gid：" + resultBean.getGid());
                        setResult(RESULT_OK, intent);
                        AtNameTag atNameTag = new AtNameTag(prefix + resultBean.getNickname() + " ", resultBean.getGid());
                        EventBus.getDefault().post(atNameTag);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 确定要加载哪一个列表
     *
     * @param currentPageNum
     */
    private void loadData(final int currentPageNum) {
        // The title is set again on every load; fans and attention use the "my" wording only when
        // base info exists and the logged-in uid equals mUid, and choose mode reuses the follow
        // list.
        switch (currentState) {
            case STATE_ATTENTION:
                loadFollowDataList(currentPageNum + "");
                if (UserInfoData.getBaseInfo() != null && UserInfoData.getCurrentUid().equals(mUid)) {
                    title_bar.setTitle(getResources().getString(R.string.title_my_attention));
                } else {
                    title_bar.setTitle(getResources().getString(R.string.title_attention));
                }
                break;
            case STATE_FANS:
                loadFansDataList(currentPageNum + "");
                if (UserInfoData.getBaseInfo() != null && UserInfoData.getCurrentUid().equals(mUid)) {
                    title_bar.setTitle(getResources().getString(R.string.title_my_fans));
                } else {
                    title_bar.setTitle(getResources().getString(R.string.title_fans));
                }
                break;
            case STATE_CHOOSE_ATTENTION_PEOPLE:
                loadFollowDataList(currentPageNum + "");
                title_bar.setTitle(getResources().getString(R.string.title_choose_attention_people));
                break;
        }
    }

    /**
     * 获取粉丝列表
     */
    public void loadFansDataList(final String page) {
        // Needs both a token and base info; if either is missing, no request is sent and a fixed
        // code goes to CodeReturn.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {
            RequestParams requestParams = HttpMeApi.RequestParamList("https://api.example/relation/fans", UserInfoData.getUserToken(), mUid, page);
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {
                @Override
                public void onSuccessResult(final List<ListBeanData.ResultBean> hitsBeans) {
                    // Only the fans loader clears the unread new-fans marker, and it does so on
                    // every successful page.
                    UnreadInfoHelper.clearNewFans();
                    //第一页为刷新，清空列表
                    if (page.equals("1")) {
                        hitsList.clear();
                        // The adapter is created only when page 1 arrives, and it wraps hitsList,
                        // so later pages only add to that list.
                        if (mAdapter == null) {
                            mAdapter = new ListBeanAdapter(hitsList, MyFansAndAttentionActivity.this, true);
                            lv.setAdapter(mAdapter);
                        }
                    }
                    // A null page counts as an empty one, leaving the existing rows as they are.
                    if (hitsBeans != null) {
                        hitsList.addAll(hitsBeans);
                    }
                    // Saves the page just loaded, so a bottom pull after page "2" asks for 3.
                    currentPageNum = Integer.valueOf(page);
                    // Shows the empty-content text when the adapter has no rows and hides it
                    // otherwise.
                    if (mAdapter != null && mAdapter.isEmpty()) {
                        tv_no_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_content.setVisibility(View.GONE);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Each callback path turns the spinner off, whether the load succeeded or not.
                    srl.setRefreshing(false);
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, MyFansAndAttentionActivity.this);
                    srl.setRefreshing(false);
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(MyFansAndAttentionActivity.this);
                    srl.setRefreshing(false);
                    // On a network error, the rows already shown stay, and the empty text appears
                    // only if there is no adapter yet or it has no rows.
                    if (mAdapter == null || mAdapter.isEmpty()) {
                        tv_no_content.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }

    }

    /**
     * 获取关注列表
     */
    public void loadFollowDataList(final String page) {
        // Same flow as loadFansDataList, but on the follow endpoint and without clearing the
        // new-fans marker.
        if (UserInfoData.getUserToken() != null && UserInfoData.getBaseInfo() != null) {
            RequestParams requestParams = HttpMeApi.RequestParamList("https://api.example/relation/follow", UserInfoData.getUserToken(), mUid, page);
            HttpMeApi.loadListShow(requestParams, new HttpSuccessResult<List<ListBeanData.ResultBean>>() {
                @Override
                public void onSuccessResult(List<ListBeanData.ResultBean> hitsBeans) {

                    if (page.equals("1")) {
                        hitsList.clear();
                        if (mAdapter == null) {
                            mAdapter = new ListBeanAdapter(hitsList, MyFansAndAttentionActivity.this, true);
                            lv.setAdapter(mAdapter);
                        }
                    }
                    if (hitsBeans != null) {
                        hitsList.addAll(hitsBeans);
                    }
                    currentPageNum = Integer.valueOf(page);
                    if (mAdapter != null && mAdapter.isEmpty()) {
                        tv_no_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_content.setVisibility(View.GONE);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    srl.setRefreshing(false);
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, MyFansAndAttentionActivity.this);
                    srl.setRefreshing(false);
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(MyFansAndAttentionActivity.this);
                    srl.setRefreshing(false);
                    // Unlike the fans loader, this error path refreshes the adapter and shows the
                    // empty text only when an adapter already exists.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        if (mAdapter.isEmpty()) {
                            tv_no_content.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            CodeReturn.setReturnCode(220102, this);
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Overload for the fans and attention modes, passing an empty prefix and request code 0.
     */
    public static void startMyFansAndAttentionActivity(Context context, String state, String uid) {
        startMyFansAndAttentionActivity(context, state, uid, "",0);
    }

    /**
     * @param context
     * @param state
     * @param uid
     * @param prefix 选择关注的人时加在昵称前的前缀
     * @param requestCode 选择关注的人时使用的请求码
     */
    public static void startMyFansAndAttentionActivity(Context context, String state, String uid, String prefix,int requestCode) {
        // The list is launched only when hasNeedStartLoginActivity returns false.
        if (!LoginActivity.hasNeedStartLoginActivity(context)) {
            Intent intent = getNewIntent(context, MyFansAndAttentionActivity.class);
            intent.putExtra(KEY_PREFIX, prefix);
            intent.putExtra(KEY_STATE, state);
            intent.putExtra(KEY_UID, uid);
            // Choose mode uses startActivityForResult so the caller receives the RESULT_OK extras;
            // here context is cast to Activity, so it has to be one.
            if (state.equals(STATE_CHOOSE_ATTENTION_PEOPLE)){
                ((Activity) context).startActivityForResult(intent,requestCode);
            }else {
                context.startActivity(intent);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // The title-bar back button also comes through here, so both ways out post the event; a
        // choose-mode pick calls finish directly and does not post it.
        super.onBackPressed();
        EventBus.getDefault().post(new ShowKeyboardNotify(true));
    }
}
