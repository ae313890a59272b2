/*
 * Exposes native actions to page script running in a BaseWebView. Each @JavascriptInterface method
 * parses its JSON argument with the shared Gson, then starts an activity, forwards re-serialized
 * JSON to InteractiveContext, or reads and writes the "login" SharedPreferences. Login state lives
 * under the keys TokenId, UserName and UserId: setToken writes them, getUserInfo returns them as
 * JSON, and clearToken and the logout dialog clear the file. putMsg and getMsg key push messages
 * in SqliteData by the stored UserId, and getMsg answers by calling a page function, named by the
 * caller, through loadUrl.
 */
package com.zendatia.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendatia.app.DonghuaEditorVo;
import com.zendatia.app.DonghuaPlayerVo;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.base.BaseActivity;
import com.zendatia.app.base.BaseWebView;
import com.zendatia.app.community.bean.CircleVo;
import com.zendatia.app.db.SqliteData;
import com.zendatia.app.home.bean.VideoPlayerVo;
import com.zendatia.app.jpush.GetMsgVo;
import com.zendatia.app.jpush.JPushMessageVo;
import com.zendatia.app.jpush.SendJpushMsg;
import com.zendatia.app.jpush.SendJsParameter;
import com.zendatia.app.me.bean.LoginVo;
import com.zendatia.app.net.UploadingHttp;
import com.zendatia.app.umeng.NewShare;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.videoplay.bean.AnimationStartParam;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * JS调用android的接口,交互通过此类中的方法名来管理,对应网页中的方法名
 */
public class JavascriptUtils {
    /**
     * Used for the user-agent check in closeScreen and to push getMsg results back into the page.
     */
    private BaseWebView mWebView;
    /**
     * Set only by the two-argument constructor; getUserInfo reads through it first whenever it is
     * non-null.
     */
    public Activity mActivity = null;
    /**
     * Context for the dialogs, intents, toasts and preference reads and writes; both non-default
     * constructors set it.
     */
    public Activity mBaseActivity = null;
    public Gson gson;

    /**
     * Holds the token read from UserInfoData by the latest share or openDonghuaEditor call.
     */
    private String mToken;
    /**
     * Set to 2 by updateTitle once the logout timer task reaches mHandler.
     */
    private int title = 0;
    /**
     * Name of the page function that getMsg calls back; it is written inside the posted task just
     * before updateRunnable reads it.
     */
    private String StrColl;

    /**
     * Last JSON string that updateRunnable sent back to the page.
     */
    private String message;
    /**
     * Receiver id for the current getMsg lookup, set together with StrColl.
     */
    private String red_id;

    /**
     * Preference key that webLoaded() marks true; only the three-argument constructor sets it.
     */
    private String webLoaded;

    /**
     * Leaves both activities and the web view null, so on an instance built this way only methods
     * that touch none of them can run.
     */
    public JavascriptUtils() {
        super();
        gson = GsonHelper.getGsonInstance();
    }

    /**
     * Stores the same activity as both mActivity and mBaseActivity, so getUserInfo reads through
     * mActivity.
     */
    public JavascriptUtils(Activity activity, BaseWebView webl) {
        super();
        gson = GsonHelper.getGsonInstance();
        this.mActivity = activity;
        this.mBaseActivity = activity;
        this.mWebView = webl;
    }

    /**
     * Sets mBaseActivity but not mActivity, so getUserInfo falls through to its mBaseActivity
     * branch.
     */
    public JavascriptUtils(BaseActivity mContext, BaseWebView webl, String webLoaded) {
        super();
        gson = GsonHelper.getGsonInstance();
        this.mBaseActivity = mContext;
        this.mWebView = webl;
        this.webLoaded = webLoaded;
    }

    /**
     * 选择视频，播放视频
     * <p>
     * url系统播放器的url地址
     * coverArtImg要展示的封面图片的 url 地址
     * type系统播放器用系统全屏播放, coverArt自带播放器使用全屏播放
     * rotateType0无须屏幕旋转，1则显示“旋转屏幕”按钮
     *
     * @param url {"url":"...","coverArtImg":"...","type":"system","rotateType":"0"}
     */
    @JavascriptInterface
    public void openVideoPlayer(String url) {

        Log.d("pik", "url----->>>" + url);
        if (url != null) {
            // Only the url field of the parsed JSON reaches VideoPlayActivity; coverArtImg, type
            // and rotateType are not passed on.
            VideoPlayerVo videoPlayerVo = gson.fromJson(url, VideoPlayerVo.class);
            Intent intent = new Intent();
            intent.setClass(mBaseActivity, VideoPlayActivity.class);
            intent.putExtra("url", videoPlayerVo.getUrl());
            intent.putExtra("feed_id", "56f4ecd5768f8882070041ab");

            mBaseActivity.startActivity(intent);
        }
    }

    /**
     * 动画播放 {"scriptId":"...","scriptUrl":"...","requestUrl":"...","requestHeaders":{"token":"..."}}
     *
     * @param json 方法
     */
    @JavascriptInterface
    public void openDonghuaPlayer(String json) {
        if (json != null) {
            // Only scriptId is kept. The player receives a new Donghua built from it, so
            // scriptUrl, requestUrl and requestHeaders from the page are dropped.
            DonghuaPlayerVo donghuaPlayerVo = gson.fromJson(json, DonghuaPlayerVo.class);
            DonghuaPlayerVo.Donghua donghua = new DonghuaPlayerVo.Donghua(donghuaPlayerVo.getScriptId());
            String tojsonData = gson.toJson(donghua);
            InteractiveContext.getInstance()
                    .callStartDonghuaPlayerActivity(mBaseActivity, tojsonData);
        }
    }

    /**
     * 导出动画 share {"scriptId":"...","scriptUrl":"...","requestHeaders":{"token":"..."}}
     *
     * @param urlId 传递过来的id要配成一个匹配的id值
     */
    @JavascriptInterface
    public void share(String urlId) {
        Log.d("pik", "share-----<<<<>>>>" + urlId);
        if (urlId != null) {
            // The page JSON is read as a CircleVo, and its id names the item to check and export.
            CircleVo url = gson.fromJson(urlId, CircleVo.class);
            String weibiId = url.getId();

            String scriptId = url.getScriptId();
            String scriptUrl = url.getScriptUrl();
            mToken = UserInfoData.getUserToken();

            NewShare data = new NewShare(scriptId, scriptUrl, mToken, weibiId);
            final String toJson = gson.toJson(data);
            // The readiness answer arrives in the listener, possibly after this bridge call has
            // returned, which is why toJson is final and captured for the dialog.
            UploadingHttp.Uploading_IsReady(weibiId, mToken, mBaseActivity, new UploadingListener() {
                @Override
                public void onUploadingSucceed(String shareUrl, String shareImg, String content, String titeName) {
                    // A successful check leads to native sharing only when the activity is a
                    // BaseActivity; with any other type nothing is shown.
                    if (mBaseActivity instanceof BaseActivity) {
                        ((BaseActivity) mBaseActivity).share(shareUrl, shareImg, content, titeName, null);
                    }
                }

                @Override
                public void onUploadingSucceedFailure(int failure) {
                    // Only failure code 1 offers the export dialog; any other code is ignored.
                    if (failure == 1) {
                        Sharedialog(toJson);
                    }
                }
            });
        }
    }

    /**
     * 弹出对话框,此对话框显示在"服务器返回 code"为1时才会显示,说明这是用户第一次请求此"分享"
     */
    protected void Sharedialog(final String toJson) {
        // Confirming hands the serialized NewShare (script id, script url, token, item id) to the
        // export activity, and cancelling only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setMessage("\u672c\u52a8\u753b\u7b2c\u4e00\u6b21\u88ab\u5206\u4eab\uff0c\u5feb\u6765\u751f\u6210\u89c6\u9891\u5206\u4eab\u5427");//本动画第一次被分享，快来生成视频分享吧
        builder.setTitle("\u63d0\u793a");//提示
        builder.setPositiveButton("\u7ee7\u7eed", new DialogInterface.OnClickListener() {//继续
            public void onClick(DialogInterface dialog, int which) {
                InteractiveContext.getInstance().callStartDonghuaExportActivity(mBaseActivity, toJson);
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {//取消
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 编辑头像 {"scriptId":"拍照上传的图片","scriptUrl":"背景图的url","requestHeaders":"头像参数","requestUrl":"web播放的url"}
     *
     * @param json 头像编辑参数
     */
    @JavascriptInterface
    public void openDonghuaEditor(String json) {
        if (json != null) {
            // The editor receives the app's current token, not one supplied by the page.
            mToken = UserInfoData.getUserToken();

            DonghuaEditorVo donghuaEditorVo = gson.fromJson(json, DonghuaEditorVo.class);
            DonghuaEditorVo.DonghuaEditor donghuaEditor = new DonghuaEditorVo.DonghuaEditor(donghuaEditorVo.getScriptId(), donghuaEditorVo
                    .getScriptUrl(), donghuaEditorVo.getRequestHeaders(), mToken);
            String tojsonData = gson.toJson(donghuaEditor);
            Log.d("懒惰", "scriptId--->>" + donghuaEditorVo.getScriptId());
            InteractiveContext.getInstance().callStartDonghuaEditorActivity(mBaseActivity, tojsonData);
        }
    }

    /**
     * 网页传给ANE 登录信息 {"userId":"1231232","nickname":"测试昵称","tokenId":"测试token id"}
     *
     * @param url 方法
     */
    @JavascriptInterface
    public void setToken(String url) {
        if (url != null) {
            LoginVo loginVo = gson.fromJson(url, LoginVo.class);
            String token = loginVo.getTokenId();
            String userName = loginVo.getNickname();
            String userid = loginVo.getUserId();

            Activity mContext = mBaseActivity;
            Activity mActivity = this.mActivity;

            SharedPreferences settings = mContext.getSharedPreferences("login", Context
                    .MODE_APPEND);
            SharedPreferences.Editor editor = settings.edit();

            // The in-memory login flag is raised before the preferences are written. commit writes
            // synchronously, so a getUserInfo call right after this one sees the new values.
            UserInfoData.setIsLogin(true);
            editor.putString("TokenId", token);
            editor.putString("UserName", userName);
            editor.putString("UserId", userid);
            editor.commit();
            Log.d("pik", "setGifToken---->>>" + userid);
        }
    }

    /**
     * 关闭子web窗口
     */
    @JavascriptInterface
    public void closeScreen() {
        // Only a page whose user agent contains the sub-window marker can finish its activity; a
        // call from any other page has no effect.
        if (indexOfString(mWebView.getUserAnget(), "PikMobile/subweb/1.1.1")) {
            mBaseActivity.finish();
        }
    }

    /**
     * Returns true when srt occurs anywhere in str, e.g. ("Mozilla/5.0 PikMobile/subweb/1.1.1",
     * "PikMobile/subweb/1.1.1") gives true; a null str throws NullPointerException.
     */
    public static boolean indexOfString(String str, String srt) {
        boolean flag = false;
        if (str.indexOf(srt) != -1) {
            flag = true;
        }
        return flag;
    }

    /**
     * 弹出Toast
     *
     * @param url {"title":"Toast"}
     */
    @JavascriptInterface
    public void showToastText(String url) {
        // For a null argument Gson returns null, so text.getText() throws and no toast is shown.
        LoginVo.ToastText text = gson.fromJson(url, LoginVo.ToastText.class);
        final String strText = text.getText();
        // The bridge calls in on its own thread, which has no looper for a toast.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mBaseActivity, strText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打开子web窗口 {"url":"..."}
     *
     * @param url urlData  地址
     */
    @JavascriptInterface
    public void openSubWebScreen(String url) {
        if (url != null) {
            // Only the url field is forwarded to WebViewActivity.
            AnimationStartParam.UrlData urlData = gson.fromJson(url, AnimationStartParam.UrlData.class);

            Intent intent = new Intent();
            intent.setClass(mBaseActivity, WebViewActivity.class);
            intent.putExtra("url", urlData.getUrl());
            mBaseActivity.startActivity(intent);

        }

    }

    /**
     * 清除token
     */
    @JavascriptInterface
    public void clearToken() {
        // Clears every key in the "login" file, so UserName and UserId go along with TokenId.
        Activity mContext = mBaseActivity;
        Activity mActivity = this.mActivity;

        SharedPreferences settings = mContext.getSharedPreferences("login", Context
                .MODE_APPEND);
        settings.edit().clear().commit();
    }

    /**
     * 意见反馈
     */
    @JavascriptInterface
    public void feedback() {

        FeedbackAgent agent = new FeedbackAgent(mBaseActivity);
        agent.startFeedbackActivity();
    }

    /**
     * 存储jsLoaded是否第一次加载网页
     */
    @JavascriptInterface
    public void webLoaded() {

        // The map holds exactly one entry, so the loop writes and commits a single boolean: true
        // under the constructor's key, in the "webLoaded" preferences.
        Map<String, Boolean> params = new HashMap<String, Boolean>();
        params.put(webLoaded, true);

        // 遍历map中的键
        List<Map.Entry<String, Boolean>> list = new ArrayList<Map.Entry<String, Boolean>>(
                params.entrySet());
        for (Map.Entry<String, Boolean> mapping : list) {

            Activity mContext = mBaseActivity;
            Activity mActivity = this.mActivity;

            SharedPreferences settings = mContext.getSharedPreferences("webLoaded", Context
                    .MODE_APPEND);
            SharedPreferences.Editor editor = settings.edit();

            editor.putBoolean(mapping.getKey(), mapping.getValue());
            editor.commit();
        }

    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout() {

        // The confirm dialog has to be built and shown on the UI thread, so the call is posted
        // there.
        mBaseActivity.runOnUiThread(new Runnable() {
            public void run() {
                dialog();
            }
        });
    }

    /**
     * Returns null to the page whatever the arguments are.
     */
    @JavascriptInterface
    public String hasMsg(String msg, String name) {

        return null;
    }

    /* 推送消息:
     * 参数
     * sendId:发送消息者的id
     * recId:接收消息者的id
     * msg:消息对象
     */
    @JavascriptInterface
    public void putMsg(String json) {
        Log.d("pik", "json--->>>" + json);

        // The message is rebuilt with the same fields plus 1 in the sixth position before it is
        // stored; this stored copy is what getMsg later reads back.
        SendJsParameter sendJsParameter = gson.fromJson(json, SendJsParameter.class);
        String from = sendJsParameter.getSendId();
        String to = sendJsParameter.getRecId();
        JPushMessageVo msgVo = sendJsParameter.getMsg();
        String rec_id = msgVo.getRec_id();
        String avatar = msgVo.getAvatar();
        String body = msgVo.getBody();
        String name = msgVo.getName();
        String time = msgVo.getTime();
        String rec_avatar = msgVo.getRec_avatar();
        int id = msgVo.getId();
        JPushMessageVo messageVo = new JPushMessageVo(avatar, body, id, name, rec_id, 1, time, rec_avatar);

        Log.d("pik", "数据源---------》》》》" + messageVo.toString());

        // A message is saved locally only while a UserId is present in the login preferences, that
        // is, after setToken.
        SharedPreferences preference = mBaseActivity.getSharedPreferences("login", Context.MODE_APPEND);
        String userid = preference.getString("UserId", "");

        if (!TextUtils.isEmpty(userid)) {
            SqliteData.getinserten(mBaseActivity).inser_JpushMessage(messageVo, userid);
        }

        // The extra is serialized from the page's msgVo, not from the rebuilt messageVo.
        String extra = gson.toJson(msgVo);
        Log.d("pik", "推送数据源---------》》》》from:" + from + ",to:" + to + ",extra:" + extra);

        initJpush(from, to, extra);
    }

    private void initJpush(String from, String to, String extra) {
    }

    /**
     * 取出消息
     *
     * @param json {"recId":"jpId"}
     * @param coll 取出消息后回调的js方法名
     */
    @JavascriptInterface
    public void getMsg(String json, String coll) {
        // Does nothing for a null json; coll is the name of the page function that receives the
        // result.
        if (json != null) {
            final String strColl = coll;
            GetMsgVo getMsgVo = gson.fromJson(json, GetMsgVo.class);
            final String recId = getMsgVo.getRecId();
            // Both fields are set inside the posted task right before updateRunnable reads them,
            // so the tasks run one after another and each call's function name and id are used
            // together.
            handler.post(new Runnable() {
                public void run() {
                    StrColl = strColl;
                    red_id = recId;
                    updateRunnable.run();
                }
            });
        }
    }

    /**
     * 数据存好了
     */
    @JavascriptInterface
    public void loading() {
    }

    /**
     * A Handler made without a Looper argument binds to the thread that constructs this object,
     * and that thread must have a Looper.
     */
    Handler handler = new Handler();

    /**
     * Reads UserId, loads the messages stored for red_id and this user, wraps them in SendJpushMsg
     * and evaluates StrColl(message) in the page. For example, StrColl "onMsg" gives the URL
     * javascript:onMsg({...}). If no UserId is saved, the page function is never called.
     */
    Runnable updateRunnable = new Runnable() {
        public void run() {

            SharedPreferences preference = mBaseActivity.getSharedPreferences("login", Context
                    .MODE_APPEND);
            String userID = preference.getString("UserId", "");

            if (!TextUtils.isEmpty(userID)) {
                List<JPushMessageVo> list = SqliteData.getinserten(mBaseActivity).query_Jpush
                        (red_id, userID);

                SendJpushMsg sendJpushMsg = new SendJpushMsg(list);
                message = gson.toJson(sendJpushMsg);
                Log.d("pik", "message----->>>" + message);

                mWebView.loadUrl("javascript:" + StrColl + "(" + message + ")");
            }

        }
    };

    /**
     * Also bound to the constructing thread; message what 1 from MyTask becomes an updateTitle
     * call there, and every other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTitle();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each time the Timer runs it, it sends a message with what = 1 to mHandler.
     */
    private class MyTask extends TimerTask {
        private Activity context;

        MyTask(Activity context) {
            this.context = context;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    public void updateTitle() {
        title = 2;
    }

    /**
     * 弹出对话框,退出登录
     */
    protected void dialog() {
        // On confirm, the login preferences are cleared, a toast is shown, and a one-shot timer
        // task notifies mHandler.
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaseActivity);
        builder.setMessage("\u786e\u8ba4\u9000\u51fa\u5417\uff1f");//确认退出吗？
        builder.setTitle("\u63d0\u793a");//提示
        builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {//确认
            public void onClick(DialogInterface dialog, int which) {
                // The timer starts with no delay. The anonymous subclass cancels the timer after
                // its first run, so the 6000000 ms period never yields a second run.
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new MyTask(mBaseActivity) {
                    @Override
                    public void run() {
                        super.run();
                        timer.cancel();
                    }
                }, 0, 6000000);

                dialog.dismiss();

                SharedPreferences preference = mBaseActivity.getSharedPreferences("login", Context
                        .MODE_APPEND);
                // Like clearToken, this clears every key in the login file.
                preference.edit().clear().commit();

                Toast.makeText(mBaseActivity, "\u9000\u51fa\u8d26\u53f7", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {//取消
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 网页获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Returned unchanged when neither activity is set.
        String tojs = "{}";

        // mActivity takes priority over mBaseActivity; a key that is missing comes back as an
        // empty string.
        if (mActivity != null) {//获取当前的上下文
            Activity mContext = mActivity;
            Activity mActivity = this.mActivity;

            String userid = mContext.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("UserId", "");
            String mtoken = mActivity.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("TokenId", "");
            String username = mActivity.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("UserName", "");

            LoginVo tojson = new LoginVo(mtoken, username, userid);
            tojs = gson.toJson(tojson);

            Log.d("pik", "mActivity---->>>" + userid);

        } else if (mBaseActivity != null) {
            // Reached for instances built with the three-argument constructor, where mActivity
            // stays null.
            String userid = mBaseActivity.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("UserId", "");
            String mtoken = mBaseActivity.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("TokenId", "");
            String username = mBaseActivity.getSharedPreferences("login", Context
                    .MODE_APPEND).getString("UserName", "");

            LoginVo tojson = new LoginVo(mtoken, username, userid);
            tojs = gson.toJson(tojson);
            Log.d("pik", "mBaseActivity---->>>" + userid);
        }

        return tojs;
    }
}
