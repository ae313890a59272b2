/*
 * Builds form-encoded POST requests for the phone login, mobile registration check, SMS auth code
 * send and verify, user registration and device binding endpoints, and sends them with xUtils.
 * Each RequestParams* builder fills the body fields, and its matching load* method posts them and
 * turns the JSON reply into calls on a listener the caller supplies. Most handlers first read the
 * code with org.json, then map the whole reply onto a bean with the shared Gson from GsonHelper. A
 * code of 0 counts as success. How non-zero codes and parse failures reach the listener differs by
 * method, as noted below.
 */
package com.zendatia.app.login.LoginHttpApi;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zendatia.app.http.bean.HttpReturnData;
import com.zendatia.app.login.bean.AuthcodeVo;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpLoginApi {

	/**
	 * Reassigned from GsonHelper inside every success handler before use, so it holds whatever
	 * instance the last callback fetched.
	 */
	public static Gson gson;
	public static Context context;

	/**
	 * Overwrites the static context, so the most recent caller's context wins.
	 */
	public static void getCallContext(Context mContext) {
		context = mContext;
	}

	/* 手机登陆的接口请求参数 */
	public static RequestParams RequestParamsLoginReqult(String loginName,
			String password, String regionCode, String tokenId) {

		// The returned params carry no callback; pass them to loadLogin to send them.
		RequestParams entity = new RequestParams("http://a2.service.example/passport/login");
		entity.addBodyParameter("loginName", loginName);
		entity.addBodyParameter("password", password);
		entity.addBodyParameter("tokenId", tokenId);
		entity.addBodyParameter("regionCode", regionCode);
		Log.d("pik", "手机登录:Url:http://a2.service.example/passport/login,loginName:"
				+ loginName + ",tokenId:" + tokenId
				+ ",regionCode:" + regionCode);
		return entity;
	}

	/* 手机登陆的接口平台返回的数据 */
	public static void loadLogin(RequestParams entity,
			final HttpSuccessResultLogin<LoginDataBean> login) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "手机登录json:" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// The result object and its loginType are read before the code is checked. A
					// reply missing either one throws JSONException and reaches onHttpError, even
					// when code is 0.
					JSONObject loginJson = jsonObject.getJSONObject("result");
					String loginType = loginJson.getString("loginType");
					Log.d("pik", "手机登录返回code：" + code);
					// On code 0 the whole reply is mapped to LoginDataBean, not just the result
					// object. Any other code goes out with loginType, so
					// {code:5,result:{loginType:"x"}} gives onReturnCodeLogin(5, "x").
					if (code == 0) {
						gson = GsonHelper.getGsonInstance();
						LoginDataBean loginBean = gson.fromJson(result,
								LoginDataBean.class);
						login.onSuccessResultLogin(loginBean);
						Log.d("pik", "手机登录bean:" + loginBean.toString());
					} else {
						login.onReturnCodeLogin(code, loginType);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Parse failures use the same callback as transport errors with false as the
					// flag, so listeners can tell them apart only by the exception type.
					login.onHttpError(e, false);
				}
			}

			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				login.onHttpError(paramThrowable, paramBoolean);
			}

			// Cancellation and completion do nothing, so a cancelled request leads to no listener
			// call at all.
			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/* 判断手机号是否注册的接口请求参数 */
	public static RequestParams RequestParamsExistsReqult(String regionCode,
			String mobile) {

		RequestParams entity = new RequestParams("http://a2.service.example/passport/mobile/exists");
		entity.addBodyParameter("mobile", mobile);
		entity.addBodyParameter("regionCode", regionCode);
		Log.d("pik", "判断手机号是否注册:http://a2.service.example/passport/mobile/exists,mobile:" + mobile
				+ ",regionCode:" + regionCode);
		return entity;
	}

	/* 判断手机号是否注册的接口平台返回的数据 */
	public static void loadIphineExists(RequestParams entity,
			final HttpSuccessResult<Boolean> isBoolean) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "判断手机号是否注册json:" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code read here is only logged. getInt still throws when the code is
					// missing, which sends the reply to onHttpError.
					int codes = jsonObject.getInt("code");
					Log.d("pik", "判断手机号是否注册code：" + codes);
					gson = GsonHelper.getGsonInstance();
					AuthcodeVo loginBean = gson.fromJson(result, AuthcodeVo.class);
					Log.d("pik", "判断手机号是否注册bean:" + loginBean.toString());
					// onReturnCode fires for every parsed reply, including code 0, and before
					// onSuccessResult. The value comes from the Gson bean, not from the org.json
					// read above.
					isBoolean.onReturnCode(loginBean.getCode());
					if (loginBean.getCode() == 0) {
						// Only on code 0 does the listener receive the reply's boolean result
						// field.
						isBoolean.onSuccessResult(loginBean.isResult());
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					isBoolean.onHttpError(e, false);
				}

			}


			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				isBoolean.onHttpError(paramThrowable, paramBoolean);
			}

			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/* 发送验证码的接口请求参数 */
	public static RequestParams RequestParamsAuthcodeReqult(String tokenId,
			int tryNum, String type, String regionCode, String mobile) {

		RequestParams entity = new RequestParams("http://a2.service.example/passport/mobile/sendAuthcode");
		entity.addBodyParameter("tokenId", tokenId);
		// tryNum is sent as its decimal text, so 2 becomes "2".
		entity.addBodyParameter("tryNum", String.valueOf(tryNum));
		entity.addBodyParameter("type", type);
		entity.addBodyParameter("regionCode", regionCode);
		entity.addBodyParameter("mobile", mobile);
		Log.d("pik", "发送验证码:" + "," + "tokenId:" + tokenId + ",tryNum:"
				+ tryNum + "," + "type:" + type + "," + "regionCode:"
				+ regionCode + ",mobile:" + mobile);
		return entity;
	}

	/* 发送验证码的接口平台返回的数据 */
	public static void loadSendAuthcode(RequestParams entity,
			final HttpSuccessResult<Boolean> isBoolean) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "发送验证码json:" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int codes = jsonObject.getInt("code");
					Log.d("pik", "发送验证码code：" + codes);
					gson = GsonHelper.getGsonInstance();
					AuthcodeVo loginBean = gson.fromJson(result, AuthcodeVo.class);

					// Same order as the registration check: the code is reported first, and the
					// boolean result follows only when the code is 0.
					isBoolean.onReturnCode(loginBean.getCode());
					
					Log.d("pik", "发送验证码bean:" + loginBean.toString());
					if (loginBean.getCode() == 0) {
						isBoolean.onSuccessResult(loginBean.isResult());
					}
			

				} catch (Exception e) {
					e.printStackTrace();
					isBoolean.onHttpError(e, false);
				}

			}

			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				isBoolean.onHttpError(paramThrowable, paramBoolean);
			}

			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/* 验证短信验证码的接口请求参数 */
	public static RequestParams RequestParamsCheckReqult(String tokenId,
			String type, String regionCode, String mobile, String authcode) {

		RequestParams entity = new RequestParams("http://a2.service.example/passport/mobile/validatorAuthcode");
		entity.addBodyParameter("tokenId", tokenId);
		entity.addBodyParameter("type", type);
		entity.addBodyParameter("regionCode", regionCode);
		entity.addBodyParameter("mobile", mobile);
		entity.addBodyParameter("authcode", authcode);
		// The log lists tokenId, type, regionCode and mobile but not authcode.
		Log.d("pik", "发送验证码:" + "," + "tokenId:" + tokenId + "," + "type:"
				+ type + "," + "regionCode:" + regionCode + ",mobile:" + mobile);
		return entity;
	}

	/* 验证短信验证码的接口平台返回的数据 */
	public static void loadCheck(RequestParams entity,
			final HttpSuccessResult<Boolean> isBoolean) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "验证短信验证码json:" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int codes = jsonObject.getInt("code");
					Log.d("pik", "验证短信验证码code：" + codes);
					gson = GsonHelper.getGsonInstance();
					AuthcodeVo loginBean = gson.fromJson(result, AuthcodeVo.class);
					

					Log.d("pik", "验证短信验证码bean:" + loginBean.toString());
					// onReturnCode runs for every parsed reply, then onSuccessResult runs only for
					// code 0.
					isBoolean.onReturnCode(loginBean.getCode());
					if (loginBean.getCode() == 0) {
						isBoolean.onSuccessResult(loginBean.isResult());
					}

				} catch (Exception e) {
					e.printStackTrace();
					isBoolean.onHttpError(e, false);

				}

			}

			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				isBoolean.onHttpError(paramThrowable, paramBoolean);
			}

			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/**
	 * Receives loadLogin outcomes: the parsed bean on code 0, the code plus loginType otherwise,
	 * and transport or parse errors with their flag.
	 */
	public interface HttpSuccessResultLogin<Type> {
		void onSuccessResultLogin(Type bean);

		void onReturnCodeLogin(int code, String loginType);

		void onHttpError(Throwable paramThrowable, boolean paramBoolean);
	}

	/* 手机注册用户信息的接口请求参数 */
	public static RequestParams RequestParamsLoginUserReqult(String http,
			String tokenId, String mobile, String authcode, String regionCode,
			String password, String sex, String nickname, String birthday,
			String _provider, String _name, String _result, String policy,
			String sign, String action) {

		// The endpoint URL comes from the caller, unlike the other builders. Bracketed names such
		// as extendInfo[sex] are sent as literal form keys.
		RequestParams entity = new RequestParams(http);
		entity.addBodyParameter("tokenId", tokenId);
		entity.addBodyParameter("mobile", mobile);
		entity.addBodyParameter("authcode", authcode);
		entity.addBodyParameter("regionCode", regionCode);
		entity.addBodyParameter("password", password);
		entity.addBodyParameter("extendInfo[sex]", sex);
		entity.addBodyParameter("baseInfo[nickname]", nickname);
		entity.addBodyParameter("extendInfo[birthday]", birthday);
		entity.addBodyParameter("avatarInfo[_provider]", _provider);
		entity.addBodyParameter("avatarInfo[_name]", _name);
		entity.addBodyParameter("avatarInfo[_result]", _result);
		entity.addBodyParameter("avatarInfo[policy]", policy);
		entity.addBodyParameter("avatarInfo[sign]", sign);
		entity.addBodyParameter("avatarInfo[action]", action);
		return entity;
	}

	/* 手机注册用户信息的接口平台返回的数据 */
	public static void loadLoginUserInfo(RequestParams entity,
			final HttpSuccessResult<LoginDataBean> login) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "注册返回的json---》》》" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code is reported before Gson mapping, so a listener can get onReturnCode
					// and then onHttpError if the mapping or logging afterwards throws.
					int codes = jsonObject.getInt("code");
					login.onReturnCode(codes);
					Log.d("pik", "注册返回的的东西code：" + codes);
					gson = GsonHelper.getGsonInstance();
					LoginDataBean loginBean = gson.fromJson(result,
							LoginDataBean.class);
					Log.d("pik", "注册返回的bean:---->>>"
							+ loginBean.toString());
					// Success is judged by the bean's code, which is the same field already read
					// through org.json.
					if (loginBean.getCode() == 0) {
						login.onSuccessResult(loginBean);
					}

				} catch (Exception e) {
					e.printStackTrace();
					login.onHttpError(e, false);
				}

			}

			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				login.onHttpError(paramThrowable, paramBoolean);
			}

			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}

	/* 手机设备号的接口请求参数 */
	public static RequestParams RequestParamsRequltIphoneId(String tokenId,
			String provider, String device_id, String uid) {

		// Posts to a different host from the passport endpoints, binding a device id to a uid
		// under the given provider.
		RequestParams entity = new RequestParams("http://p1.service.example/device/relevance");
		entity.addBodyParameter("tokenId", tokenId);
		entity.addBodyParameter("provider", provider);
		entity.addBodyParameter("device_id", device_id);
		entity.addBodyParameter("uid", uid);
		LogUtil.i("pik", "jpush相关参数device_id：" + device_id);

		return entity;
	}

	/* 手机设备号的接口平台返回的数据 */
	public static void loadIphoneId(RequestParams entity,
			final HttpSuccessResult<Boolean> login) {

		x.http().post(entity, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d("pik", "手机设备的json---》》》" + result);
				try {

					// No org.json pre-check here: the reply goes straight into HttpReturnData.
					gson = GsonHelper.getGsonInstance();
					HttpReturnData loginBean = gson.fromJson(result,
							HttpReturnData.class);
					Log.d("pik", "手机设备的的bean:---->>>"
							+ loginBean.toString());
					// A non-zero code produces no listener call, so the caller hears only of
					// success or transport errors.
					if (loginBean.getCode() == 0) {
						login.onSuccessResult(true);
					}
					

				} catch (Exception e) {
					// Parse failures are only printed. Unlike the other load methods, the listener
					// is not told.
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable paramThrowable, boolean paramBoolean) {
				login.onHttpError(paramThrowable, paramBoolean);
			}

			@Override
			public void onCancelled(Callback.CancelledException paramCancelledException) {

			}

			@Override
			public void onFinished() {

			}

		});
	}
}
