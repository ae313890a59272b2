/*
 * Common base for screens that adds analytics session reporting, swallows the hardware back key,
 * and offers two double-press exit paths. exitBy2Click uses a static flag that a Timer clears
 * after two seconds. onRootBack uses a per-instance timestamp and is also reached from web pages
 * through the EvaluateJavascriptCallback bridge. On a second press within two seconds, either path
 * shuts down and ends the process.
 */
package com.zendatia.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.PikApplication;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.PYKVideoPlayer;
import com.zendatia.app.me.bean.LoginVo;
import com.zendatia.app.util.GsonHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends StatActivity {

    /**
     * Time of the last first press in onRootBack; because it starts at 0, the first call always
     * takes the toast branch.
     */
    private long exitTime = 0;
    // 分享控件
    private View share_view;
    private LinearLayout mShare_qq;
    private LinearLayout mShare_qzone;
    private LinearLayout mShare_wechat;

    private LinearLayout mShare_wxcircle;
    private LinearLayout mShare_sina;
    private LinearLayout mShare_pik;
    private PopupWindow mPopupWindow = null;
    private BaseWebView mWebView;
    /**
     * Static, so one pending exit confirmation is shared by every BaseActivity instance; the Timer
     * in exitBy2Click resets it to false.
     */
    protected static Boolean isExit = false;
    private ColorDrawable colorDrawable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each concrete screen supplies its own back navigation.
     */
    public abstract void goBack();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back key-down means the framework's default back handling never starts; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 拦截返回键按下事件
            return true;
        }

        return false;
    }


    /**
     * The first call shows a toast and arms isExit for 2000 ms, and a second call inside that
     * window exits. Example: calls at 0 ms and 1200 ms exit; at 0 ms and 2500 ms the flag has
     * reset, so the second call only shows the toast again.
     */
    protected void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "亲，在按一次就退出咯~", Toast.LENGTH_SHORT).show();
            final Timer timerQuit = new Timer();
            timerQuit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    // Cancelling the one-shot Timer ends its background thread.
                    timerQuit.cancel();
                }
            }, 2000);
        } else {
            // Playback is stopped and analytics informed before activities finish, because
            // killProcess ends everything at once.
            PYKVideoManager.onPause();
            PYKVideoPlayer.releaseAllVideos();
            MobclickAgent.onKillProcess(this);
            PikApplication.getInstance().finishAllActivity();
            //杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w("zendatia","MobclickAgent.onResume");
        // Paired with onPause so the analytics SDK can track each resumed session of this
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w("zendatia","MobclickAgent.onPause");
        MobclickAgent.onPause(this);
    }


    public class EvaluateJavascriptCallback {

        //监听网页的返回事件
        @JavascriptInterface
        public void backLister(String json) {

            try {
                // Strips one pair of surrounding quotes from a JSON string result, e.g. a quoted
                // "%7B%22result%22%3Atrue%7D" becomes bare URL-encoded text; inputs of length 2 or
                // less are left as they are.
                if (json.indexOf("\"") == 0 && json.length() > 2) {
                    json = json.substring(1, json.length() - 1);
                }
                String strTest = URLDecoder.decode(json, "UTF-8");
                // Blank input or the literal text null counts as a native back press for the
                // double-press exit.
                if (strTest == null || strTest.trim().length() == 0 || strTest.equals("null")) {
                    onRootBack();
                    return;
                }
                Gson gson = GsonHelper.getGsonInstance();
                LoginVo.BackListener mListener = gson.fromJson(strTest, LoginVo.BackListener.class);
                // A true result field also routes to onRootBack; false leaves the back press to
                // the page.
                boolean result = mListener.isResult();
                if (result) {
                    try {
                        onRootBack();
                    } catch (NoSuchMethodError error) {
                        error.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Decode or JSON failures are printed and otherwise ignored, so a bad payload
                // never exits.
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns false after showing the toast on a first press. A second press within 2000 ms closes
     * the embedded activity, clears the webLoaded preferences and exits. Example: with exitTime
     * 10000, a press at 11500 gives 1500, which is not over 2000, so the app exits.
     */
    public boolean onRootBack() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出皮影客", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {

            InteractiveContext.getInstance().callFinishAirActivity(this);

            finish();
            SharedPreferences sp = BaseActivity.this.getSharedPreferences("webLoaded", Context.MODE_APPEND);
            // commit writes synchronously, so the cleared preferences reach storage before
            // System.exit stops the process.
            sp.edit().clear().commit();

            System.exit(0);
            return true;
        }
        return false;
    }


    /**
     * 分享
     */
    public void share(final String shareUrl, String shareImg, final String content, final String titeName, final String feed_id) {
    }

    // 直接分享
    private void directShare(SHARE_MEDIA mPlatform) {
    }


}
