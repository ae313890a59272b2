package com.zendatia.app.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.app.data.eventbus.FeedLikeNotify;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments. The current form builds its view in initView(inflater, container),
 * looks its views up in initFindViewById and loads in initDataFragment; older fragments build in
 * initView(inflater) and load in initData(). Fragments with @Subscribe methods are registered with
 * EventBus while they exist.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (StatActivity.hasSubscriberMethods(this, BaseFragment.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container);
        initFindViewById(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDataFragment();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public View initView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater);
    }

    public View initView(LayoutInflater inflater) {
        return null;
    }

    protected void initFindViewById(View view) {
    }

    public void initDataFragment() {
        initData();
    }

    public void initData() {
    }

    /**
     * A feed's like state changed somewhere; list fragments override this to update their rows.
     */
    public void onEventMainThread(FeedLikeNotify feedLikeNotify) {
    }
}
