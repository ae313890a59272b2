/*
 * Shows the user's animations in a grid, fetched through HttpMeApi.loadAnimMy with the token, a
 * start cursor and a length of 500. Each onStart turns on the spinner and loads after one second,
 * and swipe-refresh repeats the same call. Each response replaces the grid contents, while
 * text_hint switches between a loading text, an empty-list message and hidden. start stays "0"
 * unless initFootView moves it to the last item's sorting value.
 */
package com.zendatia.app.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.me.adapter.CartoonAdapter;
import com.zendatia.app.me.bean.MyAnim;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.NoScrollGridView;
import com.zendatia.app.view.RefreshLayout;

import java.util.List;

//我的动画
public class MyCartoonActivity extends StatActivity {
    private RelativeLayout return_relative,grid_layout;
    private TextView top_image,text_hint;
    private GridView cartoon_grid_view;
    private CartoonAdapter mAdapter;
    /**
     * Holds only the most recent response, because each load assigns a new list here instead of
     * appending.
     */
    private List<MyAnim.ResultBean> mLits;
    //刷新布局
    private RefreshLayout grid_refresh;
    private ScrollView grid_scrollview;

    /**
     * Paging cursor sent as text; length is converted with String.valueOf, so the request asks for
     * up to "500" items.
     */
    private String start = "0";
    private int length = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cartoon_layout);

        initView();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so coming back to it reloads the
        // grid.
        grid_refresh.setRefreshing(true);
        grid_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHttpData();

                // The spinner is cleared right after the request is sent, before any response
                // arrives.
                grid_refresh.setRefreshing(false);
            }
        },1000);
    }

    private void initFootView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the last item's sorting value as the next start; an empty or null list
                    // throws here, the catch swallows it, and grid_layout stays visible.
                    start = mLits.get(mLits.size() - 1).getSorting();
                    Log.d("pik", "sorting:" + start);
                    loadHttpData();

                    grid_layout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 1500);
    }

    private void initView() {

        // The view is cast to NoScrollGridView but kept through the GridView type.
        cartoon_grid_view = (NoScrollGridView) findViewById(R.id.cartoon_grid_view);
        return_relative = (RelativeLayout) findViewById(R.id.return_relative);
        top_image = (TextView) findViewById(R.id.top_image);
        grid_refresh = (RefreshLayout) findViewById(R.id.grid_refresh);
        text_hint = (TextView) findViewById(R.id.text_hint);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        top_image.setText("我的动画");
        return_relative.setVisibility(View.VISIBLE);
        return_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        //刷新
        grid_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                grid_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHttpData();
                        grid_refresh.setRefreshing(false);
                    }
                },1000);
            }
        });
    }



    private void loadHttpData() {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            // The loading text shows until the callback either replaces it or hides it.
            text_hint.setVisibility(View.VISIBLE);
            text_hint.setText("玩命加载中......");
            HttpMeApi.loadAnimMy(UserInfoData.getUserToken(), start, String.valueOf(length), new HttpSuccessResult<List<MyAnim.ResultBean>>() {
                @Override
                public void onSuccessResult(List<MyAnim.ResultBean> resultBeans) {
                    Log.d("pik", "我的动画返回的数据：" + resultBeans.toString());
                    mLits = resultBeans;
                    // An empty response keeps the hint visible with the empty-list message; any
                    // items hide the hint.
                    if (mLits.size()==0){
                        text_hint.setVisibility(View.VISIBLE);
                        text_hint.setText("快去做动画让这里热闹一下吧<(￣︶￣)>");
                    }else {
                        text_hint.setVisibility(View.GONE);
                    }

                    // The first response creates and attaches the adapter; later ones clear it and
                    // add the new list, so the grid keeps a single adapter.
                    if (mAdapter==null){
                        mAdapter = new CartoonAdapter(mLits, MyCartoonActivity.this);
                        cartoon_grid_view.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        //更新
                        mAdapter.clearList();
                        mAdapter.addList(mLits);
                    }





                }

                @Override
                public void onReturnCode(int code) {
                    // The hint is hidden on failure so the loading text does not stay on screen.
                    text_hint.setVisibility(View.GONE);
                    CodeReturn.setReturnCode(code, MyCartoonActivity.this);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    text_hint.setVisibility(View.GONE);
                    CodeReturn.setOnToastError(MyCartoonActivity.this);
                }
            });

        }
    }
}
