/*
 * Shows a pull-to-refresh list of recommended users, each of whom can be followed or unfollowed
 * from their row. A top pull reloads the first page and a bottom pull asks UserEngine for the page
 * after the last loaded row. Every response lands in the shared mList behind a DiscoverAdapter.
 * The adapter calls back into onAttention and onNoAttention, which flip the row button before the
 * server answers and roll it back on failure. An AttentionPersonsNotify event updates the follow
 * flag of a matching row.
 */
package com.zendatia.app.application.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.discover.bean.HotIpRecommend;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.AttentionPersonsNotify;
import com.zendatia.app.discover.activity.SeekResultActivity;
import com.zendatia.app.discover.adapter.DiscoverAdapter;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFriendActivity extends StatActivity implements DiscoverAdapter.RelationFollow {
	private UserEngine userEngine;
	private TitleBar title_bar;
	private SwipyRefreshLayout swipyRefreshLayout;
	private DiscoverAdapter mPeopleAdapter;
	ListView listView;
	private HotIpRecommend hotIpRecommend;
	/**
	 * Created on the first first-page response; after that it is only cleared and appended to, so
	 * it stays the same list object.
	 */
	private List<HotIpRecommend.DatasBean> mList;
	private RelativeLayout discover_layout_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		StatisticsHelper.statisticsNum("CIRCLE_ADDBUDDY_PAGE");

		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle(getString(R.string.find_friend));
		title_bar.getLeftLayout().setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.lv);
		swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
		discover_layout_btn = (RelativeLayout) findViewById(R.id.discover_layout_btn);

		userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);

		/**
		 * 返回
		 */
		title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		discover_layout_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchFriendActivity.this, SeekResultActivity.class);
				startActivity(intent);
			}
		});

		/**
		 * 加载更多
		 */
		swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if (direction == SwipyRefreshLayoutDirection.TOP) {//下拉
					loadRecommandUser("");
				} else {//上拉
					// The bottom pull uses the last row's micro_timestamp as the paging cursor,
					// and the reply is appended. With 20 rows loaded it sends row 19's timestamp.
					// With no rows yet it falls back to the empty cursor and reloads the first
					// page.
					String endTime = "";
					if (mList != null && !mList.isEmpty()) {
						endTime = mList.get(mList.size() - 1).getMicro_timestamp();
					}
					loadRecommandUser(endTime);
				}
			}
		});
		// Shows the spinner and starts the same first-page load a top pull makes, 100 ms after
		// onCreate.
		swipyRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipyRefreshLayout.setRefreshing(true);
				loadRecommandUser("");
			}
		}, 100);
	}

	private void loadRecommandUser(final String endTime) {
		userEngine.loadRecommandUser(this, endTime, new HttpCommonCallBack<HotIpRecommend>() {
			@Override
			public void onResponse(HotIpRecommend resultBeans) {
				hotIpRecommend = resultBeans;
				// An empty endTime means a fresh first page, so the old rows are dropped in place
				// rather than a new list being made. Later responses only call
				// notifyDataSetChanged and never hand the adapter another list.
				if (endTime.equals("")) {
					if (mList == null) {
						mList = new ArrayList<>();
					}
					mList.clear();
				}
				if (hotIpRecommend != null && hotIpRecommend.getDatas().size() > 0) {
					mList.addAll(hotIpRecommend.getDatas());
				}
				// The adapter is built on the first successful response, so until then the list
				// view has no adapter.
				if (null == mPeopleAdapter) {
					mPeopleAdapter = new DiscoverAdapter(mList, SearchFriendActivity.this);
					listView.setAdapter(mPeopleAdapter);
				} else {
					mPeopleAdapter.notifyDataSetChanged();
				}
				swipyRefreshLayout.setRefreshing(false);
				// Set after every response so that follow clicks in rows reach onAttention and
				// onNoAttention.
				mPeopleAdapter.setRelationFollow(SearchFriendActivity.this);
			}

			@Override
			public void onError(Exception e) {
				swipyRefreshLayout.setRefreshing(false);
				e.printStackTrace();
			}
		});
	}

	private void initAdapter() {
	}

	@Override
	public void onAttention(final int position, final DiscoverAdapter.ViewHolder holder) {
		// With a null token, CodeReturn gets a fixed code and no request is made. With a token but
		// no login flag, the login screen opens instead.
		if (UserInfoData.getUserToken() == null) {
			CodeReturn.setReturnCode(220102, SearchFriendActivity.this);
		} else {
			StatisticsHelper.statistics("DISCOVER_DETAIL", "点击", "关注");
			if (UserInfoData.getIsLogin()) {
					// The button switches to the followed look before the request, but the row's
					// is_follow is set only once the server accepts.
					holder.mBtn.setText("已关注");
					holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
					userEngine.addAttention(SearchFriendActivity.this, mList.get(position).getGid(), new HttpCommonCallBack<String>() {

						@Override
						public void onResponse(String response) {
							((HotIpRecommend.DatasBean)mList.get(position)).setIs_follow(true);
							holder.mBtn.setText("已关注");
                            holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
						}

						@Override
						public void onError(Exception e) {
							// On failure the unfollowed look returns and a failure toast is shown;
							// is_follow is left unchanged.
							holder.mBtn.setText("+关注");
							holder.mBtn.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
							PikApplication.getInstance().toast(getString(R.string.toast_attention_failed));

						}
					});
				} else {
					LoginActivity.startLoginActivity(SearchFriendActivity.this);
				}
		}

	}


	@Override
	public void onNoAttention(final int position, final DiscoverAdapter.ViewHolder holder) {
		// Mirrors onAttention for unfollowing: the same token and login checks and an optimistic
		// switch to the unfollowed look. On success is_follow is cleared and a toast is shown. On
		// failure the followed look returns without a toast.
		if (UserInfoData.getUserToken() == null) {
			CodeReturn.setReturnCode(220102, SearchFriendActivity.this);
		} else {
			if (UserInfoData.getIsLogin()) {
				holder.mBtn.setText("+关注");
				holder.mBtn.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
				userEngine.cancelAttention(this, mList.get(position).getGid(), new HttpCommonCallBack<String>() {

					@Override
					public void onResponse(String response) {
						((HotIpRecommend.DatasBean)mList.get(position)).setIs_follow(false);
						holder.mBtn.setText("+关注");
						holder.mBtn.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
						Toast.makeText(SearchFriendActivity.this, "取消关注成功！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(Exception e) {
						holder.mBtn.setText("已关注");
						holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
					}
				});
			} else {
				LoginActivity.startLoginActivity(SearchFriendActivity.this);
			}
		}
	}

	/**
	 * Runs on the main thread, so the adapter is refreshed directly. The loop stops at the first
	 * row whose gid the event holds, so at most one row changes per event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AttentionPersonsNotify attentionPersonsNotify) {
		for (int i = 0; i < mList.size(); i++) {
			String gid = mList.get(i).getGid();

			if (attentionPersonsNotify.hasUid(gid)) {
				if (attentionPersonsNotify.isAdd()) {
					((HotIpRecommend.DatasBean)mList.get(i)).setIs_follow(true);

				} else {
					((HotIpRecommend.DatasBean)mList.get(i)).setIs_follow(false);

				}
				break;
			}
		}

		mPeopleAdapter.notifyDataSetChanged();
	}
}
