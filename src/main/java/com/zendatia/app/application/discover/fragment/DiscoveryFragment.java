/*
 * Shows a discovery screen with two tabs, hot show and newest, that swap child fragments inside
 * one container, plus a title-bar search button. Tapping a tab slides an indicator line under it
 * and calls switchFragment, which hides the child shown before and either shows the chosen child
 * or adds it under the tag "discover" plus its number. initDataFragment must run before any tab
 * tap, because it sets fragmentManager and opens the hot-show tab. The lifecycle callbacks pause,
 * resume or destroy the children's video controllers, and most of them choose which controller by
 * looking at currentFragment.
 */
package com.zendatia.app.application.discover.fragment;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.activity.SearchAllActivity;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.util.CommonUtil;

public class DiscoveryFragment extends BaseFragment {
	private View mDiscoveryView;

	private FragmentTransaction transaction;

	private FragmentManager fragmentManager;

	BaseFragment currentFragment = null;

	private HotShowFragment mHotShowFragment;
	private TheNewestFragment mTheNewestFragment;

	private static final int tag_fragment_hot_show = 1;
	private static final int tag_fragment_the_newest =  2;
	/**
	 * Starts at 0, which matches neither tag, so the first switchFragment call hides nothing and
	 * always goes ahead.
	 */
	private int lastFragmentTag;

	private TextView tv_hot_show;
	private TextView tv_the_newest;
	private View view_choose_line;
	private ImageView btn_title_search;

	private RelativeLayout rl_title;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		mDiscoveryView = inflater.inflate(R.layout.fragment_discovery_layout,
				null);
		return mDiscoveryView;
	}

	@Override
	protected void initFindViewById(View view) {
		tv_hot_show = (TextView) view.findViewById(R.id.tv_hot_show);
		view_choose_line = view.findViewById(R.id.view_choose_line);
		tv_the_newest = (TextView) view.findViewById(R.id.tv_the_newest);
		btn_title_search = (ImageView) view.findViewById(R.id.btn_title_search);

		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);

		// The status-bar padding is added to the title bar's height as well, so the title content
		// keeps its original height below the padding.
		rl_title.setPadding(0, CommonUtil.getTitleBarPadding(getActivity()), 0, 0);
		rl_title.getLayoutParams().height = rl_title.getLayoutParams().height+CommonUtil.getTitleBarPadding(getActivity());

		tv_hot_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = fragmentManager.beginTransaction();
				move2to1();
				switchFragment(tag_fragment_hot_show);
			}
		});

		tv_the_newest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transaction = fragmentManager.beginTransaction();
				move1to2();
				switchFragment(tag_fragment_the_newest);
			}
		});

		btn_title_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchAllActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initDataFragment() {
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		// Children restored with the activity are taken back rather than added a second time.
		mHotShowFragment = (HotShowFragment) fragmentManager.findFragmentByTag("discover" + tag_fragment_hot_show);
		mTheNewestFragment = (TheNewestFragment) fragmentManager.findFragmentByTag("discover" + tag_fragment_the_newest);
		// A restored newest child is hidden so that only hot show appears after a restore. A new
		// newest child is only constructed here and is not added until its tab is first chosen.
		if (mTheNewestFragment == null) {
			mTheNewestFragment = new TheNewestFragment();
		} else {
			fragmentManager.beginTransaction().hide(mTheNewestFragment).commitAllowingStateLoss();
		}
		switchFragment(tag_fragment_hot_show);
	}

	private void move1to2() {

		// Moves the indicator's x to the left edge of the newest tab over 100 ms, so the line must
		// share that tab's parent coordinates.
		ObjectAnimator.ofFloat(
				view_choose_line,
				"x",
				new float[]{tv_the_newest.getX()}
		).setDuration(100).start();
	}

	private void move2to1() {

		ObjectAnimator.ofFloat(
				view_choose_line,
				"x",
				new float[]{tv_hot_show.getX()}
		).setDuration(100).start();
	}


	/**
	 * Does nothing when fragmentTag equals lastFragmentTag. Trace: the first call with 1 and last
	 * 0 sets currentFragment to hot show, finds no lastFragment, and adds hot show as "discover1".
	 * A later call with 2 hides hot show and adds newest as "discover2". Switching back to 1 hides
	 * newest and shows hot show again, because it is already added.
	 */
	public void switchFragment(int fragmentTag) {

		transaction = fragmentManager.beginTransaction();
		BaseFragment lastFragment = null;
		if (fragmentTag != lastFragmentTag) {
			switch (fragmentTag) {


				case tag_fragment_hot_show:
					if (mHotShowFragment == null) {
						mHotShowFragment = new HotShowFragment();
					}
					currentFragment = mHotShowFragment;
					break;

				case tag_fragment_the_newest:
					if (mTheNewestFragment == null) {
						mTheNewestFragment = new TheNewestFragment();
					}
					currentFragment = mTheNewestFragment;
					break;
			}
			switch (lastFragmentTag) {

				case tag_fragment_hot_show:
					lastFragment = mHotShowFragment;
					break;

				case tag_fragment_the_newest:
					lastFragment = mTheNewestFragment;
					break;
			}

			if (lastFragment != null) {
				transaction.hide(lastFragment);
			}

			if (currentFragment.isAdded()) {
				transaction.show(currentFragment);
			} else {
				transaction.add(R.id.fragment_discovery_relative, currentFragment, "discover" + fragmentTag);
			}

			// Lets the switch commit even after the activity's state has been saved, but the
			// change may then be lost on restore.
			transaction.commitAllowingStateLoss();
			// Recorded only after the commit, so a repeated tap on the active tab is ignored.
			lastFragmentTag = fragmentTag;
		}
	}


	public TheNewestFragment getTheNewestFragment() {
		return mTheNewestFragment;
	}

	public HotShowFragment getHotShowFragment() {
		return mHotShowFragment;
	}

	public static final int REQUEST_CAMERA_PERM = 101;
	public static final int REQUEST_IMAGE = 112;

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Relies on currentFragment having been set by initDataFragment. Hidden pauses the current
		// tab's video controller, and shown resumes it.
		if(mHotShowFragment!=null && currentFragment.equals(mHotShowFragment)){
			if (mHotShowFragment.hotShowVideoController != null) {
				if(hidden){
					mHotShowFragment.hotShowVideoController.pause(true);
				} else {
					mHotShowFragment.hotShowVideoController.resume();
				}
			}
		}else{
			if (mTheNewestFragment != null &&mTheNewestFragment.feedListVideoController != null) {
				if(hidden){
					mTheNewestFragment.feedListVideoController.pauseVideo();
				} else {
					mTheNewestFragment.feedListVideoController.resume();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mHotShowFragment!=null && currentFragment.equals(mHotShowFragment)){
			if (mHotShowFragment.hotShowVideoController != null) {
			}
		}else{
			// When the newest tab is current, its feed video is paused as this fragment leaves the
			// foreground.
			if (mTheNewestFragment != null &&mTheNewestFragment.feedListVideoController != null) {
				mTheNewestFragment.feedListVideoController.pauseVideo();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases both controllers whichever tab is current, because either child may have
		// created one.
		if (mHotShowFragment != null && mHotShowFragment.hotShowVideoController != null) {
			mHotShowFragment.hotShowVideoController.destroy();
		}

		if (mTheNewestFragment != null && mTheNewestFragment.feedListVideoController != null) {
			mTheNewestFragment.feedListVideoController.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mHotShowFragment!=null && currentFragment.equals(mHotShowFragment)){
			if (mHotShowFragment.hotShowVideoController != null) {
				if (!isHidden()) {
				}
			}
		}else{
			if (mTheNewestFragment != null &&mTheNewestFragment.feedListVideoController != null) {
				// Resumes the feed video only while this fragment is not hidden, so a discovery
				// screen kept hidden by its host stays silent.
				if (!isHidden()) {
					mTheNewestFragment.feedListVideoController.resume();
				}
			}
		}
	}


	public void doubleClickRefresh(){
		// Refresh is passed on only when the newest tab is the one showing.
		if(mTheNewestFragment!=null && currentFragment.equals(mTheNewestFragment)){

			mTheNewestFragment.doubleClickRefresh();
		}
	}
}
