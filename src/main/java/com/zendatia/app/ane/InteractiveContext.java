/*
 * Lets native screens start the AIR activity AppEntry and send events back to the AIR side, and
 * exposes through getFunctions the names the AIR side calls. Each callStart* method first
 * overwrites the private file ane.interactive with its own name, a "|" and the JSON argument, then
 * starts AppEntry. Only the player method starts it from the calling activity; the others use a
 * new-task, clear-top launch. callPublicViewCallback dispatches on this context itself, while
 * callFinishAirActivity uses the context stored by setFREContext and does nothing until one is
 * set.
 */
package com.zendatia.app.ane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.interactive.DidDisplayLandscape;
import com.zendatia.app.ane.funs.interactive.DidDisplayPortrait;
import com.zendatia.app.ane.funs.interactive.FinishAirActivity;
import com.zendatia.app.ane.funs.interactive.GetIntentData;
import com.zendatia.app.ane.funs.interactive.GetTokenId;
import com.zendatia.app.ane.funs.interactive.GetUserId;
import com.zendatia.app.ane.funs.interactive.GetUserName;
import com.zendatia.app.ane.funs.interactive.IsLogin;
import com.zendatia.app.ane.funs.interactive.LoadTokenId;
import com.zendatia.app.ane.funs.interactive.NativeLog;
import com.zendatia.app.ane.funs.interactive.SetResultActivity;
import com.zendatia.app.ane.funs.interactive.Share;
import com.zendatia.app.ane.funs.interactive.ShowLoginView;
import com.zendatia.app.ane.funs.interactive.ShowToastText;
import com.zendatia.app.ane.funs.interactive.StartFestivalActivity;
import com.zendatia.app.ane.funs.interactive.StartMainActivity;
import com.zendatia.app.ane.funs.interactive.StartPublishActivity;
import com.zendatia.app.ane.funs.interactive.VideoRecordComplete;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Singleton context bridging native activities and the AIR activity com.zendatia.app.AppEntry.
 * Extension returns this same instance for every "interactive" request, so any state here is
 * shared across them.
 */
public class InteractiveContext extends FREContext {

    // set up the singleton
    private static InteractiveContext ourInstance = new InteractiveContext();

    /**
     * Created eagerly when the class loads, so this never returns null and every caller shares one
     * instance.
     */
    public static InteractiveContext getInstance() {
        return ourInstance;
    }

    /**
     * Used only by callFinishAirActivity; null until setFREContext is called.
     */
    private FREContext mFREContext;

    public FREContext getFREContext() {
        return mFREContext;
    }

    // constructor
    private InteractiveContext() {
        Log.w("zendatia", "InteractiveContext");
    }

    public void setFREContext(FREContext freContext) {
        this.mFREContext = freContext;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Builds a new map with new function objects on each call; the keys are the names the AIR
        // side invokes.
        Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();
        funMap.put("startMainActivity", new StartMainActivity());
        funMap.put("startFestivalActivity", new StartFestivalActivity());
        funMap.put("setResultActivity", new SetResultActivity());
        funMap.put("share", new Share());
        funMap.put("finishAirActivity", new FinishAirActivity());
        funMap.put("startPublishActivity", new StartPublishActivity());
        funMap.put("videoRecordComplete", new VideoRecordComplete());
        funMap.put("getTokenId", new GetTokenId());
        funMap.put("loadTokenId", new LoadTokenId());
        funMap.put("showToastText", new ShowToastText());
        funMap.put("getIntentData", new GetIntentData());
        funMap.put("nativeLog", new NativeLog());

        funMap.put("showLoginView", new ShowLoginView());
        funMap.put("isLogin", new IsLogin());
        funMap.put("getUserName", new GetUserName());
        funMap.put("getUserId", new GetUserId());
        funMap.put("didDisplayLandscape", new DidDisplayLandscape());
        funMap.put("didDisplayPortrait", new DidDisplayPortrait());
        return funMap;
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException otherwise,
     * and the calling method catches and prints it. No flags are set, so AppEntry joins the
     * caller's task.
     */
    private void startAirActivity(Context context) {
        Log.w("zendatia", "startAirActivity begin");
        Log.w("zendatia", context.getPackageName());

        Intent intent = new Intent();
        intent.setClassName(context, "com.zendatia.app.AppEntry");
        ((Activity) context).startActivity(intent);

        Log.w("zendatia", "startAirActivity end");
    }

    private void startAirActivityForResult(Context context) {
        Log.w("zendatia", "startAirActivityForResult begin");
        Log.w("zendatia", context.getPackageName());

        Intent intent = new Intent();
        intent.setClassName(context, "com.zendatia.app.AppEntry");
        // FLAG_ACTIVITY_NEW_TASK lets any Context start the activity, and CLEAR_TOP closes
        // activities above an AppEntry already in its task instead of stacking another copy on
        // them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        Log.w("zendatia", "startAirActivityForResult end");
    }

    private void saveIntentData(Context context, String key, String value) {
        String fname = "ane.interactive";
        try {
            // MODE_PRIVATE replaces any earlier contents, so the file holds only the latest
            // request, such as callStartDonghuaEditorActivity|{...}. Write failures are printed
            // and swallowed, so the caller still launches AppEntry.
            FileOutputStream fos = context.openFileOutput(fname, Context.MODE_PRIVATE);
            try {
                fos.write(value.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void callFinishAirActivity(Context context) {
        try {
            // Without a stored context the request is silently skipped; any Throwable from the
            // dispatch is printed rather than passed on.
            if (this.mFREContext != null) {
                Log.w("zendatia", "callFinishAirActivity begin");

                mFREContext.dispatchStatusEventAsync("{}", "callFinishAirActivity");

                Log.w("zendatia", "callFinishAirActivity end");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void callPublicViewCallback(String title, String content) {
        try {
            // JSONObject.quote escapes and wraps each string, so quotes or newlines inside title
            // or content cannot break the JSON; title Hi becomes "title":"Hi".
            this.dispatchStatusEventAsync("{\"result\":true, \"title\":" + JSONObject.quote(title) + ", \"content\":" + JSONObject.quote(content) + "}", "showPublicViewCallback");
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    public void callStartDonghuaPlayerActivity(Context context, String jsonStr) {
        Log.w("zendatia", "callStartDonghuaPlayerActivity json:=" + jsonStr);
        try {
            // The request is written before the launch, so the file already holds it when AppEntry
            // starts.
            saveIntentData(context, "call", "callStartDonghuaPlayerActivity|" + jsonStr);
            this.startAirActivity(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void callStartDonghuaEditorActivity(Context context, String jsonStr) {
        Log.w("zendatia", "callStartDonghuaEditorActivity json:=" + jsonStr);
        try {
            // Editor, template, festival and export requests follow the same write-then-launch
            // steps but use the new-task, clear-top launch, so any Context works for them.
            saveIntentData(context, "call", "callStartDonghuaEditorActivity|" + jsonStr);
            this.startAirActivityForResult(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void callStartDonghuaTemplateActivity(Context context, String jsonStr) {
        Log.w("zendatia", "callStartDonghuaTemplateActivity json:=" + jsonStr);
        try {
            saveIntentData(context, "call", "callStartDonghuaTemplateActivity|" + jsonStr);
            this.startAirActivityForResult(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public void callStartDonghuaFestivalActivity(Context context, String jsonStr) {
        Log.w("zendatia", "callStartDonghuaFestivalActivity json:=" + jsonStr);
        try {
            saveIntentData(context, "call", "callStartDonghuaFestivalActivity|" + jsonStr);
            this.startAirActivityForResult(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    public void callStartDonghuaExportActivity(Context context, String jsonStr) {
        Log.w("zendatia", "callStartDonghuaExportActivity json:=" + jsonStr);
        try {
            saveIntentData(context, "call", "callStartDonghuaExportActivity|" + jsonStr);
            this.startAirActivityForResult(context);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    /**
     * Nothing is released: the singleton and its stored context outlive this dispose call.
     */
    @Override
    public void dispose() {
    }
}
