/*
 * Two-tab screen showing either the user's own animations or team animations, swapping fragments
 * inside fragment_cartoon_relative and sliding an indicator line under the chosen tab. The caller
 * passes a team count and teamId through startTeamCartoonActivity. A count of 0 hides the team
 * tab, 1 opens TeamAnimationFragment for teamId, and a larger count opens TeamCompanyListFragment.
 * switchFragment creates each fragment once and then hides or shows it, tracking the visible one
 * in lastFragmentTag. On recreation, the fragments the system restored under those tags are
 * removed first, so new instances are not stacked over old ones.
 */
package com.zendatia.app.me.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.me.fragment.MyAnimationFragment;
import com.zendatia.app.me.fragment.TeamAnimationFragment;
import com.zendatia.app.me.fragment.TeamCompanyListFragment;
import com.zendatia.app.util.CommonUtil;

/**
 * 团队动画
 */
public class TeamCartoonActivity extends StatActivity{
    private static final String TEAM_CARTOON_INTENT_PARAMS_TEAMS = "teams";
    private static final String TEAM_CARTOON_INTENT_PARAMS_TEAMID = "teamId";
    private String teamId ;
    /**
     * For a negative count, tab visibility stays as set in the layout, and a team-tab click only
     * moves the line.
     */
    private int teams;

    private LinearLayout ll_title;
    private TextView btn_title_back;
    private LinearLayout left_layout;
    private TextView tv_my_animation,tv_team_animation;
    private View view_choose_line;
    private MyAnimationFragment myAnimationFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * These values serve as switch keys and, as strings, as fragment tags "1" to "3".
     */
    private static final int tag_fragment_my_animation = 1;
    private static final int tag_fragment_team_animation = 2;
    private static final int tag_fragment_team_company_list = 3;
    private TeamCompanyListFragment mTeamCompanyListFragment;
    private TeamAnimationFragment mTeamAnimationFragment;
    /**
     * Starts at 0, which matches no tag, so the first switch always commits and hides nothing.
     */
    private int lastFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment fields are null, so the old restored fragments would stay
        // under the new ones added by switchFragment; they are removed by tag here.
        if (savedInstanceState != null) {
            FragmentTransaction restoredTransaction = getFragmentManager().beginTransaction();
            for (int tag = tag_fragment_my_animation; tag <= tag_fragment_team_company_list; tag++) {
                Fragment restored = getFragmentManager().findFragmentByTag(String.valueOf(tag));
                if (restored != null) {
                    restoredTransaction.remove(restored);
                }
            }
            restoredTransaction.commit();
        }
        setContentView(R.layout.activity_team_cartoon);
        initView();
    }

    private void initView(){
        tv_my_animation = (TextView) findViewById(R.id.tv_my_animation);
        view_choose_line = findViewById(R.id.view_choose_line);
        tv_team_animation = (TextView) findViewById(R.id.tv_team_animation);
        btn_title_back = (TextView) findViewById(R.id.btn_title_back);
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        myAnimationFragment = new MyAnimationFragment();
        switchFragment(tag_fragment_my_animation);
        // Requires the extras set by startTeamCartoonActivity, because getExtras returns null for
        // an intent without any.
        teams = getIntent().getExtras().getInt(TEAM_CARTOON_INTENT_PARAMS_TEAMS);
        teamId = getIntent().getExtras().getString(TEAM_CARTOON_INTENT_PARAMS_TEAMID);
        if (teams == 0){
            view_choose_line.setVisibility(View.GONE);
            tv_team_animation.setVisibility(View.GONE);
        }else if (teams >0){
            view_choose_line.setVisibility(View.VISIBLE);
            tv_team_animation.setVisibility(View.VISIBLE);
        }
        // Top padding and height grow by the same amount, for example 48 + 24 = 72 pixels, so the
        // content keeps its room; this needs the layout height to be an exact size.
        ll_title.setPadding(0, CommonUtil.getTitleBarPadding(this), 0, 0);
        ll_title.getLayoutParams().height = ll_title.getLayoutParams().height + CommonUtil.getTitleBarPadding(this);

        tv_my_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                move2to1();
                switchFragment(tag_fragment_my_animation);
            }
        });
        tv_team_animation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                move1to2();
                // A single team opens its page directly, and several teams open the company list.
                if (teams ==1){
                    switchFragment(tag_fragment_team_animation);

                }else if (teams >1){
                    switchFragment(tag_fragment_team_company_list);
                }

            }
        });
        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    BaseFragment currentFragment = null;

    public void switchFragment(int tag){
        transaction = fragmentManager.beginTransaction();
        // Selecting the tab already shown does nothing.
        if (tag != lastFragmentTag) {
            switch (tag) {
                case tag_fragment_my_animation:
                    if (myAnimationFragment == null){
                        myAnimationFragment = new MyAnimationFragment();
                    }
                    currentFragment = myAnimationFragment;
                    break;
                case tag_fragment_team_animation:
                    if (mTeamAnimationFragment == null){
                        mTeamAnimationFragment = new TeamAnimationFragment();
                        // teamId is passed only when the fragment is created; later clicks reuse
                        // the same instance.
                        Bundle bundle = new Bundle();
                        bundle.putString("teamId",teamId);
                        mTeamAnimationFragment.setArguments(bundle);
                    }
                    currentFragment = mTeamAnimationFragment;
                    break;
                case tag_fragment_team_company_list:
                    if (mTeamCompanyListFragment == null){
                        mTeamCompanyListFragment = new TeamCompanyListFragment();
                    }
                    currentFragment = mTeamCompanyListFragment;
                    break;
                default:
                    break;
            }

            BaseFragment lastFragment = null;
            switch (lastFragmentTag) {
                case tag_fragment_my_animation:
                    lastFragment = myAnimationFragment;
                    break;
                case tag_fragment_team_animation:
                    lastFragment = mTeamAnimationFragment;
                    break;
                case tag_fragment_team_company_list:
                    lastFragment = mTeamCompanyListFragment;
                    break;
                default:
                    break;
            }

            if(lastFragment != null) {
                transaction.hide(lastFragment);
            }

            if (currentFragment.isAdded()) {
                transaction.show(currentFragment);
            } else {
                // A fragment not yet added is attached with its tag string, which is what the
                // restore loop in onCreate searches for.
                transaction.add(R.id.fragment_cartoon_relative, currentFragment, String.valueOf(tag));
            }

            // The commit runs asynchronously, but lastFragmentTag is updated at once, so rapid
            // clicks are compared against the newly requested tab.
            transaction.commit();
            lastFragmentTag = tag;
        }
    }
    /**
     * Animates the indicator's x to the tab's current x over 100 ms; move2to1 does the same for
     * the first tab.
     */
    private void move1to2() {
        float curT = tv_team_animation.getX();
        ObjectAnimator tt = ObjectAnimator.ofFloat(view_choose_line, "x",curT );
        tt.setDuration(100).start();
    }

    private void move2to1() {
        float curT = tv_my_animation.getX();
        ObjectAnimator tt = ObjectAnimator.ofFloat(view_choose_line, "x",curT );
        tt.setDuration(100).start();
    }

    /**
     * teams and teamId travel as extras and are read back in initView.
     */
    public static void startTeamCartoonActivity(Context context,int teams ,String teamId){
        Intent intent = new Intent(context,TeamCartoonActivity.class);
        intent.putExtra(TEAM_CARTOON_INTENT_PARAMS_TEAMS,teams);
        intent.putExtra(TEAM_CARTOON_INTENT_PARAMS_TEAMID,teamId);
        context.startActivity(intent);
    }
}
