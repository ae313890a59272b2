/*
 * Shows a full-screen login popup that offers QQ, Sina Weibo and WeChat sign-in, phone or email
 * login, registration and the user agreement, and sends each tap through onClick. QQ and Sina
 * first get third-party credentials from their SDKs: QQ through the BaseUiListener made in the
 * constructor, Sina through a UMShareAPI callback. They then post those credentials, with the
 * stored user token, to the app server. WeChat only sends an auth request to the WeChat app and
 * closes the popup. On a successful server reply the result is stored in the database,
 * UserInfoData and the "login" preferences, the push registration id is sent to the server, and
 * the login listeners are told. setOnLoginListener must be called before a QQ or Sina login
 * completes, because the success path calls that listener with no null check.
 */
package com.zendatia.app.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zendatia.app.R;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.db.PersonMessageDB;
import com.zendatia.app.login.AdditionLogin;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.Login_UmengActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.LoginQQVo;
import com.zendatia.app.login.helper.LoginHelper;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*****
 * android:id="@+id/layout_wx" android:id="@+id/layout_qq"
 * android:id="@+id/layout_sina"
 ****/
public class LoginPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Host activity, used for every SDK call, activity start, toast and preferences lookup in this
     * class.
     */
    private Activity mActivity;
    /**
     * Root of the inflated layout; it serves as the popup's content and also catches back-key and
     * stray-tap events that close the popup.
     */
    private View mMenuView;
    private RelativeLayout relayout_qq, relayout_sina, relayout_wx;
    private RelativeLayout layout_close;
    private TextView login_text_agreement, login_text_register;
    private Button login_img_btn;

    /***** QQ *****/
    private Tencent mTencent = null;
    /**
     * Used both for Tencent.createInstance and as the appId body parameter in initHttpQQ, so the
     * SDK and the server request always use the same id.
     */
    private String mAppId = "YOUR_QQ_APP_ID";

    /****** 微信 ******/
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created and registered in the constructor, so it is ready before any WeChat tap reaches
     * onClick.
     */
    private IWXAPI mWxAPI;

    /******* 新浪 *******/
    private UMShareAPI mUmAPI;

    @SuppressLint("InflateParams")
    public LoginPopupWindow(Activity context) {
        super(context);
        mActivity = context;
        // JPush is initialised here so that getRegistrationID can return the device's push id when
        // a login button is tapped.
        JPushInterface.init(mActivity);

        // 微信登录的注册
        mWxAPI = WXAPIFactory.createWXAPI(mActivity, APP_ID, false);
        mWxAPI.registerApp(APP_ID);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, which is why InflateParams is suppressed; the popup's size
        // comes from setWidth and setHeight below instead.
        mMenuView = inflater.inflate(R.layout.popupwindow_login_layout, null);
        // 实例
        relayout_qq = (RelativeLayout) mMenuView.findViewById(R.id.layout_qq);
        relayout_sina = (RelativeLayout) mMenuView.findViewById(R.id.layout_sina);
        relayout_wx = (RelativeLayout) mMenuView.findViewById(R.id.layout_wx);
        login_img_btn = (Button) mMenuView.findViewById(R.id.login_img_btn);
        layout_close = (RelativeLayout) mMenuView.findViewById(R.id.layout_close);
        login_text_register = (TextView) mMenuView.findViewById(R.id.login_text_register);
        login_text_agreement = (TextView) mMenuView.findViewById(R.id.login_text_agreement);
        // 添加监听器
        relayout_qq.setOnClickListener(this);
        relayout_sina.setOnClickListener(this);
        relayout_wx.setOnClickListener(this);
        login_img_btn.setOnClickListener(this);
        layout_close.setOnClickListener(this);
        login_text_register.setOnClickListener(this);
        login_text_agreement.setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体动画
        this.setAnimationStyle(R.style.PopupAnimation);

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体可获得焦点，按返回键时关闭
        this.setFocusable(true);
        // Back on key-down closes the popup; returning false leaves the event unconsumed so other
        // handlers still see it.
        mMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // The layout fills the screen, so a tap that no clickable child handles reaches this root
        // and closes the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The field initialiser for listener runs before this constructor body, so this assignment
        // is what remains; the same instance is passed to mTencent.login and returned by
        // getQQUIListener.
        listener = new BaseUiListener();
    }

    /******** 接口回调 *********/
    public interface onLoginListener {
        /**
         * The boolean returned by an implementation is ignored by this class.
         */
        boolean setOnIsLogin(boolean isLogin);
    }

    /**
     * Caller-supplied listener; the Sina and QQ success paths call it directly.
     */
    private onLoginListener onLoginListener;

    /**
     * Wrapper installed in LoginHelper; it is kept so that the success paths can recognise it and
     * avoid a second notification.
     */
    private LoginHelper.LoginListener mHelperListener;

    public onLoginListener getOnLoginListener() {
        return onLoginListener;
    }

    /**
     * Replaces whatever listener the LoginHelper singleton held with a wrapper that forwards to
     * the given listener.
     */
    public void setOnLoginListener(final onLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
        mHelperListener = new LoginHelper.LoginListener() {

            @Override
            public boolean onIsLogin(boolean islogon) {
                // The wrapper guards against null and always returns false, whatever the caller's
                // listener returns.
                if (onLoginListener != null) {
                    onLoginListener.setOnIsLogin(islogon);
                }
                return false;
            }
        };
        LoginHelper.getInstance().setLoginListener(mHelperListener);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_qq) {// QQ登录
            // Each login path stores the JPush registration id in UserInfoData first, because
            // initIPhoneId later reads it back through getDeviceId after a successful login.
            String rid = JPushInterface.getRegistrationID(mActivity);
            UserInfoData.setDeviceId(rid);
            Log.d("pik", "手机的设备Id:" + rid);
            initLoginQQ();
        } else if (id == R.id.layout_sina) {// 新浪微博
            String sinaiphoneId = JPushInterface.getRegistrationID(mActivity);
            UserInfoData.setDeviceId(sinaiphoneId);
            Log.d("pik", "手机的设备Id:" + sinaiphoneId);
            initLoginSina();
        } else if (id == R.id.layout_wx) {// 微信
            String wxiphoneId = JPushInterface.getRegistrationID(mActivity);
            UserInfoData.setDeviceId(wxiphoneId);
            Log.d("pik", "手机的设备Id:" + wxiphoneId);
            boolean isSupport = isWXAppInstalledAndSupported(mActivity, mWxAPI);
            // Only installation is checked; when WeChat is present, an auth request with the
            // user-info scope is sent and the popup closes at once, so this class does not see the
            // result.
            if (isSupport) {
                Toast.makeText(mActivity, " 正在打开微信 ", Toast.LENGTH_SHORT).show();
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "abc";
                mWxAPI.sendReq(req);
                dismiss();
            } else {
                Toast.makeText(mActivity, " 微信客户端未安装，请确认 ", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.login_img_btn) {// 手机号码邮箱登录
            String btnIphoneId = JPushInterface.getRegistrationID(mActivity);
            UserInfoData.setDeviceId(btnIphoneId);
            Log.d("pik", "手机的设备Id:" + btnIphoneId);
            // Phone or email login is handed to Login_UmengActivity, and the popup closes once
            // that activity is started.
            Intent intent = new Intent();
            intent.setClass(mActivity, Login_UmengActivity.class);
            mActivity.startActivity(intent);
            dismiss();
        } else if (id == R.id.layout_close) {
            dismiss();
        } else if (id == R.id.login_text_register) {// 注册按钮
            // Registration opens AdditionLogin with a title in "show" and type "1" to select the
            // phone input screen.
            Intent intentr = new Intent();
            intentr.putExtra("show", "手机注册");
            intentr.putExtra("type", "1");// 传递输入电话界面
            intentr.setClass(mActivity, AdditionLogin.class);
            mActivity.startActivity(intentr);
            dismiss();
        } else if (id == R.id.login_text_agreement) {// 用户协议及协议规则
            // The agreement page is shown in WebViewActivity, loading the AppConfig.SERVICE
            // address.
            Intent agreementIntent = new Intent();
            agreementIntent.setClass(mActivity, WebViewActivity.class);
            agreementIntent.putExtra("url", AppConfig.SERVICE);
            agreementIntent.putExtra("show", "用户服务协议及相关规则");
            mActivity.startActivity(agreementIntent);
            dismiss();
        }
    }

    /******** 新浪登录 ********/
    @SuppressWarnings("deprecation")
    private void initLoginSina() {
        // UMShareAPI is created and ShareUmeng is run only on the first Sina login; later taps
        // reuse mUmAPI.
        if (mUmAPI == null) {
            mUmAPI = UMShareAPI.get(mActivity);
            ShareContentUtil.ShareUmeng(mActivity);// 初始化
        }

        /**** 获取新浪的第三方 *****/
        mUmAPI.getPlatformInfo(mActivity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("pik", "onComplete：" + "bundle:" + map.keySet().toString() + ",share_media" + share_media.toString());
                String access_secret = map.get("access_token");
                String uid = map.get("uid");
                Log.d("pik", "uid:" + uid);
                initHttpSina(access_secret, uid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("pik", "onError：" + share_media.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("pik", "onCancel：" + share_media.toString());
            }
        });
    }

    /**
     * Exchanges Sina credentials for an app login; a user token must already exist, and if it is
     * null the code is reported through CodeReturn and no request is sent.
     */
    private void initHttpSina(String access_secret, String uid) {
        String userToken = UserInfoData.getUserToken();
        if (userToken == null) {
            CodeReturn.setReturnCode(220102, mActivity);
        } else {
            RequestParams params = new RequestParams(AppConfig.SNS_SINA_LOGIN);
            params.addBodyParameter("tokenId", userToken);
            params.addBodyParameter("appId", "YOUR_SINA_APP_ID");
            params.addBodyParameter("accessToken", access_secret);
            params.addBodyParameter("uid", uid);
            // The post is asynchronous and onSuccess gets the raw response body; nothing more
            // happens on cancel or finish.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("pik", "sinaLogin------>>>>" + s);
                    Gson gson = new Gson();
                    LoginDataBean loginBean = gson.fromJson(s, LoginDataBean.class);
                    // A code of 0 means success; any other value goes to CodeReturn in the else
                    // branch.
                    if (loginBean.getCode() == 0) {
                        onLoginListener.setOnIsLogin(true);
                        // 把User的信息存到数据库
                        PersonMessageDB.initDBView(loginBean, mActivity);
                        // The new tokenId is stored before initIPhoneId runs, so the push-id
                        // registration is sent with the fresh token and not the one used for this
                        // request.
                        UserInfoData.setUserToken(loginBean.getResult().getTokenId());
                        UserInfoData.setBaseInfo(loginBean.getResult().getBaseInfo());
                        UserInfoData.setExtendInfo(loginBean.getResult().getExtendInfo());
                        UserInfoData.setConnectInfo(loginBean.getResult().getConnectInfo());
                        UserInfoData.setAvatarInfo(loginBean.getResult().getAvatarInfo());
                        initIPhoneId(loginBean);
                        Activity LoginActivity = mActivity;
                        // Only Exkey is written to the "login" preferences; commit writes
                        // synchronously before the success toast.
                        SharedPreferences sp = LoginActivity
                                .getSharedPreferences("login", Context.MODE_APPEND);
                        SharedPreferences.Editor spe = sp.edit();
                        UserInfoData.setIsLogin(true);
                        spe.putString("Exkey", loginBean.getResult().getExkey());
                        spe.commit();
                        LoginHelper.LoginListener lis = LoginHelper.getInstance().getLoginListener();
                        // If LoginHelper still holds this popup's own wrapper, it is skipped,
                        // since onLoginListener was already called above; only a listener
                        // registered elsewhere is notified here.
                        if (lis != null && lis != mHelperListener) {
                            LoginHelper.getInstance().getLoginListener().onIsLogin(true);
                        }
                        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        CodeReturn.setReturnCode(loginBean.getCode(), mActivity);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // Network or parse failures during the post show a generic error toast.
                    CodeReturn.setOnToastError(mActivity);

                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /************ QQ登录 *********/
    private void initLoginQQ() {
        // Any exception while creating the Tencent instance or starting login is reported to the
        // user as QQ not being found.
        try {
            mTencent = Tencent.createInstance(mAppId, mActivity);
            Log.w("pik", "qqLoginBtn");
            // Requests the "all" scope; the result arrives in the BaseUiListener built in the
            // constructor.
            mTencent.login(mActivity, "all", listener);
        } catch (Exception e) {
            Toast.makeText(mActivity, "未找到QQ应用!", Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * 登录授权的监听器
     */
    private BaseUiListener listener = null;

    /**
     * Returns the same listener instance that initLoginQQ passes to mTencent.login.
     */
    public BaseUiListener getQQUIListener() {
        return listener;
    }

    /************ 微信登录 ***********/
    private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        // The isWXAppSupportAPI call below does not change the result, so a device with WeChat
        // installed always counts as supported.
        boolean installed = api.isWXAppInstalled();
        // 只以是否安装作为判断结果
        api.isWXAppSupportAPI();
        boolean sIsWXAppInstalledAndSupported = installed;
        if (!sIsWXAppInstalledAndSupported) {
            Log.w("pik", "~~~~~~~~~~~~~~微信客户端未安装，请确认");
        }
        return sIsWXAppInstalledAndSupported;
    }

    /*********
     * 
     * 事件监听器
     *******/
    public class BaseUiListener implements IUiListener {

        /**
         * Private constructor, so only the enclosing popup can create this listener.
         */
        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            Log.w("pik", "QQListener onComplete");
            Gson gson = new Gson();
            // The response's string form is parsed into LoginQQVo, and the access_token and openid
            // from it are sent to initHttpQQ.
            LoginQQVo loginQQVo = gson.fromJson(response.toString(), LoginQQVo.class);
            String access_token = loginQQVo.getAccess_token();
            String openid = loginQQVo.getOpenid();
            Log.w("pik", "LoginQQ openid:" + openid);
            initHttpQQ(access_token, openid);
        }

        protected void doComplete(JSONObject values) {
            Log.d("pik", "doComplete");
        }

        @Override
        public void onError(UiError e) {
            Log.w("pik", "qq login onError");
            Toast.makeText(mActivity, "QQ登录失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Log.w("pik", "onCancel");
        }
    }

    /**
     * Follows the same steps as initHttpSina but posts to the QQ endpoint, sending mAppId and
     * openid where the Sina request sends its app id and uid.
     */
    private void initHttpQQ(String access_token, String openid) {
        String userToken = UserInfoData.getUserToken();
        if (userToken == null) {
            CodeReturn.setReturnCode(220102, mActivity);
        } else {
            RequestParams params = new RequestParams(AppConfig.SNS_QQ_LOGIN);
            params.addBodyParameter("tokenId", userToken);
            params.addBodyParameter("appId", mAppId);
            params.addBodyParameter("accessToken", access_token);
            params.addBodyParameter("openid", openid);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.d("pik", "qqLogin------>>>>" + s);
                    Gson gson = new Gson();
                    LoginDataBean loginBean = gson.fromJson(s, LoginDataBean.class);
                    // On code 0 the caller's listener is told first, and the user data is stored
                    // afterwards, in the same order as the Sina path.
                    if (loginBean.getCode() == 0) {
                        onLoginListener.setOnIsLogin(true);
                        // 把User的信息存到数据库
                        PersonMessageDB.initDBView(loginBean, mActivity);
                        UserInfoData.setUserToken(loginBean.getResult().getTokenId());
                        UserInfoData.setBaseInfo(loginBean.getResult().getBaseInfo());
                        UserInfoData.setExtendInfo(loginBean.getResult().getExtendInfo());
                        UserInfoData.setConnectInfo(loginBean.getResult().getConnectInfo());
                        UserInfoData.setAvatarInfo(loginBean.getResult().getAvatarInfo());
                        // Runs after setUserToken, so the push-id request carries the token
                        // returned by this login.
                        initIPhoneId(loginBean);
                        Activity LoginActivity = mActivity;
                        SharedPreferences sp = LoginActivity
                                .getSharedPreferences("login", Context.MODE_APPEND);
                        SharedPreferences.Editor spe = sp.edit();
                        UserInfoData.setIsLogin(true);
                        spe.putString("Exkey", loginBean.getResult().getExkey());
                        spe.commit();
                        LoginHelper.LoginListener lis = LoginHelper.getInstance().getLoginListener();
                        // Notifies the LoginHelper listener only when it is not this popup's own
                        // wrapper, so the caller is not told twice.
                        if (lis != null && lis != mHelperListener) {
                            LoginHelper.getInstance().getLoginListener().onIsLogin(true);
                        }
                        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        CodeReturn.setReturnCode(loginBean.getCode(), mActivity);
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    CodeReturn.setOnToastError(mActivity);
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /***** 设置极光推送的id ******/
    private void initIPhoneId(LoginDataBean loginDataBean) {
        // Sends the stored JPush device id to the server, tagged "JPUSH", together with the gid
        // from the login result's base info.
        String userToken = UserInfoData.getUserToken();
        if (userToken == null) {
            CodeReturn.setReturnCode(220102, mActivity);
        } else {
            String iphoneId = UserInfoData.getDeviceId();
            // Reads the device id saved by onClick, so it is only filled when login started from
            // one of the buttons that store it.
            RequestParams requestParams = HttpLoginApi.RequestParamsRequltIphoneId(userToken, "JPUSH", iphoneId, loginDataBean
                    .getResult().getBaseInfo().getGid());
            // 添加接口回调
            HttpLoginApi.loadIphoneId(requestParams, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    // Success is only logged; a server code is passed to CodeReturn and a network
                    // failure shows the generic error toast.
                    Log.d("pik", "" + aBoolean);
                }

                /************* 　出错　***********/
                @Override
                public void onReturnCode(int code) {
                    CodeReturn.setReturnCode(code, mActivity);
                }

                @Override
                public void onHttpError(Throwable throwable, boolean b) {
                    CodeReturn.setOnToastError(mActivity);
                }
            });
        }
    }

}
