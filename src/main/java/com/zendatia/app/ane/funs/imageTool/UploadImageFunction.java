/*
 * Uploads the image at the path given as the first argument through the shared FileEngine and
 * reports back to ActionScript by status event. Completion and failure both use the code
 * uploadImageCallback: success sends the returned key as the level, and failure sends an empty
 * string. Progress updates are ignored.
 */
package com.zendatia.app.ane.funs.imageTool;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.util.BeanFactory;

import java.io.File;

public class UploadImageFunction implements FREFunction {

    @Override
    public FREObject call(final FREContext freContext, FREObject[] passedArgs) {
        try {
            final FREContext context = freContext;
            Log.w("pik", "run in UploadImageFunction");
            String sourcePath = passedArgs[0].getAsString();
            Log.w("pik", "start to do UploadImageFunction");

            FileEngine fileEngine = BeanFactory.getFactory().getInstance(FileEngine.class);
            // The result reaches ActionScript only through this listener. call itself always
            // returns null.
            fileEngine.uploadFile("image-donghua", new File(sourcePath), new FileEngine.OnFileUploadListener() {
                @Override
                public void onProgressChange(double percent) {

                }

                @Override
                public void onComplete(String key) {
                    context.dispatchStatusEventAsync(key, "uploadImageCallback");
                }

                @Override
                public void onFailed() {
                    // An empty level marks failure, so the ActionScript side must tell it apart
                    // from a real key.
                    context.dispatchStatusEventAsync("", "uploadImageCallback");
                }
            });

        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }
}
