/*
 * Screen that completes a registration: it shows a nickname prefilled from the Intent and lets the
 * user edit or clear it. It then posts that nickname with a registration token and the device's
 * Android ID to the server. The callback parses the JSON reply into LoginBean and branches on its
 * code. Code 0 saves the user in the "login" SharedPreferences, sets two SSO cookies and opens
 * MainActivity, while the other known codes show a message in the hint bar.
 */
package com.zendatia.app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.base.BaseActivity;
import com.zendatia.app.login.bean.LoginBean;
import com.zendatia.app.login.bean.SharedUserInfo;
import com.zendatia.app.util.NetworkManager;

public class WxLoginMessage extends BaseActivity implements View.OnClickListener {
	private TextView top_image;
	private RelativeLayout return_relative;
	private RelativeLayout wx_login_delete_username;
	private EditText wx_login_edit_username;
	private Button wx_login_btn_name;
	private Button wx_login_employ;
	private RelativeLayout login_hint_layout;
	private TextView login_hint_text;

	/**
	 * Latest text of the nickname box, refreshed on every edit by the TextWatcher and used only
	 * there to toggle the clear button.
	 */
	private String userName;
	/**
	 * Taken from the Intent extra of the same name and sent back unchanged with the registration
	 * request; stays null if the extra is absent.
	 */
	private String needRegTokenId;

	private String mDeviceId = null;// 设备ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wx_login_message);

		// Read once here so initWxLogin can send it as deviceId.
		mDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);// 获取用户设备ID，第三方登录传递参数

		initView();
		initData();
	}

	private void initView() {
		top_image = (TextView) findViewById(R.id.top_image);
		// Header title reads "complete personal profile"; setTextSize(float) takes sp, so this is
		// 20 sp.
		top_image.setText("完善个人资料");
		top_image.setTextColor(Color.WHITE);
		top_image.setTextSize(20);

		return_relative = (RelativeLayout) findViewById(R.id.return_relative);
		return_relative.setVisibility(View.VISIBLE);

		wx_login_delete_username = (RelativeLayout) findViewById(R.id.wx_login_delete_username);
		wx_login_edit_username = (EditText) findViewById(R.id.wx_login_edit_username);

		wx_login_btn_name = (Button) findViewById(R.id.wx_login_btn_name);
		wx_login_employ = (Button) findViewById(R.id.wx_login_employ);

		//登陆错误信息提示框
		login_hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
		login_hint_text = (TextView) findViewById(R.id.hint_text);

		return_relative.setOnClickListener(this);
		wx_login_delete_username.setOnClickListener(this);
		wx_login_btn_name.setOnClickListener(this);
		wx_login_employ.setOnClickListener(this);

		// Added before initData runs, so the setText there also fires this watcher and a prefilled
		// nickname shows the clear button at once.
		wx_login_edit_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				userName = wx_login_edit_username.getText().toString();
				// Shows the clear button while the box holds at least one character and hides it
				// when empty; typing "a" shows it, deleting it hides it again.
				if (userName.length() >= 1) {
					wx_login_delete_username.setVisibility(View.VISIBLE);
				} else if (userName.length() == 0) {
					wx_login_delete_username.setVisibility(View.GONE);
				}
			}
		});


	}

	private void initData() {
		// getStringExtra returns null for a missing key, in which case the token stays null and
		// the box is left empty.
		if (getIntent() != null) {
			String needRegNickname = getIntent().getStringExtra("needRegNickname");
			needRegTokenId = getIntent().getStringExtra("needRegTokenId");
			wx_login_edit_username.setText(needRegNickname);
		}
	}

	public void UpdatePage() {

	}

	@Override
	public void goBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_relative:
				finish();
				break;
			// Falls through, so both the clear icon and the name button empty the box.
			case R.id.wx_login_delete_username://删除编辑框文字
			case R.id.wx_login_btn_name:
				wx_login_edit_username.setText("");
				break;
			case R.id.wx_login_employ:
				// 使用微信注册
				boolean mFlag = NetworkManager.isNetworkAvailable(WxLoginMessage.this);
				if(mFlag){
					initWxLogin();
				}else {
					login_hint_layout.setVisibility(View.VISIBLE);
					login_hint_text.setText("网络异常！请检查您的网络...");
				}

				break;
		}
	}

	private void initWxLogin() {
		// Read at click time, so whatever the user typed over the prefilled nickname is what gets
		// sent.
		final String textName = wx_login_edit_username.getText().toString();

		RequestParams params = new RequestParams();
		params.addBodyParameter("needRegTokenId", needRegTokenId);/* 验证信息 */
		params.addBodyParameter("nickname", textName);
		params.addBodyParameter("deviceId", mDeviceId);// 用户设备ID

		HttpUtils httpUtils = new HttpUtils();
		// send returns at once; the outcome arrives later in onSuccess or onFailure.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://user.app.example/mobile.php?r=connect/needreg", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strJosn = responseInfo.result;
						Log.d("pik", "WxLoginMessage----->>> response received");
						Gson gson = new Gson();

						LoginBean loginBean;
						// A reply Gson cannot parse, or one it turns into null such as an empty
						// body, ends as a null loginBean and is shown as "other error".
						try {
							loginBean = gson.fromJson(strJosn, LoginBean.class);
						} catch (JsonParseException e) {
							loginBean = null;
						}
						if (loginBean == null) {
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText("其他错误");
							return;
						}
						// The int code is compared as text, e.g. 401 becomes "401"; a code other
						// than 0, 400 to 403 or -1 matches no branch and nothing is shown.
						String strCode = String.valueOf(loginBean.getCode());
						//登陆成功
						if (strCode.equals("0")) {

							// Saves login flag 1 with user id, nickname and token; commit writes
							// synchronously before the cookies are set and the screen changes.
							SharedPreferences userLg = getSharedPreferences("login", Context.MODE_APPEND);
							SharedPreferences.Editor userInfEdit = userLg.edit();

							userInfEdit.putInt("login", 1);
							userInfEdit.putString("UserId", loginBean.getData().getId());
							userInfEdit.putString("UserName", loginBean.getData().getNickname());
							userInfEdit.putString("TokenId", loginBean.getData().getTokenId());

							userInfEdit.commit();

							// Id and nickname go into JSON that becomes the value of the pik_sso_d
							// cookie, next to the token in pik_sso_t.
							SharedUserInfo userInfon = new SharedUserInfo(loginBean.getData().getId(), loginBean.getData().getNickname());
							String userinfon = gson.toJson(userInfon);

							CookieSyncManager.createInstance(WxLoginMessage.this);
							CookieManager manager = CookieManager.getInstance();
							manager.setAcceptCookie(true);
							// Drops existing session cookies before the new pair is written.
							manager.removeSessionCookie();

							// Both cookies get Max-Age 3600 seconds. If the token is empty, they
							// are written with Max-Age=0 instead, which deletes them, and the user
							// stays here with no message.
							if (!TextUtils.isEmpty(loginBean.getData().getTokenId()) && !TextUtils.isEmpty(userinfon)) {
								manager.setCookie(".app.example", "pik_sso_t=" + loginBean.getData().getTokenId() + ";Max-Age=3600;Domain=.app.example;Path = /");
								manager.setCookie(".app.example", "pik_sso_d=" + userinfon + ";Max-Age=3600;Domain=.app.example;Path = /");

								Toast.makeText(WxLoginMessage.this, " 登录成功！", Toast.LENGTH_SHORT).show();

								Intent intent = new Intent();
								intent.setClass(WxLoginMessage.this, MainActivity.class);
								startActivity(intent);
								finish();
							} else {
								manager.setCookie(".app.example", "pik_sso_t=" + ";Max-Age=0;Domain=.app.example;Path = /");
								manager.setCookie(".app.example", "pik_sso_d=" + ";Max-Age=0;Domain=.app.example;Path = /");
							}
						} else if (strCode.equals("400")) { //needRegTokenId验证失败
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText("needRegTokenId验证失败");
						} else if (strCode.equals("401")) {  //昵称已经存在
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText("昵称已经存在");
						} else if (strCode.equals("402")) {  //昵称格式不正确
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText(" 昵称格式不正确（由2-20个字组成，包含中文、英文、数字以及下划线和减号。）");
						} else if (strCode.equals("403")) {  //已经注册
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText("已经注册");
						} else if (strCode.equals("-1")) { //其他错误
							login_hint_layout.setVisibility(View.VISIBLE);
							login_hint_text.setText("其他错误");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures, unlike error codes in a reply, show the same network
						// message as the offline check in onClick.
						login_hint_layout.setVisibility(View.VISIBLE);
						login_hint_text.setText("网络异常！请检查您的网络...");
					}
				});
	}

}
