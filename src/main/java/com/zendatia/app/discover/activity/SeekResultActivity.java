/*
 * Search screen that queries users by nickname while the user types and lists the hits. Every text
 * change in the input field starts a new request through DiscoverHttpApi. Results replace the
 * contents of hitsList, the same list instance that SeekAdapter reads, and notifyDataSetChanged
 * redraws the rows. Tapping a row opens that user's home page by its _id, and the close text
 * finishes the screen and hides the keyboard.
 */
package com.zendatia.app.discover.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.discover.HttpDiscoverApi.DiscoverHttpApi;
import com.zendatia.app.discover.adapter.SeekAdapter;
import com.zendatia.app.discover.bean.SeekBean;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.HttpSuccessResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 搜索
 */
public class SeekResultActivity extends StatActivity {

    private EditText seek_magnifying;
    private TextView seek_text_colse;
    private ListView seek_list_view;
    private LinearLayout ll_title;
    private SeekAdapter mAdapter;
    /**
     * Shared by reference with mAdapter, so it has to be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<SeekBean.HitsBean> hitsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_result_layout);
        // initView has to run first, because initData attaches the adapter and listeners to the
        // views that initView looks up.
        initView();
        initData();

    }

    private void initView() {
        seek_magnifying = findViewById(R.id.seek_magnifying);
        seek_text_colse = findViewById(R.id.seek_text_colse);
        seek_list_view = findViewById(R.id.seek_list_view);
        ll_title = findViewById(R.id.ll_title);
        // The top padding comes from CommonUtil.getTitleBarPadding, and the height grows by the
        // same amount so the content area keeps its size; for example, a 48 px bar with 24 px of
        // padding becomes 72 px.
        ll_title.setPadding(0, CommonUtil.getTitleBarPadding(this), 0, 0);
        ll_title.getLayoutParams().height = ll_title.getLayoutParams().height + CommonUtil.getTitleBarPadding(this);

    }

    private void initData() {
        hitsList = new ArrayList<>();
        mAdapter = new SeekAdapter(hitsList, this);
        seek_list_view.setAdapter(mAdapter);
        seek_magnifying.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each keystroke sends its own request. The
                // responses are asynchronous, and whichever finishes last decides what the list
                // shows.
                String toData = s.toString();
                Log.d("pik", "搜索的数据：" + toData);
                // An emptied field clears the list locally and sends no request.
                if (TextUtils.isEmpty(toData)) {
                    hitsList.clear();
                    mAdapter.notifyDataSetChanged();
                } else {
                    RequestParams requestParams = null;
                    try {
                        requestParams = DiscoverHttpApi.RequestParamsSeekReqult(toData);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // With no user token the search is not sent; code 220102 is handed to
                    // CodeReturn for this screen instead.
                    if (UserInfoData.getUserToken() == null) {
                        CodeReturn.setReturnCode(220102, SeekResultActivity.this);
                        return;
                    }
                    DiscoverHttpApi.loadSeekData(requestParams, new HttpSuccessResult<List<SeekBean.HitsBean>>() {
                        @Override
                        public void onSuccessResult(List<SeekBean.HitsBean> hitsBeans) {
                            // Each response replaces the list instead of appending to it.
                            hitsList.clear();
                            hitsList.addAll(hitsBeans);
                            mAdapter.notifyDataSetChanged();
                            Log.d("pik", "搜索的数据：" + hitsBeans.toString());
                        }

                        @Override
                        public void onReturnCode(int code) {
                            CodeReturn.setReturnCode(code, SeekResultActivity.this);
                        }

                        @Override
                        public void onHttpError(Throwable ex, boolean isOnCallback) {
                            // Network failures and parse errors from loadSeekData both end here
                            // and show a generic toast, leaving the current list unchanged.
                            CodeReturn.setOnToastError(SeekResultActivity.this);
                        }
                    });

                }
            }

        });
        seek_text_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the focused view and its window token are
                // still reachable for hiding the keyboard on the next lines.
                SeekResultActivity.this.finish();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SeekResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        seek_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hitsList directly, which matches the rows because the
                // adapter renders the same list.
                PersonHomePageActivity.startPersonHomePageActivity(SeekResultActivity.this, hitsList.get(position).get_id());

            }
        });

    }


}
