/*
 * Loads circle feeds once into a plain list with video playback, with no presenter, paging or
 * refresh. initFindViewById finds the list. initDataFragment then builds the adapter over an empty
 * list, attaches a video controller and requests circle data with an empty string argument. Each
 * response is appended to that list and the adapter is notified.
 */
package com.zendatia.app.application.circle.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.feed.FeedListVideoController;

import java.util.ArrayList;
import java.util.List;

public class TestCircleFragment extends BaseFragment {
    private ListView lv;
    private List<FeedBean> mList;
    private FeedListAdapter mAdapter;

    private FeedListVideoController controller;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discover_fragment_layout,null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        lv = (ListView) view.findViewById(R.id.list_refresh);
    }

    @Override
    public void initDataFragment() {
        mList = new ArrayList<>();

        mAdapter = new FeedListAdapter(getActivity(),mList,4097);
        // The hosting activity must be a FeedListVideoGroupActivity, or this cast throws.
        controller = new FeedListVideoController(mAdapter,lv,(FeedListVideoGroupActivity)getActivity());
        lv.setAdapter(mAdapter);
        FeedsEngine feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        feedsEngine.loadCircleData(this, "", new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>(){}){

            @Override
            public void onResponse(List<FeedBean> feedBeanList) {
                // Responses go into the same list the adapter was built on, so notifying the
                // adapter is enough to show them.
                mList.addAll(feedBeanList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
