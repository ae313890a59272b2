package com.zendatia.app.ane.funs.interactive;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.publish.tool.PublishTool;

/**
 * Called when the AIR side has finished recording an animation. The first argument is the JSON of
 * the recorded data; PublishTool joins it with the title and content saved from the publish page
 * and starts the publish.
 */
public class VideoRecordComplete implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        Log.w("zendatia", "VideoRecordComplete begin");
        try {
            String json = passedArgs[0].getAsString();
            PublishTool.getInstance().run(json);
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        Log.w("zendatia", "VideoRecordComplete end");
        return null;
    }
}
