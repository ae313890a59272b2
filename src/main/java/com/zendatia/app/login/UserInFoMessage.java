/*
 * Screen where a newly registering user completes a profile (nickname, sex, birthday and avatar)
 * and then submits the registration. onCreate takes phone, authcode and password from the
 * launching Intent, and these travel unchanged into initUserInfo. The avatar goes through a chain
 * of steps: the head tap asks for camera permission, then a popup menu offers camera or gallery,
 * onActivityResult starts a crop, and setPicToView displays the result and uploads it.
 * setPicToView's callbacks store the upload token fields and the upload result in instance fields,
 * which the submit click later reads and sends with the registration, so they are null if no
 * avatar was chosen or the upload has not finished. The submit button becomes enabled once the
 * nickname has at least two characters and a sex has been picked.
 */
package com.zendatia.app.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.HttpReturnResult;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.UpdateImgVo;
import com.zendatia.app.me.MeHttpApi.HttpMeApi;
import com.zendatia.app.pickerview.OptionsPopupWindow;
import com.zendatia.app.pickerview.TimePopupWindow;
import com.zendatia.app.pickerview.TimePopupWindow.Type;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.NetworkManager;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.MyCircleImageView;
import com.zendatia.app.view.SelectPicPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

/**
 * 用户个人信息 完善
 * 
 */
public class UserInFoMessage extends StatActivity implements OnClickListener {

	// 设置菜单弹窗
	private SelectPicPopupWindow menuWindow;

	/**
	 * Request codes that let onActivityResult tell apart the gallery, camera and crop results.
	 */
	private static final int REQUESTCODE_PICK = 0;// 相册选图标记
	private static final int REQUESTCODE_TAKE = 1;// 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记
	/**
	 * Assigned in startPhotoZoom before the crop starts and read back in setPicToView, because the
	 * crop writes its output to this file instead of returning it in the Intent.
	 */
	private Uri zoomPhotoUri;// 裁切过的图片的Uri

	private RadioGroup radioGroup;
	private RadioButton radeo_man, radeo_nv;
	private MyCircleImageView userinfo_img;
	private RelativeLayout userinfo_img_tou;// 修改头像
	private RelativeLayout userinfo_layout_birthday;// 完善生日
	private TextView userinfo_text_birthday, top_image, login_hint_text;
	private EditText mEdit_UserName;// 设置用户名
	private Button luserinfo_btn_landing;// 完成注册
	private LinearLayout return_relative;// 头部返回
	private TimePopupWindow pwTime;
	private OptionsPopupWindow pwOptions;
	private RelativeLayout login_hint_layout;

	// mobile String 手机号 authcode String 验证码 nickname String 用户昵称 password
	// String 密码 mDeviceId String 设备id strSex;
	private String mobile = null, authcode = null, nickname = null, password = null, mDeviceId = null, strSex = null, strBirthday = null,
			result = null, action = null, policy = null, name = null, provider = null, sign = null;
	/**
	 * Name of the camera output file in the external storage root; onActivityResult rebuilds the
	 * same path to find the photo.
	 */
	private static final String IMAGE_FILE_NAME = "PikavatarImage.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userinfo_message_layout);
		mDeviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// 时间选择器
		pwTime = new TimePopupWindow(UserInFoMessage.this, Type.YEAR_MONTH_DAY);// 时间类型

		// Missing extras leave these fields null, and they are passed to the register request as
		// they are.
		if (getIntent() != null) {
			mobile = getIntent().getStringExtra("phone");
			authcode = getIntent().getStringExtra("authcode");
			password = getIntent().getStringExtra("password");
		}

		// pwTime is created above because initView registers its select listener, and initView
		// must run before initData, which attaches click listeners to the views initView finds.
		initView(); // 初始化界面控件
		initData();
	}

	/*******************************************************************************
	 * 初始化控件
	 ******************************************************************************/

	private void initView() {
		top_image = (TextView) findViewById(R.id.top_image);
		top_image.setText("完善个人信息");
		return_relative = (LinearLayout) findViewById(R.id.return_relative);
		return_relative.setVisibility(View.VISIBLE);
		return_relative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard before closing so it does not stay on screen over the
				// previous activity.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});

		// 初始化 完成注册按钮
		luserinfo_btn_landing = (Button) findViewById(R.id.luserinfo_btn_landing);

		// 初始化错误提示
		login_hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
		login_hint_text = (TextView) findViewById(R.id.hint_text);
		// 初始化 性别
		radeo_man = (RadioButton) findViewById(R.id.radio_man);
		radeo_nv = (RadioButton) findViewById(R.id.radio_nv);
		radioGroup = (RadioGroup) findViewById(R.id.radio_sex);

		// 初始化 用户名
		mEdit_UserName = (EditText) findViewById(R.id.userinfo_edit_username);

		// 初始化 用户头像 设置
		userinfo_img_tou = (RelativeLayout) findViewById(R.id.userinfo_img_tou);
		userinfo_img = (MyCircleImageView) findViewById(R.id.userinfo_img_head);

		// 初始化 用户生日选择
		userinfo_layout_birthday = (RelativeLayout) findViewById(R.id.userinfo_layout_birthday);
		userinfo_text_birthday = (TextView) findViewById(R.id.userinfo_text_birthday);
		// The picked date is written to the birthday text view, and onClick submits that text as
		// the birthday, so if nothing is picked the layout's initial text is sent.
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			public void onTimeSelect(Date date) {
				userinfo_text_birthday.setText(getTime(date));
			}
		});

		// 用户性别选择
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			// Stores "1" for the man button and "0" for the woman button, matching the sex codes
			// in initUserInfo's doc. The button is enabled if the nickname already has two or more
			// characters; for example, typing "Al" and then choosing a sex enables it.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String names = mEdit_UserName.getText().toString();
				// 如果是男生选中情况
				if (checkedId == R.id.radio_man) {
					strSex = "1";
					if (names.length() >= 2 && !TextUtils.isEmpty(strSex)) {
						luserinfo_btn_landing.setBackgroundResource(R.color.btn_update);
						luserinfo_btn_landing.setEnabled(true);
					}
				}
				// 女生的选中情况
				else if (checkedId == R.id.radio_nv) {
					strSex = "0";
					if (names.length() >= 2 && !TextUtils.isEmpty(strSex)) {
						luserinfo_btn_landing.setBackgroundResource(R.color.btn_update);
						luserinfo_btn_landing.setEnabled(true);
					}
				}
			}
		});

		// 设置用户名
		mEdit_UserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Same rule as the sex listener, checked from the nickname side, so the button is
			// enabled whichever of the two inputs the user completes last.
			@Override
			public void afterTextChanged(Editable s) {
				// 用户名不少于两位 并且性别已选中
				String names = mEdit_UserName.getText().toString();
				if (names.length() >= 2 && !TextUtils.isEmpty(strSex)) {
					luserinfo_btn_landing.setBackgroundResource(R.color.btn_update);
					luserinfo_btn_landing.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Formats as year-month-day with zero padding, for example 5 March 2001 becomes "2001-03-05";
	 * a new formatter is made on each call.
	 */
	public static String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	// 初始化 按钮监听情况
	private void initData() {
		// All three views share the activity's onClick, which branches on the view id.
		userinfo_img_tou.setOnClickListener(this);
		luserinfo_btn_landing.setOnClickListener(this);
		userinfo_layout_birthday.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// 完善资料注册
		if (id == R.id.luserinfo_btn_landing) {// 判断网络状态
			boolean networkAvailable = NetworkManager.isNetworkAvailable(this);
			if (networkAvailable) {
				nickname = mEdit_UserName.getText().toString();
				strBirthday = userinfo_text_birthday.getText().toString();
				boolean canBeCommit = true;
				if (!CommonUtil.checkNickname(nickname)) {
					login_hint_layout.setVisibility(View.VISIBLE);
					login_hint_text.setText("昵称非法︶ε╰✿");
					canBeCommit = false;
				} else if (TextUtils.isEmpty(strSex)) {
					login_hint_layout.setVisibility(View.VISIBLE);
					login_hint_text.setText("性别不能为空( ˘ ³˘)♥");
					Toast.makeText(UserInFoMessage.this, "亲，请选择好您的性别哦❤", Toast.LENGTH_SHORT).show();
					canBeCommit = false;
				}
				Log.d("pik", "nickname:" + nickname + ",provider:" + provider + ",name:" + name +",policy:" + policy
						+ ",sign:"+sign + ",action:"+ action+",result:" + result );
				if (canBeCommit) {
					// The region code is fixed at "0086". provider, name, result, policy, sign and
					// action hold whatever the avatar upload callbacks had stored by the time of
					// this click.
					initUserInfo(UserInfoData.getUserToken(), mobile, authcode, "0086", password, strSex, nickname, strBirthday, provider, name, result, policy, sign, action);
				}
			} else {
				login_hint_layout.setVisibility(View.VISIBLE);
				login_hint_text.setText("网络异常！请检查您的网络...");
				Toast.makeText(UserInFoMessage.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
		// 修改用户头像
		else if (id == R.id.userinfo_img_tou) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Only the camera permission is checked, but camera and storage are requested
			// together. The popup is then shown from onRequestPermissionsResult instead of here.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
			} else {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(UserInFoMessage.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) UserInFoMessage.this.findViewById(R.id.userinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0); // 设置layout在PopupWindow中显示的位置
			}
		}
		// 用户出生日期选择
		else if (id == R.id.userinfo_layout_birthday) {
			// The date picker opens at today's date.
			pwTime.showAtLocation(userinfo_layout_birthday, Gravity.BOTTOM, 0, 0, new Date());
			InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// The menu is dismissed before branching, so it closes whichever button was pressed.
			menuWindow.dismiss();
			int id = v.getId();
			// 调用Android系统相机所用方法
			if (id == R.id.takePhotoBtn) {
				// 检测录音权限
				boolean flag = getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "packageName")
						== PackageManager.PERMISSION_GRANTED;
				if (!flag) {
					// The camera writes the full image to the external file named by
					// IMAGE_FILE_NAME rather than returning a thumbnail.
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

					startActivityForResult(intentFromCapture, REQUESTCODE_TAKE);
				}else{
					Toast.makeText(UserInFoMessage.this, "请开启拍照权限", Toast.LENGTH_SHORT).show();
				}
			}
			// 从相册中选择
			else if (id == R.id.pickPhotoBtn) {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				// 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
				intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentFromGallery, REQUESTCODE_PICK);
			}

		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取
			try {
				// When the user cancels, no Intent comes back, and the caught NullPointerException
				// skips the crop.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照
			if (resultCode != RESULT_OK) {
				break;
			}
			// This path must match the EXTRA_OUTPUT given when the camera was launched, or the
			// crop gets a missing file.
			File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
			startPhotoZoom(Uri.fromFile(temp));
			break;
		// setPicToView ignores the Intent's contents and reads the file at zoomPhotoUri.
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			setPicToView(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Has the same value as REQUESTCODE_TAKE, but one is used for permission results and the other
	 * for activity results, so they never meet in the same callback.
	 */
	private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			// grantResults[0] is the camera result because CAMERA is first in the requested array;
			// the storage result is not looked at.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(UserInFoMessage.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) UserInFoMessage.this.findViewById(R.id.userinfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0); // 设置layout在PopupWindow中显示的位置
			}
		}
	}

	/**
	 * 裁剪图片方法
	 */
	public void startPhotoZoom(Uri uri) {
		// Every crop writes to the same cache file, so each new crop replaces the previous one.
		zoomPhotoUri = Uri.parse("file://" + PathUtils.getCacheOutsidePath() + "/" + "tempZoomPhoto.jpg");
		// Asks for a square crop (aspect 1:1) scaled to 300 by 300 pixels. With return-data false
		// the image goes to zoomPhotoUri rather than into the result Intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, zoomPhotoUri);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		try {
			// If decoding or saving throws, the catch below only prints the trace, so no image is
			// shown and no upload starts.
			Bitmap photo = BitmapUtils.decodeUriAsBitmap(this, zoomPhotoUri);
			Drawable drawable = new BitmapDrawable(null, photo);

			// The saved file path is what gets uploaded once the upload token arrives.
			final String urlpath = FileUtils.saveJpegFile("temphead.jpg", photo);
			Log.d("pik", "图片的url：" + urlpath);
			userinfo_img.setImageDrawable(drawable);

			// 又拍云上传图片---获取验证信息
			HttpMeApi.loadAvatarToken(UserInfoData.getUserToken(), new HttpReturnResult<UpdateImgVo>() {
				@Override
				public void onSuccessResult(UpdateImgVo updateImgVo) {
					policy = updateImgVo.getResult().getPolicy();
					action = updateImgVo.getResult().getAction();
					provider = updateImgVo.getResult().get_provider();
					name = updateImgVo.getResult().get_name();
					sign = updateImgVo.getResult().getSign();
					// 参数传递
					RequestParams requestParams = HttpMeApi.RequestParamsImgUpYunReqult(policy, action, sign, urlpath);
					HttpMeApi.uploadUpYunImage(requestParams, new HttpReturnResult<String>() {
						@Override
						public void onSuccessResult(String s) {
							// The upload response string is kept and sent as _result in the
							// registration request.
							result = s;
						}

						@Override
						public void onReturnCode(int code, String state) {

						}

						@Override
						public void onHttpError(Throwable ex, boolean isOnCallback) {

						}
					});
				}

				@Override
				public void onReturnCode(int code, String state) {

				}

				@Override
				public void onHttpError(Throwable ex, boolean isOnCallback) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param tokenId
	 *            : 用户令牌
	 * @param mobile
	 *            : 用户注册手机号
	 * @param authcode
	 *            : 短信接口验证
	 * @param password
	 *            : 注册的用户登陆密码
	 * @param sex
	 *            : 注册用户性别---> 0女生,1男生
	 * @param nickname
	 *            : 注册用户的名称
	 * @param birthday
	 *            : 注册的用户的生日
	 * 
	 */
	public void initUserInfo(String tokenId, String mobile, String authcode, String regionCode, String password, String sex, String nickname,
			String birthday, String _provider, String _name, String _result, String policy, String sign, String action) {

		// Without a user token, code 220102 is handed to CodeReturn and no request is made.
		if (tokenId == null) {
			CodeReturn.setReturnCode(220102, UserInFoMessage.this);
			return;
		}
		// 接口接口地址
		String loginUrl = "https://api.app.example/passport/mobile/register";
		// All arguments, including the avatar upload fields, are packed into one request for the
		// register endpoint.
		RequestParams requestParams = HttpLoginApi.RequestParamsLoginUserReqult(loginUrl, tokenId, mobile, authcode, regionCode, password,
				sex, nickname, birthday, _provider, _name, _result, policy, sign, action);
		HttpLoginApi.loadLoginUserInfo(requestParams, new HttpSuccessResult<LoginDataBean>() {
			@Override
			public void onSuccessResult(LoginDataBean loginDataBean) {
				// 返回正常数据情况
				if (loginDataBean.getCode() == 0) {
					UserInfoData.init(loginDataBean.getResult());
					Toast.makeText(UserInFoMessage.this, "注册成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
			}

			@Override
			public void onReturnCode(int status) {
				// 重复的姓名提示语
				if (status == 220691) {
					login_hint_layout.setVisibility(View.VISIBLE);
					login_hint_text.setText("重复姓名不可使用( ˘ ³˘)♥");
					Toast.makeText(UserInFoMessage.this, "亲，您的姓名有重复的哦❤", Toast.LENGTH_SHORT).show();
				}// 密码校验失败提示语
				else if (status == 221003) {
					login_hint_layout.setVisibility(View.VISIBLE);
					login_hint_text.setText("密码格式校验失败！( ˘ ³˘)♥");
					Toast.makeText(UserInFoMessage.this, "亲，您密码格式校验失败！❤", Toast.LENGTH_SHORT).show();
				} // 返回异常情况
				else {
					CodeReturn.setReturnCode(status, UserInFoMessage.this);
				}
			}

			@Override
			public void onHttpError(Throwable ex, boolean isOnCallback) {
				// A transport failure shows CodeReturn's generic error toast, and the form stays
				// open for another try.
				CodeReturn.setOnToastError(UserInFoMessage.this);
			}
		});
	}
}
