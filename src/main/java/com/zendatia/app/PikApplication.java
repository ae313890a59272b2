/*
 * Application class that sets up process-wide services when the app starts and then offers shared
 * helpers. onCreate publishes the instance and builds a main-thread Handler. It then starts the
 * token task, sets up xUtils, JPush and the crash handler, restores a saved login into
 * UserInfoData, registers three broadcast receivers, creates the activity stack and copies screen
 * metrics into DisplayUtil. toast and postDelayed both go through that Handler, so work from any
 * thread runs on the main thread.
 */
package com.zendatia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zendatia.app.application.zxing.DisplayUtil;
import com.zendatia.app.broadcast.NetChangeBroadcastReceiver;
import com.zendatia.app.broadcast.ScreenBroadcastReceiver;
import com.zendatia.app.broadcast.TimeTickReceiver;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.Stack;

import org.xutils.x;

public class PikApplication extends MultiDexApplication {
    private static final String TAG = "JPush";

    /**
     * Set in onCreate; getInstance returns null if called before the application has been created.
     */
    private static PikApplication mPikApplication;

    /**
     * 获取实例
     */
    public static PikApplication getInstance() {
        return mPikApplication;
    }

    private Handler toastHandler;
    private TimeTickReceiver timeTickReceiver;// 时间改变监听
    private ScreenBroadcastReceiver screenBroadcastReceiver;// 开机、解锁
    private NetChangeBroadcastReceiver netChangeBroadcastReceiver;// 网络改变

    /**
     * 创建Stack栈管理器
     */
    public Stack<Activity> stacks;

    @Override
    public void onCreate() {
        LogUtil.i("pik", "[PikApplication] onCreate");

        super.onCreate();

        mPikApplication = this;

        // A Handler built with no Looper binds to the thread running onCreate, which is the main
        // thread, so the Toast is shown there even when toast() is called from a worker thread.
        // msg.obj must be non-null because toString is called on it, and toast() only sends
        // non-empty strings.
        toastHandler = new Handler() {
            public void handleMessage(Message msg) {
                Toast.makeText(mPikApplication, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        };
        TokenIdUtils.getInstance().init(getApplicationContext());
        TokenIdUtils.getInstance().startTask();

        x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);// 初始化jpush

        LogUtil.i("test", "获得的jpushId：" + JPushInterface.getRegistrationID(this));

        CrashExceptionHandler.getInstance().init(getApplicationContext());

        // Reset to false on every launch, so the value stored in preferences never carries over
        // from an earlier run.
        AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(false);

        // Restores the earlier session: the saved uid selects a cached LoginResult in the
        // database, and when one exists UserInfoData.init marks the user logged in. An empty uid,
        // as written by UserInfoData.clean, or a missing row leaves the user logged out. init also
        // writes the same data back to preferences and the database.
        String currentUid = UserinfoPreferenceHelper.getInstance().getCurrentAccountUid();
        if (!TextUtils.isEmpty(currentUid)) {
            LoginDataBean.LoginResult loginResult = MyDatabase.getInstance().getLoginResultDao().getLoginResult(currentUid);
            if (loginResult != null) {
                UserInfoData.init(loginResult);
            }
        }

        // 监听网络变化
        netChangeBroadcastReceiver = new NetChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeBroadcastReceiver, intentFilter);

        // 每分钟检查推送服务（ACTION_TIME_TICK 只能在代码中注册）
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // 开屏、锁屏、解锁
        screenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenBroadcastReceiver, screenFilter);

        // Created only here, so stacks is null until onCreate runs; finishAllActivity depends on
        // it being set.
        stacks = new Stack<Activity>();

        initDisplayOpinion();
    }

    /**
     * 获取手机的屏幕实际宽高
     */
    private void initDisplayOpinion() {
        // Copies the metrics into static DisplayUtil fields so other code can read them without a
        // Context; the dip sizes come from the pixel sizes through DisplayUtil.px2dip.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(),
                dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(),
                dm.heightPixels);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    // 程序在内存清理的时候执行
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.i("pik", "application onTerminate 程序结束");
        // Unregisters the same three receivers that onCreate registered.
        unregisterReceiver(netChangeBroadcastReceiver);
        unregisterReceiver(timeTickReceiver);
        unregisterReceiver(screenBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 吐司
     *
     * @param toast
     */
    public void toast(String toast) {
        // Empty or null text is ignored; otherwise the text becomes the message object for the
        // main-thread handler.
        if (!TextUtils.isEmpty(toast)) {
            Message message = new Message();
            message.obj = toast;
            toastHandler.sendMessage(message);
        }
    }

    public void postDelayed(Runnable r, long delayMillis) {
        // Runs r on the main thread after delayMillis, through the same handler used for toasts.
        toastHandler.postDelayed(r, delayMillis);
    }

    /**
     * 清除客户端UserInfoData中缓存数据。
     */
    public void exitClearAccount() {
        LogUtil.i("pik", "清楚客户端缓存用户信息");
        UserInfoData.clean();
    }

    public void finishAllActivity(){

        // Finishes each non-null activity on the stack and then empties it. The stack is iterated
        // directly, so it must not be pushed or popped while this loop runs.
        for (Activity activity : stacks){

            if (activity != null){
                activity.finish();
            }
        }
        stacks.clear();
    }

}
