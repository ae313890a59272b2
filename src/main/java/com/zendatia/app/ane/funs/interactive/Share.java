/*
 * Reads three string arguments: a weibo id, a token and a video path. It packs them into an intent
 * with isShare set to true and finishes the AIR activity with that intent as its RESULT_OK data.
 * The result goes to whichever activity started this one.
 */
package com.zendatia.app.ane.funs.interactive;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.MainActivity;

public class Share implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {

        String weiboId = null;
        String token = null;
        String videoPath = null;
        // If reading an argument fails, that argument and any later ones stay null. The intent is
        // still sent with those null extras.
        try {
            weiboId = passedArgs[0].getAsString();
            token = passedArgs[1].getAsString();
            videoPath = passedArgs[2].getAsString();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        Log.w("zendatia", "StartMainActivity Share begin");
        Log.w("zendatia", "weiboId:=" + weiboId);
        // Only whether a token exists is logged, never its value.
        Log.w("zendatia", "token:=" + (token != null ? "***" : "null"));
        Log.w("zendatia", "videoPath:=" + videoPath);
        Intent intent = new Intent();
        intent.putExtra("isShare", true);
        intent.putExtra("weiboId", weiboId);
        intent.putExtra("token", token);
        intent.putExtra("videoPath", videoPath);
        // The class set here only becomes part of the result intent; no activity is started with
        // it.
        intent.setClass(context.getActivity(), MainActivity.class);
        context.getActivity().setResult(Activity.RESULT_OK, intent);
        context.getActivity().finish();
        Log.w("zendatia", "StartMainActivity Share end");
        return null;
    }
}
