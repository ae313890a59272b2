/*
 * Keeps one activity as the app's root. onCreate wires every tab and me-panel button to onClick,
 * restores the three tab fragments by their index tags and shows home, then routes a push only on
 * a fresh start. Tab clicks go through switchFragment, which adds each fragment the first time and
 * afterwards only hides and shows it, so pages keep their state. mCurrentIndex is the shared state
 * that decides between a real switch and a repeat-tap refresh, while me-panel clicks open screens
 * directly, most of them only after a login check.
 */
package com.zendatia.app;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.application.circle.fragment.CircleFragment;
import com.zendatia.app.application.discover.fragment.DiscoveryFragment;
import com.zendatia.app.application.feed.activity.DiscussListActivity;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.data.eventbus.NotifyMessage;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.home.fragment.HomePageFragment;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.me.activity.FeedBackActivity;
import com.zendatia.app.me.activity.MyTeamsListActivity;
import com.zendatia.app.me.activity.SettingActivity;
import com.zendatia.app.me.activity.TeamCartoonActivity;
import com.zendatia.app.me.bean.TeamListBean;
import com.zendatia.app.update.UpdateChecker;
import com.zendatia.app.util.BeanFactory;

import java.util.List;

/**
 * The launcher: a tab host that shows home, discover and circle by hide/show, and a "me" panel
 * with the user's own screens. A push message handed in by startMainActivity(Context, Bundle) is
 * routed by ItemClickHelper. At start it asks whether a newer version exists (the settings and
 * about screens mark it).
 */
public class MainActivity extends FeedListVideoGroupActivity implements View.OnClickListener {

    /**
     * Tab indices are also positions in TAB_IDS and, for the first three, slots in mFragments and
     * the fragment tags; TAB_ME has no fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVER = 1;
    public static final int TAB_CIRCLE = 2;
    public static final int TAB_ME = 3;

    /**
     * Extra key under which startMainActivity stores the push bundle that handlePush reads back.
     */
    private static final String KEY_PUSH_BUNDLE = "key_push_bundle";
    /**
     * The order must match TAB_HOME..TAB_ME, since onClick turns a matching position straight into
     * the tab index.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discover, R.id.tab_circle, R.id.tab_me};

    /**
     * Three slots only, because the me tab is a plain layout rather than a fragment.
     */
    private final Fragment[] mFragments = new Fragment[3];
    private View mMeLayout;
    /**
     * It is -1 until the first switchFragment, so that first call is never taken for a repeat tap.
     */
    private int mCurrentIndex = -1;

    public static void startMainActivity(Context context) {
        context.startActivity(getNewIntent(context, MainActivity.class));
    }

    /**
     * Opens the main screen and routes the push message in bundle.
     */
    public static void startMainActivity(Context context, Bundle bundle) {
        Intent intent = getNewIntent(context, MainActivity.class);
        intent.putExtra(KEY_PUSH_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        mMeLayout = findViewById(R.id.me_layout);
        int[] meEntries = {R.id.me_home_page, R.id.me_animations, R.id.me_teams, R.id.me_discussions,
                R.id.me_feeds_collection, R.id.me_theme_collection, R.id.me_topic_collection,
                R.id.me_feedback, R.id.me_settings};
        for (int id : meEntries) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the fragment manager has already re-added the old fragments; picking
        // them up by tag before switchFragment keeps it from adding a second copy of each.
        if (savedInstanceState != null) {
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getFragmentManager().findFragmentByTag(String.valueOf(i));
            }
        }
        switchFragment(TAB_HOME);
        // A recreated activity carries the intent whose push was routed on first creation, so
        // routing it again would open the target twice.
        if (savedInstanceState == null) {
            handlePush(getIntent());
        }
        UpdateChecker.checkForNotification(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the one that first
        // created the activity.
        setIntent(intent);
        handlePush(intent);
    }

    private void handlePush(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(KEY_PUSH_BUNDLE);
        if (bundle == null) {
            return;
        }
        NotifyMessage notify = new NotifyMessage();
        notify.initBundle(bundle);
        // A message without an action name is dropped; otherwise its name and param decide the
        // target screen.
        if (!TextUtils.isEmpty(notify.getActionName())) {
            ItemClickHelper.handleTurn(this, notify.getActionName(), notify.getActionParam());
        }
    }

    /**
     * Shows tab index (TAB_HOME .. TAB_ME); choosing the tab already shown asks its page to
     * refresh.
     */
    public void switchFragment(int index) {
        // Only the three fragment tabs refresh on a repeat tap; tapping the me tab again does
        // nothing.
        if (index == mCurrentIndex) {
            if (index == TAB_HOME) {
                ((HomePageFragment) mFragments[index]).doubleClickRefresh();
            } else if (index == TAB_DISCOVER) {
                ((DiscoveryFragment) mFragments[index]).doubleClickRefresh();
            } else if (index == TAB_CIRCLE) {
                ((CircleFragment) mFragments[index]).doubleClickRefresh();
            }
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // For TAB_ME no slot matches, so every created fragment is hidden and only mMeLayout is
        // shown.
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                // The first visit adds the fragment under its index tag, the tag onCreate looks up
                // after recreation; later visits only show it, keeping its data and scroll.
                if (mFragments[i] == null) {
                    mFragments[i] = newFragment(i);
                    transaction.add(R.id.main_container, mFragments[i], String.valueOf(i));
                } else {
                    transaction.show(mFragments[i]);
                }
            } else if (mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        // Does not throw if the state was already saved, at the cost that such a change may be
        // missing after a restore.
        transaction.commitAllowingStateLoss();
        mMeLayout.setVisibility(index == TAB_ME ? View.VISIBLE : View.GONE);
        // The selected tab's text takes the btn_update color, and all the others turn gray.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == index ? getResources().getColor(R.color.btn_update) : Color.GRAY);
        }
        // Set last, so a repeat tap is measured against the tab that is actually shown.
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Only 0..2 reach here, because switchFragment's loop stops at mFragments.length; any index
     * other than home or discover yields a CircleFragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomePageFragment();
            case TAB_DISCOVER:
                return new DiscoveryFragment();
            default:
                return new CircleFragment();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab buttons are matched first, and any other id is treated as a me-panel entry.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == id) {
                switchFragment(i);
                return;
            }
        }
        // Settings and feedback open without a login; every entry tested after them sends a user
        // who is not logged in to the login screen instead.
        if (id == R.id.me_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.me_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (!UserInfoData.getIsLogin()) {
            LoginActivity.startLoginActivity(this);
        } else if (id == R.id.me_home_page) {
            PersonHomePageActivity.startPersonHomePageActivity(this, UserInfoData.getCurrentUid());
        } else if (id == R.id.me_animations) {
            startMyAnimations();
        } else if (id == R.id.me_teams) {
            MyTeamsListActivity.startMyTeamsListActivity(this);
        } else if (id == R.id.me_discussions) {
            DiscussListActivity.startDiscussListActivity(this, 0);
        } else if (id == R.id.me_feeds_collection) {
            ListActivity.startListActivity(this, ListActivity.TYPE_FEEDS_COLLECTION);
        } else if (id == R.id.me_theme_collection) {
            ListActivity.startListActivity(this, ListActivity.TYPE_THEME_COLLECTION, UserInfoData.getCurrentUid(), "");
        } else if (id == R.id.me_topic_collection) {
            ListActivity.startListActivity(this, ListActivity.TYPE_TOPIC_COLLECTION, UserInfoData.getCurrentUid(), "");
        }
    }

    /**
     * Opens the user's animations; TeamCartoonActivity shows its team tab for the user's teams
     * (team/list), going straight to the team's animations when there is one.
     */
    private void startMyAnimations() {
        // Loads the team list first so the animations screen knows how many teams there are; for
        // example, one team gives (1, its oid), and three teams give (3, "").
        BeanFactory.getFactory().getInstance(TeamEngine.class).loadTeamList(this,
                new HttpCommonCallBack<List<TeamListBean>>(new TypeToken<List<TeamListBean>>() {
                }) {
                    @Override
                    public void onResponse(List<TeamListBean> teams) {
                        TeamCartoonActivity.startTeamCartoonActivity(MainActivity.this, teams.size(),
                                teams.size() == 1 ? teams.get(0).getOid() : "");
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed load still opens the screen, as if the user had no team.
                        TeamCartoonActivity.startTeamCartoonActivity(MainActivity.this, 0, "");
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event is handled here; the back key then never reaches super and is left
        // entirely to exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
