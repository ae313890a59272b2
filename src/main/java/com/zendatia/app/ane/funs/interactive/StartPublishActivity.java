/*
 * Opens the publish screen. It reads a cover image path, a title and an extras string from
 * ActionScript and passes them, with the hosting activity, to
 * PublishAnimationActivity.startPublishAnimationActivity. On any FRE error the exception name is
 * logged to both loggers and the stack trace is printed, and the screen is not opened.
 */
package com.zendatia.app.ane.funs.interactive;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.publish.activity.PublishAnimationActivity;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

public class StartPublishActivity implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        // The argument count is logged before any argument is read. With fewer than three
        // arguments, the index exception is not caught by any of the handlers below.
        Log.w("zendatia", "StartPublishActivity Share begin : " + passedArgs.length );
        try {
            String coverPath = passedArgs[0].getAsString();
            String title = passedArgs[1].getAsString();
            String extras = passedArgs[2].getAsString();
            // All three values are logged in full.
            LogUtil.i("test", "as传过来的封面图和title：coverPath:" + coverPath + "---title:" + title  + "--extras : " + extras);
            PublishAnimationActivity.startPublishAnimationActivity(context.getActivity(), coverPath, title, extras);
            Log.w("zendatia", "StartPublishActivity Share end");
        } catch (FRETypeMismatchException e) {
            LogUtil.i("test", "FRETypeMismatchException");
            Log.w("zendatia", "FRETypeMismatchException");
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            LogUtil.i("test", "FREInvalidObjectException");
            Log.w("zendatia", "FREInvalidObjectException");
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            LogUtil.i("test", "FREWrongThreadException");

            Log.w("zendatia", "FREWrongThreadException");

            e.printStackTrace();
        }


        return null;
    }
}
