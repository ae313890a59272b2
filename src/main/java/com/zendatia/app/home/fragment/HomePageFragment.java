/*
 * Shows the home screen: a pull-to-refresh list whose header and rows come from a ResultHomeData
 * loaded through FeedsEngine. On start it first renders the last response cached as JSON in
 * DataPreferenceHelper, then requests fresh data; each successful response is cached again and
 * rendered by showData, which builds the header, adapter and optional footer once and afterwards
 * only updates them in place. The same loadHttpDataList path serves the pull gesture, the start-up
 * load and doubleClickRefresh, and its success and error callbacks both turn the refresh spinner
 * off. A scan button opens CaptureActivity, and its result is resolved through CommonEngine into a
 * link opened by ItemClickHelper. initDataFragment and the refresh paths use the engine and views
 * assigned in initView and initFindViewById, so those must run first.
 */
package com.zendatia.app.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.QrcodeBean;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.adapter.HomeAdapter;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.home.bean.ResultHomeData;
import com.zendatia.app.application.home.view.HomeHeaderView;
import com.zendatia.app.application.zxing.activity.CaptureActivity;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class HomePageFragment extends BaseFragment {

    private View mHomePageView;
    private SwipyRefreshLayout swipyRefreshLayout;
    private ListView mListView;
    private HomeAdapter mAdapter;

    private TextView tv_title;

    private LinearLayout ll_all;
    private RelativeLayout rl_title;

    private List<CateItem> mList;
    private RelativeLayout rl_qrcode_scan;
    public static final int REQUEST_CODE = 111;

    private FeedsEngine feedsEngine;

    HomeHeaderView mHomeHeaderView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The engine must be set here before any refresh, since loadHttpDataList calls it without
        // a null check.
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mHomePageView = inflater.inflate(R.layout.fragment_home, null);
        return mHomePageView;
    }

    @Override
    protected void initFindViewById(View view) {
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        rl_qrcode_scan = (RelativeLayout) view.findViewById(R.id.rl_qrcode_scan);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.home_page_title));
        mListView = (ListView) view.findViewById(R.id.list_refresh);
        mListView.setDivider(null);
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_fragment_home);
        // Only a pull from the top starts a refresh; the spinner it shows is turned off again in
        // the load callbacks.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadHttpDataList();
            }
        });

        // The title bar gets top padding, and its height grows by the same amount so its content
        // keeps its original height; for example, with 50 px padding a 200 px bar becomes 250 px
        // with 200 px left for content.
        rl_title.setPadding(0, CommonUtil.getTitleBarPadding(getActivity()), 0, 0);
        rl_title.getLayoutParams().height += CommonUtil.getTitleBarPadding(getActivity());
    }

    @Override
    public void initDataFragment() {
        rl_qrcode_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The scanner result comes back through onActivityResult, matched by REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // Runs 100 ms later on the refresh layout's queue, so the cached page can appear before
        // the network request starts.
        swipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing or unparsable cache is logged and skipped; the network load below
                // still runs because it sits outside the try.
                try {
                    ResultHomeData data = GsonHelper.getGsonInstance().fromJson(DataPreferenceHelper.getInstance().getHomeData(), ResultHomeData.class);
                    if (data != null) {
                        showData(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                swipyRefreshLayout.setRefreshing(true);
                loadHttpDataList();
            }
        }, 100);
    }

    private void showData(ResultHomeData homeData) {
        LogUtil.i("pik", "主界面刷新数据~~~~");
        // mList is created once and then reused, because the adapter keeps this same list and sees
        // new items only through clear and addAll.
        if (mList == null) {
            mList = new ArrayList<CateItem>();
        }
        mList.clear();
        mList.addAll(homeData.getItem_list());
        // The first call builds the header, footer and adapter; the header is added before
        // setAdapter, which older ListView versions require, and later calls only refresh the
        // header content and notify the adapter.
        if (mAdapter == null) {
            mHomeHeaderView = new HomeHeaderView(getActivity());
            mHomeHeaderView.setRefreshLayout(swipyRefreshLayout);
            mHomeHeaderView.setContent(homeData);
            mListView.addHeaderView(mHomeHeaderView);
            // Only in the com.zendatia.kids package, a blank footer of
            // main_activity_bottom_padding height is added.
            if (PikApplication.getInstance().getPackageName().equals("com.zendatia.kids")) {
                View view = new View(getActivity());
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.main_activity_bottom_padding)));
                mListView.addFooterView(view);
            }
            mAdapter = new HomeAdapter(getActivity(), mList);
            mListView.setAdapter(mAdapter);
        } else {
            mHomeHeaderView.setContent(homeData);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadHttpDataList() {
        feedsEngine.loadHomeData(new HttpCommonCallBack<ResultHomeData>() {
            @Override
            public void onResponse(ResultHomeData homeData) {
                // The JSON saved here is what initDataFragment parses on the next start to show
                // the page before the network answers.
                DataPreferenceHelper.getInstance().saveHomeData(GsonHelper.getGsonInstance().toJson(homeData));
                showData(homeData);
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                // The spinner is stopped first so it clears on every error, whatever its kind.
                swipyRefreshLayout.setRefreshing(false);
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    // Only an HttpException carrying code 230103 changes the screen, by passing
                    // the root layout to CommonUtil.setNeedUpdateView; any other error only stops
                    // the spinner.
                    if (httpException.getHttpCode() == 230103) {
                        CommonUtil.setNeedUpdateView(getActivity(), ll_all);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted on every resume, so returning to the page records another visit.
        StatisticsHelper.statisticsNum("HOME_PAGE");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the scan request is handled; cancelled results and other
        // request codes fall through silently.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        // A missing result_type reads as 0 from the Bundle, so it matches neither
                        // branch and nothing happens.
                        if (bundle.getInt("result_type") == 1) {
                            //处理扫描到的内容
                            String result = bundle.getString("result_string");
                            CommonEngine commonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);
                            // The scanned text is sent to the server, and the returned link and
                            // parameters decide where handleTurn navigates; failures are only
                            // logged.
                            commonEngine.qrCode(getActivity(), result, "app", new HttpCommonCallBack<QrcodeBean>() {
                                @Override
                                public void onResponse(QrcodeBean qrcodeBean) {
                                    ItemClickHelper.handleTurn(getActivity(), qrcodeBean.getItem_link(), qrcodeBean.getItem_param());
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                }

                            });
                        } else if (bundle.getInt("result_type") == 2) {
                            //解析二维码失败
                            Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Scrolls to the top, shows the spinner and reloads through the same path as a pull gesture;
     * the views must already be initialised.
     */
    public void doubleClickRefresh() {
        mListView.setSelection(0);
        swipyRefreshLayout.setRefreshing(true);
        loadHttpDataList();
    }
}
