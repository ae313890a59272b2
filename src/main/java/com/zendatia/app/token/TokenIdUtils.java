/*
 * Keeps a server session token in UserInfoData alive. loadTokenID registers the device to get a
 * token and then tries an automatic login with the stored exkey. startTask schedules a Timer task
 * that posts to a Handler, which calls updateToken on the handler's thread. updateToken either
 * refreshes the token through the heartbeat request or falls back to registering again. init must
 * run first, because registration and the timer task read mContext.
 */
package com.zendatia.app.token;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.token.bean.BeanTokenId;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Token工具类
 * <p>负责获取Token.并保证每7分钟请求一次token.以保持登录状态
 * <p/>*注意：获取到的Token依靠UserInfoData来存储
 * <p/>如果要获取注册token请使用{@link #loadTokenID}
 * <p/>如果要获取心跳token请使用{@link #updateToken}
 */
public class TokenIdUtils {
    /**
     * Set only by init; loadTokenID dereferences it for the registration id, version name and
     * channel, so calling it before init throws.
     */
    private Context mContext;

    private Timer timer;
    private MyTask timerTask;

    /**
     * Created eagerly when the class loads, which also builds mHandler on the thread that first
     * touches this class.
     */
    private static TokenIdUtils ourInstance = new TokenIdUtils();

    private TokenIdUtils() {
    }

    public static TokenIdUtils getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 获取token(第一次登录)
     */
    public void loadTokenID() {
        LogUtil.i("pik", "注册tokenid");
        // Clearing first means a heartbeat that fires before the reply arrives sees an empty token
        // and starts another registration.
        UserInfoData.setUserToken(null);
        final String deviceId = JPushInterface.getRegistrationID(mContext.getApplicationContext());
        final String version = TokenIdUtils.getInstance().getAppVersionName(mContext);
        // Null when the manifest meta-data or its key is missing.
        final String channel = getChannelName(mContext);
        final String mtype = android.os.Build.MODEL; // 手机型号
        // The API level, as a string.
        final String systemVersion = android.os.Build.VERSION.SDK;
        LogUtil.i("pik", "version:" + version + ",  channel:" + channel + ",   deviceId:" + deviceId);
        RequestParams params = new RequestParams(AppConfig.TOKEN_ID_URL);
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("id", "com.zendatia.app");
        params.addBodyParameter("version", version);
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("deviceType", mtype);
        params.addBodyParameter("systemVersion", systemVersion);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("pik", "获取心跳token的返回");
                Gson gson = GsonHelper.getGsonInstance();
                BeanTokenId beanTokenId = gson.fromJson(result, BeanTokenId.class);
                //如果返回码为0，代表请求成功
                if (beanTokenId.getCode() == 0) {
                    String tokenId = beanTokenId.getResult().getTokenId();
                    UserInfoData.setUserToken(tokenId);

                    // The exkey is saved for the current account; without one, the fresh token
                    // stays anonymous and no login is tried.
                    String Str_Exkey = UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey();
                    LogUtil.i("pik", "获取心跳的token");
                    LogUtil.i("pik", "获取Exkey");
                    if (!TextUtils.isEmpty(Str_Exkey)) {
                        loginByExKey(Str_Exkey, tokenId);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                return false;
            }
        });
    }

    /**
     * Exchanges the stored exkey plus the current token for a login. The outcome decides how much
     * of UserInfoData survives.
     */
    private void loginByExKey(String str_exkey, String tokenId) {
        LogUtil.i("pik", "自动登录～～");
        RequestParams params = new RequestParams("https://api.example/passport/exkey");
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("exkey", str_exkey);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = GsonHelper.getGsonInstance();

                LoginDataBean loginBean = gson.fromJson(result, LoginDataBean.class);
                Log.d("pik", "loginBean code:---->>>" + loginBean.getCode());
                // Code 0 loads the returned account data into UserInfoData.
                if (loginBean.getCode() == 0) {
                    UserInfoData.init(loginBean.getResult());
                }else if(loginBean.getCode()==220102){
                    UserInfoData.setUserToken(null);
                } else {
                    // Every other code wipes the stored user data entirely.
                    UserInfoData.clean();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void startTask() {
        LogUtil.i("pik", "启动心跳～～～");
        // The timer is reused across calls; after stopTimer nulls it, a new Timer is built,
        // because a cancelled java.util.Timer rejects new tasks.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            // Cancelling the previous task keeps one heartbeat stream per timer; without it, each
            // call would add another repeating task.
            timerTask.cancel();
        }
        timerTask = new MyTask(mContext);
        // Delay 0 runs the first heartbeat at once; the period 1000*60*7 = 420000 ms repeats it
        // every seven minutes at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 0, 1000*60*7);
    }

    public void stopTimer() {
        if (timer != null) {
            // Cancelling the Timer discards every task scheduled on it and ends its thread.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Runs on the Timer's background thread and only posts message 1, so updateToken and its
     * requests are started from mHandler's thread.
     */
    private class MyTask extends TimerTask {
        private Context context;

        public MyTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            //一个通知
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * that thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 1 is handled; any other what value is ignored.
                case 1:
                    updateToken();
                    break;
            }
        }
    };

    private void updateToken() {
        LogUtil.i("");
        //在判断如果tokenid为空的话就请求
        String mTokenId = UserInfoData.getUserToken();
        // With no token there is nothing to refresh, so a full registration replaces the
        // heartbeat.
        if (TextUtils.isEmpty(mTokenId)) {
            loadTokenID();
        } else {
            RequestParams params = new RequestParams(AppConfig.HEARTBEAT_URL);
            params.addBodyParameter("tokenId", mTokenId);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.d("pik", "获取token 的返回值");
                    Gson gson = GsonHelper.getGsonInstance();
                    BeanTokenId beanTokenId = gson.fromJson(result, BeanTokenId.class);
                    //如果返回码为0，代表请求成功
                    if (beanTokenId.getCode() == 0) {
                        String tokenId = beanTokenId.getResult().getTokenId();
                        Log.d("pik", "获取心跳的临时token");
                        UserInfoData.setUserToken(tokenId);
                        // A null baseInfo marks the token's session as not logged in, so the user
                        // is flagged as logged out and the exkey login is tried with the new
                        // token.
                        boolean flag=beanTokenId.getResult().getBaseInfo()==null;
                        if (flag) {
                            UserInfoData.setIsLogin(false);
                            String Str_Exkey = UserinfoPreferenceHelper.getInstance().getCurrentAccountExkey();
                            if (!TextUtils.isEmpty(Str_Exkey)) {
                                loginByExKey(Str_Exkey, tokenId);
                            }
                        }
                    } else {
                        // A rejected heartbeat drops the token and registers again straight away
                        // instead of waiting for the next tick.
                        UserInfoData.setUserToken(null);
                        loadTokenID();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getAppVersionName(Context context) {
        // Starts empty so that a lookup failure, which is only logged, still returns "".
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name is normalised to "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * 获取渠道名称
     *
     * @param ctx 上下文
     * @return 渠道名称，获取不到时为null
     */
    public static String getChannelName(Context ctx) {
        // Returns null when the context is null, the package manager is unavailable, the meta-data
        // or key is absent, or the package lookup fails.
        if (ctx == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }
}
