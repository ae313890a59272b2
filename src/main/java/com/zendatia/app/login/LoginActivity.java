/*
 * Shows the login screen and signs a user in with a username and password, or through Weibo, QQ or
 * WeChat authorization. Account login hashes the password with Md5 and sends it through
 * HttpLoginApi. Weibo and QQ login first get an access token from their SDKs, then post it to the
 * server together with the current user token. Each server login that succeeds saves the result in
 * UserInfoData, has UserEngine send the push device id, and posts a LoginTypeResult over EventBus.
 * onMessageEvent handles that event: it calls back to an AIR context if one was given, then either
 * just closes the screen or opens MainActivity first.
 */
package com.zendatia.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.adobe.fre.FREContext;
import com.google.gson.Gson;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.application.zxing.activity.CaptureActivity;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.eventbus.LoginTypeResult;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.bean.LoginQQVo;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.Md5;
import com.zendatia.app.util.NetworkManager;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录界面
 *
 */
public class LoginActivity extends StatActivity implements View.OnClickListener {
    /**
     * Obtained from BeanFactory in onCreate; used only by initIPhoneId to send the push device id
     * after a successful login.
     */
    private UserEngine userEngine;

    /**
     * Request code used when the title bar's right icon starts CaptureActivity for a result.
     */
    public static final int REQUEST_CODE = 111; // 扫描二维码用

    /**
     * View references, all filled by initView before onCreate attaches listeners to them.
     */
    TitleBar title_bar;
    HeaderView hv_header; // 头像
    EditText et_username; // 手机号
    EditText et_password; // 密码
    TextView tv_forget_password; // 忘记密码
    Button bt_login; // 登录
    Button bt_regist; // 注册

    TextView version_text_guize;// 规则
    TextView version_text_yinsi;// 隐私

    RelativeLayout rl_login_weibo;// 微博
    RelativeLayout rl_login_wechat;// 微信
    RelativeLayout rl_login_qq;// QQ

    /**
     * Static, so it is shared by every instance; set by the two-argument startLoginActivity, read
     * in onMessageEvent and cleared in onDestroy.
     */
    public static FREContext freContext;// AIR回调

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // 判断当前context实例是否为Activity对象，如果不是，则设置
            // FLAG_ACTIVITY_NEW_TASK
            // Intent类中的FLAG_ACTIVITY_NEW_TASK标记会使得新的activity选择一个符合自己的任务.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // When the context is an Activity, the intent is sent without any flags.
        context.startActivity(intent);
    }

    /**
     * 未登录提醒。如已登录返回false
     **/
    public static boolean hasNeedStartLoginActivity(Context context) {
        boolean isNeedLogin = false;
        // Example: when getIsLogin() is false, the login screen is started and true is returned so
        // the caller can stop its own action; when logged in, nothing is started and false is
        // returned.
        if (!UserInfoData.getIsLogin()) {
            startLoginActivity(context);
            isNeedLogin = true;
        }
        return isNeedLogin;
    }

    /**
     * 启动带有 FreContext的loginActivity
     **/
    public static void startLoginActivity(Context context, FREContext freContext) {
        // The screen is started first and the AIR context is stored afterwards; because the field
        // is static, the new instance reads it when a LoginTypeResult arrives.
        startLoginActivity(context);
        LoginActivity.freContext = freContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must follow setContentView, because its findViewById lookups search this
        // layout.
        initView();

        // The QQ listener is created once here and reused by every initLoginQQ call, which can
        // only happen from a click after onCreate.
        listener = new BaseUiListener();
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        ShareContentUtil.initUmeng();// 友盟分享
        // 创建SinaSsoHandler
        AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // This Weibo SSO handler is also fed results in onActivityResult, after Umeng's handler.
        mSsoHandler = new SsoHandler(this, authInfo);
        tv_forget_password.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_regist.setOnClickListener(this);
        version_text_guize.setOnClickListener(this);
        version_text_yinsi.setOnClickListener(this);

        rl_login_weibo.setOnClickListener(this);// 微博
        rl_login_wechat.setOnClickListener(this);// 微信
        rl_login_qq.setOnClickListener(this);// QQ

        // The button starts disabled; both TextWatchers call checkCanLogin, which enables it only
        // when both trimmed fields are non-empty.
        bt_login.setEnabled(false);

        et_username.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Each edit to either field re-runs checkCanLogin, so the button tracks the current
            // field contents.
            public void afterTextChanged(Editable s) {
                checkCanLogin();
            }

        });
        et_password.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                checkCanLogin();
            }
        });

        // 填写上一次的用户名和头像
        String tempUsername = UserinfoPreferenceHelper.getInstance().getLastUsername();
        String tempHeaderUrl = UserinfoPreferenceHelper.getInstance().getLastUserHeader();

        if (!TextUtils.isEmpty(tempUsername)) {
            // setText fires the first username watcher, so checkCanLogin runs here; with the
            // password still empty, the button stays disabled.
            et_username.setText(tempUsername);
        }
        hv_header.loadHeader(tempHeaderUrl);
        // The avatar and VIP level of the last saved user are shown alongside the restored
        // username.
        hv_header.setVipLevel(UserinfoPreferenceHelper.getInstance().getLastUserRoleType());

        // This watcher is added only after the saved username is filled in, so restoring it keeps
        // the saved avatar and VIP level; any later edit to the username resets them to an empty
        // header and level 0.
        et_username.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                hv_header.loadHeader("");
                hv_header.setVipLevel(0);
            }

        });

        // 获取极光远程推送注册码并保存
        String RegistrationID = JPushInterface.getRegistrationID(this);
        // The JPush registration id is stored as the device id before any login can start, ahead
        // of the setJpushDeviceId call made in initIPhoneId.
        UserInfoData.setDeviceId(RegistrationID);

    }

    /**
     * Looks up every view and wires the title bar: the left area closes the screen and the right
     * icon opens the QR scanner.
     */
    private void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("手机登录");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_bar.setRightLayoutVisibility(View.VISIBLE);
        title_bar.setRightImageResource(R.mipmap.discover_icon_code);
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started for a result under REQUEST_CODE.
                Intent intent = new Intent(LoginActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });

        hv_header = (HeaderView) findViewById(R.id.hv_header);
        et_username = (EditText) findViewById(R.id.et_username); // 手机号
        et_password = (EditText) findViewById(R.id.et_password); // 密码
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password); // 忘记密码
        bt_login = (Button) findViewById(R.id.bt_login); // 登录
        bt_regist = (Button) findViewById(R.id.bt_regist); // 注册

        version_text_guize = (TextView) findViewById(R.id.version_text_guize);// 规则
        version_text_yinsi = (TextView) findViewById(R.id.version_text_yinsi);// 隐私

        rl_login_weibo = (RelativeLayout) findViewById(R.id.rl_login_weibo);// 微博
        rl_login_wechat = (RelativeLayout) findViewById(R.id.rl_login_wechat);// 微信
        rl_login_qq = (RelativeLayout) findViewById(R.id.rl_login_qq);// QQ


    }


    /**
     * SSO 授权回调
     * 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Umeng receives every result first; the Weibo SsoHandler then receives it too whenever it
        // has been created, which happens in onCreate.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from each view that onCreate gave this listener.
        switch (v.getId()) {
            case R.id.tv_forget_password: // 忘记密码
                // The same AdditionLogin screen is started for password recovery (type 3) and
                // registration (type 1 below), each with its own title in the show extra.
                Intent intent = new Intent();
                intent.putExtra("show", "找回密码");
                intent.putExtra("type", "3");// 手机找回密码
                intent.setClass(LoginActivity.this, AdditionLogin.class);
                startActivity(intent);
                break;
            case R.id.bt_login: // 登录
                StatisticsHelper.statistics("LOGIN_DETAIL", "点击", "登录");
                // 点击登录按钮后隐藏软键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any check, so it closes even when the login is
                // refused.
                inputMethodManager.hideSoftInputFromWindow(
                        LoginActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                boolean isNetWorkAvailable = NetworkManager.isNetworkAvailable(this);
                String username = et_username.getText().toString();// 用户名

                String password = et_password.getText().toString();// 密码

                // Login needs both a network and a user token. Example: with the network up but
                // the token null, loadTokenID is requested, the button is re-enabled and the
                // network toast is shown, so the user can press again once the token has loaded.
                // With the network down, only the toast is shown and the button is reset.
                if (!isNetWorkAvailable || UserInfoData.getUserToken() == null) {
                    if (isNetWorkAvailable && UserInfoData.getUserToken() == null) {
                        TokenIdUtils.getInstance().loadTokenID();
                    }
                    bt_login.setText("登录");
                    bt_login.setEnabled(true);// 可用登录
                    Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    // The raw, untrimmed text is checked for non-empty, and the password is
                    // replaced by its Md5 hash before login() sends it.
                    if (username.length() != 0 && password.length() != 0) {
                        password = Md5.getMd5(password);
                        login(username, password);
                    }
                }

                break;
            case R.id.bt_regist: // 注册
                StatisticsHelper.statistics("LOGIN_DETAIL", "点击", "注册");
                Intent intent2 = new Intent(this, AdditionLogin.class);
                intent2.putExtra("show", "手机注册");
                intent2.putExtra("type", "1");// 手机注册
                startActivity(intent2);
                break;
            case R.id.version_text_guize:// 规则
                Intent intent4 = new Intent(this, WebViewActivity.class);
                intent4.putExtra("url", AppConfig.SERVICE);
                intent4.putExtra("show", "用户服务协议及相关规则");
                startActivity(intent4);
                break;
            case R.id.version_text_yinsi:// 隐私
                Intent intent5 = new Intent(this, WebViewActivity.class);
                intent5.putExtra("url", AppConfig.PRIVACY);
                intent5.putExtra("show", "隐私协议");
                startActivity(intent5);
                break;
            case R.id.return_relative:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.rl_login_weibo:// 微博
                StatisticsHelper.statistics("LOGIN_DETAIL", "点击", "微博登录");
                initLoginSina();
                break;
            case R.id.rl_login_wechat:// 微信
                // WeChat login only sends the auth request through the shared WeixinAPI; this
                // class makes no server call and posts no LoginTypeResult for it.
                if (ShareContentUtil.WeixinAPI.isWXAppInstalled()) {
                    StatisticsHelper.statistics("LOGIN_DETAIL", "点击", "微信登录");

                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "abc";

                    ShareContentUtil.WeixinAPI.sendReq(req);

                } else {
                    PikApplication.getInstance().toast(getString(R.string.wx_not_install));
                }
                break;
            case R.id.rl_login_qq:// QQ
                StatisticsHelper.statistics("LOGIN_DETAIL", "点击", "QQ登录");
                initLoginQQ();
                break;
        }
    }

    /**
     * Gets UMShareAPI on first use, then asks Umeng for Weibo platform info. Only onComplete
     * continues, passing the token and uid to initHttpSina; errors and cancels are just logged.
     */
    private void initLoginSina() {
        if (mUmAPI == null) {
            mUmAPI = UMShareAPI.get(LoginActivity.this);
        }

        mUmAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new UMAuthListener() {

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                LogUtil.i("pik", "onError：" + platform.toString());
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                LogUtil.i("pik", "onComplete：share_media" + platform.toString());
                String access_secret = null;
                if (access_secret == null) {
                    // The access_token entry of Umeng's result map is sent as the Weibo access
                    // token.
                    access_secret = data.get("access_token");
                }
                String uid = data.get("uid");
                LogUtil.i("pik", "uid:" + uid);
                initHttpSina(access_secret, uid);// 微博登录
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                LogUtil.i("pik", "onCancel：" + platform.toString());
            }
        });

    }

    /**
     * 用微博授权结果请求服务器登录
     */
    private void initHttpSina(String access_secret, String uid) {
        // Without a user token, the server call is skipped and code 220102 is passed to
        // CodeReturn; initHttpQQ and initIPhoneId make the same check.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, LoginActivity.this);
        } else {
            RequestParams params = new RequestParams(AppConfig.SNS_SINA_LOGIN);
            params.addBodyParameter("tokenId", UserInfoData.getUserToken());
            params.addBodyParameter("appId", "YOUR_SINA_APP_KEY");
            params.addBodyParameter("accessToken", access_secret);
            params.addBodyParameter("uid", uid);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("pik", "sinaLogin------>>>>" + result);
                    Gson gson = GsonHelper.getGsonInstance();
                    LoginDataBean loginBean = gson.fromJson(result, LoginDataBean.class);
                    // A code of 0 means success; any other code is handed to CodeReturn for
                    // display.
                    if (loginBean.getCode() == 0) {
                        UserInfoData.init(loginBean.getResult());// 保存用户信息
                        initIPhoneId(loginBean);
                        // Weibo login posts LoginTypeResult with type 1; QQ login uses 3 and
                        // account login uses 4.
                        LoginTypeResult mLoginTypeResult = new LoginTypeResult(true, 1);
                        mLoginTypeResult.setSuccess(true);// 微博登录成功
                        EventBus.getDefault().post(mLoginTypeResult);
                        PikApplication.getInstance().toast("登录成功");
                    } else {
                        CodeReturn.setReturnCode(loginBean.getCode(), LoginActivity.this);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A request failure only shows the generic error toast; nothing else is
                    // changed.
                    CodeReturn.setOnToastError(LoginActivity.this);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    // QQ-------------------
    private Tencent mTencent = null;
    /**
     * Created in onCreate and reused for every QQ login attempt.
     */
    private BaseUiListener listener = null;

    /**
     * A new Tencent instance is made on each click, and login starts only when no valid session
     * exists, so with a valid session nothing further happens. Any exception thrown here shows the
     * not-found toast.
     */
    private void initLoginQQ() {
        try {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", LoginActivity.this);
            Log.w("pik", "qqLoginBtn");
            if (!mTencent.isSessionValid()) {
                mTencent.login(LoginActivity.this, "all", listener);
            }
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this, "未找到QQ应用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QQ登录监听器，实现IUiListener接口的3个方法：
     * onComplete 完成，onError 错误，onCancel 取消
     */

    private class BaseUiListener implements IUiListener {

        /**
         * QQ's response is converted to a string and parsed with Gson into LoginQQVo; its
         * access_token and openid are passed to initHttpQQ.
         */
        @Override
        public void onComplete(Object response) {
            Log.w("pik", "QQListener onComplete");
            Gson gson = GsonHelper.getGsonInstance();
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
            // A QQ error shows a failure toast, while a cancel is only logged.
            Toast.makeText(LoginActivity.this, "QQ登录失败!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Log.w("pik", "onCancel");
        }
    }

    /**
     * The result depends only on isWXAppInstalled; when that is false, a warning is also logged.
     */
    private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI api) {
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled();

        api.isWXAppSupportAPI();

        if (!sIsWXAppInstalledAndSupported) {
            Log.w("pik", "~~~~~~~~~~~~~~微信客户端未安装，请确认");
        }
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Follows the same flow as initHttpSina, but posts openid instead of uid and uses the QQ login
     * address. Here initIPhoneId runs before UserInfoData.init.
     */
    private void initHttpQQ(String access_token, String openid) {
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, LoginActivity.this);
        } else {
            RequestParams params = new RequestParams(AppConfig.SNS_QQ_LOGIN);
            params.addBodyParameter("tokenId", UserInfoData.getUserToken());
            params.addBodyParameter("appId", "YOUR_QQ_APP_ID");
            params.addBodyParameter("accessToken", access_token);
            params.addBodyParameter("openid", openid);

            x.http().post(params, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.d("pik", "qqLogin------>>>>" + result);
                    Gson gson = GsonHelper.getGsonInstance();
                    LoginDataBean loginBean = gson.fromJson(result, LoginDataBean.class);
                    if (loginBean.getCode() == 0) {
                        initIPhoneId(loginBean);
                        UserInfoData.init(loginBean.getResult());// 保存用户信息
                        LoginTypeResult mLoginTypeResult = new LoginTypeResult(true, 3);
                        mLoginTypeResult.setSuccess(true);// QQ登录成功
                        EventBus.getDefault().post(mLoginTypeResult);
                        PikApplication.getInstance().toast("登录成功");
                    } else {
                        CodeReturn.setReturnCode(loginBean.getCode(), LoginActivity.this);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CodeReturn.setOnToastError(LoginActivity.this);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    // QQ-------end
    private UMShareAPI mUmAPI;
    private SsoHandler mSsoHandler;

    /**
     * Shows a busy label and disables the button while the request runs. Each failure callback
     * restores both, while success leaves the button disabled because the posted event closes the
     * screen.
     */
    private void login(final String username, String password) {

        bt_login.setText("登录中...");
        bt_login.setEnabled(false);// 登陆中禁止登录
        // The password arriving here is already the Md5 hash made in onClick.
        RequestParams params = HttpLoginApi.RequestParamsLoginReqult(
                username, password, "0086", UserInfoData.getUserToken());// 用户登陆
        HttpLoginApi.loadLogin(params, new HttpLoginApi.HttpSuccessResultLogin<LoginDataBean>() {
            @Override
            public void onSuccessResultLogin(LoginDataBean loginDataBean) {
                UserInfoData.init(loginDataBean.getResult());// 保存用户信息
                initIPhoneId(loginDataBean);
                LoginTypeResult mLoginTypeResult = new LoginTypeResult(true, 4);
                mLoginTypeResult.setSuccess(true);// 账号登录成功
                EventBus.getDefault().post(mLoginTypeResult);

            }

            @Override
            public void onReturnCodeLogin(int returnCode, String typeStyle) {
                // The button is restored first, so every return code allows another try.
                bt_login.setText("登录");
                bt_login.setEnabled(true);// 可用登录
                if (typeStyle.equals("email")) {
                } else if (typeStyle.equals("mobile")) {
                } else {
                }
                // Five known codes get their own toasts; any other code goes to CodeReturn.
                if (returnCode == 220202) {
                    PikApplication.getInstance().toast(" 与密码不是一对儿 (>﹏<) ");
                } else if (returnCode == 220601) {
                    PikApplication.getInstance().toast(" 还没有注册哦(⊙□⊙)!");
                } else if (returnCode == 220201) {
                    PikApplication.getInstance().toast("请填写正确的手机或Email( ˘ ³˘)♥");
                } else if (returnCode == 100003) {
                    PikApplication.getInstance().toast("网络异常，请从新登录！");
                } else if (returnCode == 220602) {
                    PikApplication.getInstance().toast(" 账号已被禁用(>﹏<)!");
                } else {
                    CodeReturn.setReturnCode(returnCode, LoginActivity.this);
                }
            }

            @Override
            public void onHttpError(Throwable throwable, boolean isOnCallback) {
                // On a transport failure, the generic error toast is shown and the button is
                // restored.
                CodeReturn.setOnToastError(LoginActivity.this);
                bt_login.setText("登录");
                bt_login.setEnabled(true);// 可用登录
            }
        });
    }

    /**
     * 登录后设置极光推送设备ID
     */
    private void initIPhoneId(LoginDataBean loginDataBean) {
        // Requires a user token; with one, UserEngine sends the push device id, otherwise code
        // 220102 is passed to CodeReturn.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, LoginActivity.this);
        } else {
            userEngine.setJpushDeviceId();

        }
    }

    /**
     * 判断用户名密码是否为空
     */
    private boolean checkCanLogin() {
        // Example: with username "abc" and password "  ", the trimmed password is empty, so the
        // button is disabled and false is returned; with both fields non-blank, the button is
        // enabled and true is returned.
        boolean isCanLogin = true;
        String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            bt_login.setEnabled(false);
            isCanLogin = false;
        } else {
            bt_login.setEnabled(true);
        }
        return isCanLogin;
    }

    /**
     * Event Bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginTypeResult event) {
        // Only successful events act; a failed event is ignored.
        if (event.isSuccess()) {
            if (freContext != null) { // 若是由AIR调起的，将返回值回调回去
                // The status code is the string form of the success flag, so it is always "true"
                // here, sent with the showLoginViewCallback level.
                freContext.dispatchStatusEventAsync(Boolean.toString(event.isSuccess()), "showLoginViewCallback");
            }
            if (PikApplication.getInstance().stacks.size() > 1) { //若是有启动其他的界面，直接返回就可以了
                finish();
            } else {
                // With one entry or fewer in stacks, MainActivity is opened before this screen
                // finishes.
                MainActivity.startMainActivity(LoginActivity.this);
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static AIR context, so a later login started without one does not call back
        // into it.
        freContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts the page each time it comes to the front, not only when it is first created.
        StatisticsHelper.statisticsNum("LOGIN_PAGE");
    }
}
