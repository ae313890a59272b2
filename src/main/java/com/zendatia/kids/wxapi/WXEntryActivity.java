/*
 * Handles the WeChat SDK's reply to an authorization request and exchanges the code in it for a
 * login on the app's server. onCreate gives the launching intent to IWXAPI, which calls back
 * onResp. A successful SendAuth reply starts an asynchronous post to AppConfig.SNS_WEIXIN_LOGIN;
 * other replies may toast, and onResp then finishes. A server code of 0 reports the device id,
 * initializes UserInfoData and posts a LoginTypeResult on EventBus; any other code or an HTTP
 * error is passed to CodeReturn.
 */
package com.zendatia.kids.wxapi;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.data.eventbus.LoginTypeResult;
import com.zendatia.app.login.LoginHttpApi.HttpLoginApi;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("pik","WXEntryActivity的oncreate调用"+"BuildConfig.appIdWx："+"YOUR_WX_APP_ID");

        // createWXAPI has to come first, since handleIntent uses this object to decode the SDK
        // response in the intent and call onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    public void onResp(BaseResp resp) {
        String nameCN = resp.getClass().getName();
        LogUtil.i("pik","返回的nameCN："+nameCN);
        // Both tests must hold: the response's class name must equal the SendAuth response's name,
        // and errCode must be ERR_OK. Any other combination falls to the else branch.
        if (nameCN.equals("com.tencent.mm.sdk.modelmsg.SendAuth$Resp") && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Log.d("pik", nameCN);
            Log.d("pik", "code received");
            String code = ((SendAuth.Resp) resp).code;
            initWxLogin(code);
        } else {

            // Only these two codes show a toast; other failures close the activity without telling
            // the user.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//用户取消
                PikApplication.getInstance().toast("微信取消");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {//用户拒绝授权
                PikApplication.getInstance().toast("微信拒绝");
            }
        }


        // finish() is reached on every branch, even after initWxLogin has queued its post. The
        // HTTP callbacks therefore arrive after the activity has started finishing.
        finish();
    }
    private void initWxLogin(String code) {
        RequestParams params = new RequestParams(AppConfig.SNS_WEIXIN_LOGIN);
        // This is the token stored before this login; UserInfoData is reinitialized only when the
        // server returns code 0.
        params.addBodyParameter("tokenId", UserInfoData.getUserToken());
        params.addBodyParameter("appId", "YOUR_WX_APP_ID");
        params.addBodyParameter("code", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("pik", "wxLogin------>>>>" + result);
                Gson gson = GsonHelper.getGsonInstance();
                LoginDataBean loginBean = gson.fromJson(result, LoginDataBean.class);
                // Only code 0 counts as a successful login. Other codes are passed to CodeReturn.
                if (loginBean.getCode() == 0) {//登陆成功

                    // Token and gid come straight from loginBean, so calling this before
                    // UserInfoData.init does not change what is sent.
                    initIPhoneId(loginBean);  // 用登录结果中的 GId 上报设备 id，注册推送

                    // initIPhoneId sends the token from the login result, which init stores here.
                    UserInfoData.init(loginBean.getResult());
                    LoginTypeResult loginTypeResult = new LoginTypeResult(true, 2);
                    loginTypeResult.setSuccess(true);
                    EventBus.getDefault().post(loginTypeResult);
                    finish();
                    Toast.makeText(WXEntryActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    CodeReturn.setReturnCode(loginBean.getCode(), WXEntryActivity.this);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures all end in the same error toast, with ex and isOnCallback
                // unused; the cancel and finish callbacks are empty.
                CodeReturn.setOnToastError(WXEntryActivity.this);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reports this device's id for the "JPUSH" channel along with the token and gid from the login
     * result.
     * Expects getResult() and getBaseInfo() to be non-null.
     */
    private void initIPhoneId(LoginDataBean loginDataBean) {
        String iphoneId = UserInfoData.getDeviceId();
        RequestParams requestParams = HttpLoginApi.RequestParamsRequltIphoneId(loginDataBean.getResult().getTokenId(), "JPUSH", iphoneId, loginDataBean.getResult().getBaseInfo().getGid());
        HttpLoginApi.loadIphoneId(requestParams, new HttpSuccessResult<Boolean>() {
            @Override
            public void onSuccessResult(Boolean result) {
                // The Boolean result is only logged.
                Log.d("pik", "" + result);
            }

            @Override
            public void onReturnCode(int code) {
                // A non-success code from the device report is routed through CodeReturn, the same
                // way the login's codes are.
                CodeReturn.setReturnCode(code, WXEntryActivity.this);
            }

            @Override
            public void onHttpError(Throwable ex, boolean isOnCallback) {
                CodeReturn.setOnToastError(WXEntryActivity.this);
            }
        });
    }

}
