/*
 * Shows a list page whose content comes from a server address passed in the launching intent.
 * startActivity packs the title and address as extras; onCreate reads them, sets up the title bar
 * and schedules loadData, which a top pull-to-refresh also reruns. loadData fetches through
 * HomeHttpApi.loadDataForRemakeMore, recolours the bars from the first category, and hands the
 * rows built by getShowData to one adapter that is created once and refreshed afterwards. The
 * refresh spinner is turned on before each request and turned off in each of the three callbacks.
 */
package com.zendatia.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.home.HttpHomeApi.HomeHttpApi;
import com.zendatia.app.home.adapter.HomeRemakeMoreAdapter;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.home.bean.HomeRemakeMoreVo;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面
 */

public class HomeRemakeMoreActivity extends StatActivity implements View.OnClickListener {

    /**
     * Intent extra key for the address that loadData requests.
     */
    public static final String URL = "url";//接口地址
    /**
     * Intent extra key for the initial title; when it is missing or empty a fixed default is shown
     * until a response replaces it.
     */
    public static final String TITLE="title";//标题栏显示内容

    TitleBar title_bar;

    SwipyRefreshLayout srl;

    ListView lv;

    /**
     * Created on the first load that yields rows, then reused so later refreshes only swap its
     * data.
     */
    private HomeRemakeMoreAdapter mAdapter;
    /**
     * Read once from the intent in onCreate and reused unchanged by each refresh.
     */
    private String url; //服务器传过来的接口地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_remake_more);
         // Views must be bound first, because the title bar and refresh layout are configured
         // below through these fields.
         initView();
        url=getIntent().getStringExtra(URL);
        String title=getIntent().getStringExtra(TITLE);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setTitleColor(0xffffffff);
        title_bar.setLeftTextColor(0xffffffff);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(!TextUtils.isEmpty(title)){
            title_bar.setTitle(title);
        }else{
            title_bar.setTitle("活动专享");
        }


        // The first request is posted through the refresh layout with a 100 ms delay, so it starts
        // after onCreate returns; loadData turns on the spinner itself.
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 100);

        // Only top pulls are enabled, and the listener loads only for a non-bottom direction, so
        // there is no paging.
        srl.setDirection(SwipyRefreshLayoutDirection.TOP);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {

                if(swipyRefreshLayoutDirection==SwipyRefreshLayoutDirection.BOTTOM){

                }else{
                    loadData();
                }
            }
        });

    }
    private void initView() {
        lv= (ListView) findViewById(R.id.lv);
        srl= (SwipyRefreshLayout) findViewById(R.id.srl);
        title_bar= (TitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 数据的获取
     */
    private void loadData() {
        // Shown before the request; each of the three callbacks below clears it.
        srl.setRefreshing(true);
        HomeHttpApi.loadDataForRemakeMore(url, new HttpSuccessResult<HomeRemakeMoreVo>() {
            @Override
            public void onSuccessResult(HomeRemakeMoreVo homeRemakeMoreVo) {
                LogUtil.i("http","翻拍界面解析实体："+homeRemakeMoreVo);
                //首先要取出标题栏显示的内容
                if(homeRemakeMoreVo!=null&&homeRemakeMoreVo.getResult()!=null&&homeRemakeMoreVo.getResult().getCategorys()!=null&&homeRemakeMoreVo.getResult().getCategorys().size()>0){
                    // Title and colours come from the first category only; the other categories
                    // pass their colour only into their own rows through getShowData.
                    String title= homeRemakeMoreVo.getResult().getCategorys().get(0).getActivity_title();
                    LogUtil.i("pik","设置的标题栏内容:"+title);
                    title_bar.setTitle(title);
                    LogUtil.i("pik","返回的颜色只："+ homeRemakeMoreVo.getResult().getCategorys().get(0).getBackground_color());
                    title_bar.setTitleBackgroudColor(homeRemakeMoreVo.getResult().getCategorys().get(0).getBackgroudColorInt());
                    // Status and navigation bar colouring needs API 21, so older devices keep only
                    // the title bar colour.
                    if (Build.VERSION.SDK_INT >= 21) {
                        title_bar.setStatusBarColor(homeRemakeMoreVo.getResult().getCategorys().get(0).getBackgroudColorInt());
                        HomeRemakeMoreActivity.this.getWindow().setNavigationBarColor(homeRemakeMoreVo.getResult().getCategorys().get(0).getBackgroudColorInt());
                    }
                }
                List<HomeBeanVo.HomeListData> showData=getShowData(homeRemakeMoreVo);
                // A response with no rows leaves the previously shown list untouched.
                if(showData!=null&&showData.size()>0) {

                    if (mAdapter == null) {
                        mAdapter = new HomeRemakeMoreAdapter(HomeRemakeMoreActivity.this, showData);
                        lv.setAdapter(mAdapter);
                    } else {
                        mAdapter.setData(showData);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                srl.setRefreshing(false);
            }

            @Override
            public void onReturnCode(int code) {
                // Non-success codes are passed to CodeReturn with this activity as context.
                CodeReturn.setReturnCode(code,HomeRemakeMoreActivity.this);
                srl.setRefreshing(false);
            }

            @Override
            public void onHttpError(Throwable throwable, boolean b) {
                srl.setRefreshing(false);
            }
        });
    }

    /**
     * 将服务器返回的实体进行数据的重新组装
     * @param homeRemakeMoreVo 服务器返回的实体
     * @return 列表显示用的数据，每行最多两项
     */
    private List<HomeBeanVo.HomeListData> getShowData(HomeRemakeMoreVo homeRemakeMoreVo) {
        // Flattens categories into rows: per category an optional banner-only row, then its items
        // paired two per row. Example: a banner and 5 items give a banner row plus rows of 2, 2
        // and 1 items, 4 rows in all.
        List<HomeBeanVo.HomeListData> list=new ArrayList<>();
        if(homeRemakeMoreVo!=null&&homeRemakeMoreVo.getResult()!=null&&homeRemakeMoreVo.getResult().getCategorys()!=null)
        {
            for( HomeBeanVo.HomeListData categoryData: homeRemakeMoreVo.getResult().getCategorys()){

                // The banner row carries only the banner, no items or category fields.
                if(!TextUtils.isEmpty(categoryData.getBanner())){
                    HomeBeanVo.HomeListData tempData=new HomeBeanVo.HomeListData();
                    tempData.setBanner(categoryData.getBanner());
                    list.add(tempData);
                }

                List<HomeBeanVo.HomeData> tempDataList=null;
                for (HomeBeanVo.HomeData homeData : categoryData.getData()){

                    // Created lazily, so a category with no items leaves it null and adds no item
                    // rows.
                    if(tempDataList==null)tempDataList=new ArrayList<>();
                    tempDataList.add(homeData);
                    // Each full pair becomes a two-column row copying the category's name, colour,
                    // activity and link; resetting to null starts the next pair.
                    if(tempDataList.size()==2){

                        HomeBeanVo.HomeListData tempData=new HomeBeanVo.HomeListData();
                        tempData.setData(tempDataList);
                        tempData.setBackground_color(categoryData.getBackground_color());
                        tempData.setCate_column(2);
                        tempData.setCate_name(categoryData.getCate_name());
                        tempData.setActivity(categoryData.getActivity());
                        tempData.setItem_link(categoryData.getItem_link());
                        list.add(tempData);
                        tempDataList=null;
                    }
                }
                // With an odd item count the last single item still gets its own row, also marked
                // as two columns.
                if(tempDataList!=null&&tempDataList.size()>0){
                    HomeBeanVo.HomeListData tempData=new HomeBeanVo.HomeListData();
                    tempData.setCate_column(2);
                    tempData.setBackground_color(categoryData.getBackground_color());
                    tempData.setData(tempDataList);
                    tempData.setCate_name(categoryData.getCate_name());
                    tempData.setActivity(categoryData.getActivity());
                    tempData.setItem_link(categoryData.getItem_link());
                    list.add(tempData);
                }

            }
        }
        return list;
    }

    /**
     * Launch helper that packs both extras; a context that is not an Activity needs the new-task
     * flag to start an activity, and clear-top is added with it.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, HomeRemakeMoreActivity.class)
                .putExtra(TITLE,title)
                .putExtra(URL, url);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counted under FESTIVAL_PAGE each time the page comes to the foreground, including
        // returns from other screens.
        StatisticsHelper.statisticsNum("FESTIVAL_PAGE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("pik","活动页面被销毁了~~~~~~~");

    }
}
