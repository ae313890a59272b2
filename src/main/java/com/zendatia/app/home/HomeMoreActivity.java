/*
 * Shows the items of one home category in a grid. The category arrives as the serializable
 * "data_more" intent extra; its cate_title fills the header and the whole object is handed to
 * HomeMoreAdapter.
 */
package com.zendatia.app.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.home.adapter.HomeMoreAdapter;
import com.zendatia.app.home.bean.HomeBeanVo;

public class HomeMoreActivity extends StatActivity implements View.OnClickListener {

    private RelativeLayout mBackLayout;
    private TextView mTitle;
    private GridView mListView;
    private HomeMoreAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_more_layout);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView() {

        final HomeBeanVo.HomeListData dataList;
        Intent intent = getIntent();
        // The launching intent must carry this extra, since dataList is used below with no null
        // check.
        dataList = (HomeBeanVo.HomeListData) intent.getSerializableExtra("data_more");
        mBackLayout = (RelativeLayout) findViewById(R.id.return_relative);
        // Back handling lives in this anonymous listener, not in the activity's own onClick.
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(dataList.cate_title);
        mListView = (GridView) findViewById(R.id.home_grid_view);
        // The adapter gets the whole category object, not just a list.
        mAdapter = new HomeMoreAdapter(dataList,HomeMoreActivity.this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
