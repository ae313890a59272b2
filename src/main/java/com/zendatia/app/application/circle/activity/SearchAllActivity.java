/*
 * A search screen with one text box and three result pages (users, animation feeds, discussion
 * feeds) held in a ViewPager. The search action clears all three pages and runs the query on the
 * visible page only. The other pages run it when they are swiped to or picked through their tab,
 * which also moves the tab highlight. Editing the text hides the results area until the next
 * search. Setup goes through a presenter that onCreate builds; initView must run before initData,
 * which uses the views it looks up.
 */
package com.zendatia.app.application.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.SearchAllVpAdapter;
import com.zendatia.app.application.circle.contract.SearchAllContract;
import com.zendatia.app.application.circle.pinterface.SearchResultView;
import com.zendatia.app.application.circle.presenter.SearchAllPresenter;
import com.zendatia.app.application.circle.view.SearchResultAnimationFeedsView;
import com.zendatia.app.application.circle.view.SearchResultDiscussFeedsView;
import com.zendatia.app.application.circle.view.SearchResultUserView;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends StatActivity implements SearchAllContract.View, View.OnClickListener {
    private EditText seek_magnifying;
    private TextView seek_text_colse;
    private LinearLayout ll_result, ll_tag;
    private ViewPager vp;

    private TextView tv_tag_user, tv_tag_feed, tv_tag_discuss;
    private View v_tag_user, v_tag_feed, v_tag_discuss;
    private SearchResultUserView mSearchResultUserView;
    private SearchResultAnimationFeedsView mSearchResultAnimationFeedsView;
    private SearchResultDiscussFeedsView mSearchResultDiscussFeedsView;
    /**
     * The list order fixes the page index: 0 is users, 1 is animation feeds and 2 is discussions.
     * This matches the tab switch in onPageSelected and the indices used by onClick.
     */
    private List<SearchResultView> mSearchViewList;
    private SearchAllVpAdapter mVpAdapter;

    private LinearLayout ll_title;
    private SearchAllContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all);
        // Create the presenter
        new SearchAllPresenter(this);
        mPresenter.start();

    }

    @Override
    public void setPresenter(SearchAllContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        ll_title = findViewById(R.id.ll_title);
        seek_magnifying = findViewById(R.id.seek_magnifying);
        seek_text_colse = findViewById(R.id.seek_text_colse);
        ll_result = findViewById(R.id.ll_result);
        ll_tag = findViewById(R.id.ll_tag);
        vp = findViewById(R.id.vp);
        tv_tag_user = findViewById(R.id.tv_tag_user);
        tv_tag_feed = findViewById(R.id.tv_tag_feed);
        tv_tag_discuss = findViewById(R.id.tv_tag_discuss);
        v_tag_user = findViewById(R.id.v_tag_user);
        v_tag_feed = findViewById(R.id.v_tag_feed);
        v_tag_discuss = findViewById(R.id.v_tag_discuss);
    }

    @Override
    public void initData() {
        // Adds top padding equal to the title-bar padding and grows the height by the same amount,
        // so the title content keeps its height below the status area. For example, a 48 px bar
        // with 24 px of padding becomes 72 px tall with 24 px on top.
        ll_title.setPadding(0, CommonUtil.getTitleBarPadding(this), 0, 0);
        ll_title.getLayoutParams().height = ll_title.getLayoutParams().height + CommonUtil.getTitleBarPadding(this);
        mSearchResultUserView = new SearchResultUserView(this);
        mSearchResultAnimationFeedsView = new SearchResultAnimationFeedsView(this);
        mSearchResultDiscussFeedsView = new SearchResultDiscussFeedsView(this);
        mSearchViewList = new ArrayList<>();
        mSearchViewList.add(mSearchResultUserView);
        mSearchViewList.add(mSearchResultAnimationFeedsView);
        mSearchViewList.add(mSearchResultDiscussFeedsView);
        seek_magnifying.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Every page is cleared first so that pages not yet shown hold no results
                        // from an earlier query; they fill in through onPageSelected.
                        for (SearchResultView srv : mSearchViewList) {
                            srv.clear();
                        }
                        ll_result.setVisibility(View.VISIBLE);
                        // Only the page at the pager's current index searches now, and that index
                        // maps straight into mSearchViewList.
                        mSearchViewList.get(vp.getCurrentItem()).search(v.getText().toString());
                        hideSoftKeyboard();
                        // Returning true consumes the search key; other IME actions return false,
                        // so default handling runs.
                        return true;
                }
                return false;
            }
        });
        seek_magnifying.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including clearing the box, hides the results until the search key is
                // pressed again. The pages keep their old content until then.
                ll_result.setVisibility(View.GONE);
            }
        });
        seek_magnifying.requestFocus();
        seek_magnifying.requestFocusFromTouch();
        mVpAdapter = new SearchAllVpAdapter(this, mSearchViewList);
        vp.setAdapter(mVpAdapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Runs the current query on the newly shown page. It then resets all three tabs to the
            // unchosen colour and hides their underlines, before highlighting only the tab at this
            // position.
            @Override
            public void onPageSelected(int position) {
                SearchResultView searchResultView = mSearchViewList.get(position);
                searchResultView.search(seek_magnifying.getText().toString());

                tv_tag_user.setTextColor(getResources().getColor(R.color.search_tag_unchoose_text_color));
                tv_tag_feed.setTextColor(getResources().getColor(R.color.search_tag_unchoose_text_color));
                tv_tag_discuss.setTextColor(getResources().getColor(R.color.search_tag_unchoose_text_color));

                v_tag_user.setVisibility(View.GONE);
                v_tag_feed.setVisibility(View.GONE);
                v_tag_discuss.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        tv_tag_user.setTextColor(getResources().getColor(R.color.search_tag_choose_text_color));
                        v_tag_user.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tv_tag_feed.setTextColor(getResources().getColor(R.color.search_tag_choose_text_color));
                        v_tag_feed.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tv_tag_discuss.setTextColor(getResources().getColor(R.color.search_tag_choose_text_color));
                        v_tag_discuss.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_tag_user.setOnClickListener(this);
        tv_tag_feed.setOnClickListener(this);
        tv_tag_discuss.setOnClickListener(this);
        seek_text_colse.setOnClickListener(this);
        // The keyboard is requested 200 ms later through the edit box's message queue rather than
        // during setup.
        seek_magnifying.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showSoftKeyboard(SearchAllActivity.this, seek_magnifying);
            }
        }, 200);
    }

    /**
     * A static launcher that builds its intent with the inherited getNewIntent helper.
     */
    public static void startSearchAllActivity(Context context) {
        Intent intent = getNewIntent(context, SearchAllActivity.class);
        context.startActivity(intent);
    }

    private void switchTag(int index) {
        // Smooth-scrolls to the tab's page. When the index differs from the current one, the pager
        // reports onPageSelected, which runs the search and updates the tab styling.
        vp.setCurrentItem(index, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tag_user) {
            switchTag(0);
        } else if (id == R.id.tv_tag_feed) {
            switchTag(1);
        } else if (id == R.id.tv_tag_discuss) {
            switchTag(2);
        } else if (id == R.id.seek_text_colse) {
            // The close text finishes this screen.
            finish();
        }
    }
}
