/*
 * Settings screen with account, password, notification, cache, about and logout entries, all
 * handled by the single onClick. initView sets visibility from the login state and the update
 * check, and initData gets UserEngine and registers this activity as the click listener. Logout
 * always ends in initLogout, reached directly or through initPopup when no mobile number is bound,
 * and initLogout first asks for confirmation if a publish is still running. onResume checks the
 * login state again so the exit entry is hidden whenever the screen returns while logged out.
 */
package com.zendatia.app.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.setting.activity.ReceiveNotifySettingActivity;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.token.bean.BeanTokenId;
import com.zendatia.app.update.UpdateChecker;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.DataCleanManager;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.NormalDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 系统设置
 */

public class SettingActivity extends StatActivity implements View.OnClickListener {

	/**
	 * 账户菜单
	 */
	private TextView setting_text_account;

	/**
	 * 修改密码菜单
	 */
	private TextView setting_text_updatepassword;

	/**
	 * 系统通知菜单
	 */
	private TextView tv_setting_notify;

	/**
	 * 清除缓存
	 */
	private TextView setting_text_eliminate;

	/**
	 * 关于皮影客
	 */
	private TextView setting_text_message;

	/**
	 * Made visible only when UpdateChecker reports that an update is needed.
	 */
	private LinearLayout ll_news;

	/**
	 * 退出
	 */
	private TextView setting_text_exit;

	private TitleBar title_bar;

	/**
	 * Set in initData; used only by initLogout to unbind the device.
	 */
	private UserEngine userEngine;

	private LinearLayout ll_logout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity_layout);

		initView();
		initData();
	}

	/**
	 * 加载视图
	 */
	private void initView() {
		title_bar = (TitleBar) findViewById(R.id.title_bar);

		setting_text_account = (TextView) findViewById(R.id.setting_text_account);
		setting_text_updatepassword = (TextView) findViewById(R.id.setting_text_updatepassword);
		tv_setting_notify = (TextView) findViewById(R.id.setting_text_notify);
		setting_text_eliminate = (TextView) findViewById(R.id.setting_text_eliminate);
		setting_text_message = (TextView) findViewById(R.id.setting_text_message);
		setting_text_exit = (TextView) findViewById(R.id.setting_text_exit);
		ll_logout = (LinearLayout) findViewById(R.id.ll_logout);
		ll_news = (LinearLayout) findViewById(R.id.ll_news);

		title_bar.setTitle("设置");
		title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (UpdateChecker.isNeedUpdate()) {
			ll_news.setVisibility(View.VISIBLE);
		}
		// An exception while reading the login state is swallowed, and the logout entries then
		// stay visible.
		try {
			if (!UserInfoData.getIsLogin()) {
				setting_text_exit.setVisibility(View.GONE);
				ll_logout.setVisibility(View.GONE);
			}
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
		setting_text_account.setOnClickListener(this);
		setting_text_updatepassword.setOnClickListener(this);
		tv_setting_notify.setOnClickListener(this);
		setting_text_eliminate.setOnClickListener(this);
		setting_text_message.setOnClickListener(this);
		// ll_news and ll_logout get no click listener here.
		setting_text_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_text_account://账户
			// When logged in, this opens the profile editor and closes settings; otherwise it
			// opens login and settings stays open.
			if (UserInfoData.getIsLogin()) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, UpdatePersonalActivity.class);
				startActivity(intent);
				finish();
			} else {
				LoginActivity.startLoginActivity(this);
			}
			break;

		case R.id.setting_text_updatepassword://修改密码
			if (UserInfoData.getIsLogin()) {
				String mobile = UserInfoData.getBaseInfo().getMobile();
				if (!TextUtils.isEmpty(mobile)) {
					// Only accounts flagged as having a password reach the change-password screen;
					// a bound mobile without that flag gets no response.
					boolean aBoolean = UserInfoData.getBaseInfo().isPassword();

					if (aBoolean) {
					Intent intent = new Intent(this, UpdatePassWord.class);
					startActivity(intent);
					}
				} else {
					Toast.makeText(this, "请先绑定手机号才可以修改密码", Toast.LENGTH_SHORT).show();
				}
			} else {
				LoginActivity.startLoginActivity(this);
			}
			break;

		case R.id.setting_text_eliminate://清除缓存
			StatisticsHelper.statistics("MINE_DETAIL","点击","清除缓存");
			// The success toast is shown without checking the result of the cache cleanup.
			DataCleanManager.cleanInternalCache(this);
			Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show();
			break;

		case R.id.setting_text_notify://系统通知设置
			// Notification settings open only when hasNeedStartLoginActivity returns false.
			if (!LoginActivity.hasNeedStartLoginActivity(this)) {
				ReceiveNotifySettingActivity.startReceiveNotifySettingActivity(this);
			}
			break;

		case R.id.setting_text_message://关于皮影客
			StatisticsHelper.statistics("MINE_DETAIL","点击","关于皮影客");
			Intent intent = new Intent(this, VersionsMessageActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_text_exit://退出

			// With no bound mobile, the user is first offered phone binding through initPopup;
			// otherwise logout runs directly, and any exception, such as missing base info, skips
			// logout entirely.
			try {
				String mobile = UserInfoData.getBaseInfo().getMobile();

				if (TextUtils.isEmpty(mobile)) {
					initPopup();
				} else {
					initLogout();
				}
			}catch (Exception e){e.printStackTrace();}

			break;

		default:
			break;
		}
	}

	private void initPopup() {
		// The positive button logs out anyway; the negative one opens AdditionLogin with the
		// extras show and type "2" to bind a phone number.
		NormalDialog normalDialog = new NormalDialog(this, "", getString(R.string.nihuanweishez), getString(R.string.zhijietuichu), getString(R.string.likeshezhi));
		normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
			@Override
			public void onPositive() {
				initLogout();
			}

			@Override
			public void onNegative() {
				Intent intent = new Intent();
				intent.putExtra("show", "绑定手机号");
				intent.putExtra("type", "2");
				intent.setClass(SettingActivity.this, AdditionLogin.class);
				startActivity(intent);
			}
		});
		normalDialog.show();
	}

	/**
	 * 退出事件
	 */
	private void initLogout() {
		// During a publish, confirming stops it with shutdownNow and calls initLogout again, which
		// repeats this check before logging out.
		if (PublishHelper.getInstance().isPublishing()) {
			NormalDialog normalDialog = new NormalDialog(this,getResources().getString(R.string.dialog_title_exite_in_publishing),"",getResources().getString(R.string.pickerview_submit),getResources().getString(R.string.pickerview_cancel));
			normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
				@Override
				public void onPositive() {
					PublishHelper.getInstance().shutdownNow();
					initLogout();
				}

				@Override
				public void onNegative() {

				}
			});
			normalDialog.show();
		}else {
			// The unbind call and the logout post are fired first, but the post is asynchronous,
			// so exitClearAccount and finish run without waiting for its response.
			userEngine.UnRelevanceDevice();
			RequestParams requestParams = new RequestParams(AppConfig.LAGOUT);
			requestParams.addBodyParameter("tokenId", UserInfoData.getUserToken());
			x.http().post(requestParams, new Callback.CacheCallback<String>() {
				@Override
				public boolean onCache(String s) {
					// Returning false ignores any cached response, so the logout request always
					// reaches the network.
					return false;
				}

				@Override
				public void onSuccess(String s) {
					Gson gson = GsonHelper.getGsonInstance();
					BeanTokenId beanTokenId = gson.fromJson(s, BeanTokenId.class);
					// The token returned by the logout call replaces the stored user token.
					String token_id = beanTokenId.getResult().getTokenId();
					UserInfoData.setUserToken(token_id);
				}

				@Override
				public void onError(Throwable throwable, boolean b) {
					// Shows the shared error toast; the local account is cleared either way.
					CodeReturn.setOnToastError();
				}

				@Override
				public void onCancelled(Callback.CancelledException e) {

				}

				@Override
				public void onFinished() {

				}
			});
			PikApplication.getInstance().exitClearAccount();
			finish();
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		try {
			boolean islogin = UserInfoData.getIsLogin();
			// Only the exit text is hidden here; ll_logout keeps whatever visibility initView gave
			// it.
			if (!islogin) {
				setting_text_exit.setVisibility(View.GONE);
			}
		}catch (Exception e){e.printStackTrace();}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the base class.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
