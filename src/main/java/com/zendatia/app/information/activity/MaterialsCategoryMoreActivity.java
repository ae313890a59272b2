/*
 * Shows a grid of materials for one theme and type, chosen by the intent extras that
 * startMaterialsCategoryActivity packs and initData reads back. onCreate binds the views first, so
 * initData can set the title, back button and column count on them. initData then requests the
 * first page of up to 20 items. The success callback creates the adapter over the shared mList on
 * first use, replaces the list for page 0 and appends otherwise. With no user token, no request is
 * made and a fixed return code goes to CodeReturn instead.
 */
package com.zendatia.app.information.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.information.HttpPersonApi.PersonHttpApi;
import com.zendatia.app.information.adapter.MaterialsRowAdapter;
import com.zendatia.app.information.bean.MaterialsCategoryResult;
import com.zendatia.app.information.bean.MyThemeResult;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MaterialsCategoryMoreActivity extends StatActivity implements View.OnClickListener {

    private static final String KEY_THEME_ID = "key_theme_id";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_MAX_TYPE = "key_max_type";

    private TitleBar title_bar;
    GridView gv;
    private List<MyThemeResult.ThemeBean.MaterialsCategoryBean.MaterialsBean> mList;
    private MaterialsRowAdapter materialsRowAdapter;
    /**
     * Page size sent with each request; loadMaterialsCategory has a parameter of the same name
     * that hides this field inside the method.
     */
    private final int PAGE_SIZE = 20;
    private String mThemeId;
    private String type;
    private String title;
    /**
     * Layout mode from the intent, defaulting to 1; it picks the grid column count in initData and
     * is also handed to MaterialsRowAdapter.
     */
    private int maxType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_category_more);
        initView();
        initData();
    }

    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        gv = (GridView) findViewById(R.id.gv);
    }

    private void initData() {
        mThemeId = getIntent().getStringExtra(KEY_THEME_ID);
        type = getIntent().getStringExtra(KEY_TYPE);
        title = getIntent().getStringExtra(KEY_TITLE);
        // A missing extra yields 1, which gives the two-column layout.
        maxType = getIntent().getIntExtra(KEY_MAX_TYPE,1);
        title_bar.setTitle(title);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialsCategoryMoreActivity.this.finish();
            }
        });
        mList = new ArrayList<>();
        // Page index 0 is the first page, and the success handler clears mList before adding
        // results for that index.
        loadMaterialsCategory(0,PAGE_SIZE);

        // maxType 1 gives 2 columns and 2 gives 4; any other value leaves the column count the
        // layout already has.
        switch (maxType){
            case 1:
                gv.setNumColumns(2);//默认是每行1个
                break;
            case 2:
                gv.setNumColumns(4);//默认是每行1个
                break;
        }
    }

    /**
     * The request is only sent when a user token exists; the response arrives through the
     * callback, which updates mList and the adapter.
     */
    private void loadMaterialsCategory(final int currentPage,final int PAGE_SIZE) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, this);
        } else {
            PersonHttpApi.loadMaterialsCategory(type, mThemeId, currentPage, PAGE_SIZE, new HttpSuccessResult<MaterialsCategoryResult>() {
                @Override
                public void onSuccessResult(MaterialsCategoryResult materialsCategoryResult) {
                    // The adapter is built on the first successful response and wraps mList
                    // itself, so later pages only need notifyDataSetChanged.
                    if (materialsRowAdapter == null) {
                        materialsRowAdapter = new MaterialsRowAdapter(MaterialsCategoryMoreActivity.this, mList,maxType,mThemeId);
                        gv.setAdapter(materialsRowAdapter);
                    }
                    // Page 0 replaces the current rows; any other page is appended after them.
                    if (currentPage == 0) {
                        mList.clear();
                    }

                    mList.addAll(materialsCategoryResult.getList());
                    materialsRowAdapter.notifyDataSetChanged();
                }

                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, MaterialsCategoryMoreActivity.this);
                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(MaterialsCategoryMoreActivity.this);
                }
            });
        }
    }
    /**
     * Builds the launch intent under the same keys initData reads, so these extras and those keys
     * must stay in step.
     */
    public static void startMaterialsCategoryActivity(Context context,String themeId,String title,String type,int maxType){
        Intent intent = getNewIntent(context,MaterialsCategoryMoreActivity.class);
        intent.putExtra(KEY_THEME_ID,themeId);
        intent.putExtra(KEY_TYPE,type);
        intent.putExtra(KEY_TITLE,title);
        intent.putExtra(KEY_MAX_TYPE,maxType);
        context.startActivity(intent);
    }
    @Override
    public void onClick(View v) {

    }
}
