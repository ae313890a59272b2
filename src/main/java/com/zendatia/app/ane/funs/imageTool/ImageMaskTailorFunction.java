/*
 * Reads six arguments from ActionScript and picks a fresh cache file for the result. It then hands
 * the mask-tailoring work to an AsyncTask, so call returns null at once. The task runs
 * BitmapUtils.maskTailor off the calling thread and sends the output file's absolute path back as
 * a status event with code imageMaskTailorCallback. If reading an argument fails, the exception is
 * only printed, no task is started and no event is sent.
 */
package com.zendatia.app.ane.funs.imageTool;

import android.os.AsyncTask;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.FileUtils;

import java.io.File;

public class ImageMaskTailorFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        try {
            Log.w("pik", "run in ImageMaskTailorFunction");
            // Arguments are read by position: source path, mask path, alpha flag, x offset, y
            // offset and scale. With fewer than six, the array index exception is not caught here.
            String sourcePath = passedArgs[0].getAsString();
            String maskPath = passedArgs[1].getAsString();
            Boolean withAlpha = passedArgs[2].getAsBool();
            int offX = passedArgs[3].getAsInt();
            int offY = passedArgs[4].getAsInt();
            float scale = (float) passedArgs[5].getAsDouble();

            // The alpha flag sets the extension: true gives a .png file and false a .jpg file. The
            // file is placed in the activity's cache directory under a random name.
            File cacheFile = new File(context.getActivity().getCacheDir(), FileUtils.getRandomFileName() +
                    (withAlpha ? ".png" : ".jpg"));
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            Log.w("pik", "start to do ImageMaskTailorFunction");
            new ImageTailorTask(context, sourcePath, maskPath, withAlpha, offX, offY, scale,
                    cacheFile.getAbsolutePath()).execute();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Holds copies of the arguments as File objects and primitives, so the background thread reads
     * no FRE objects.
     */
    class ImageTailorTask extends AsyncTask<Object, Object, Object> {
        private FREContext mContext;
        private File mSourceFile, mMaskFile, mOutputFile;
        private Boolean mWithAlpha;
        private int mOffX, mOffY;
        private float mScale;

        public ImageTailorTask(FREContext context, String source, String mask, Boolean withAlpha, int offX, int offY,
                               float scale, String output) {
            this.mContext = context;
            this.mSourceFile = new File(source);
            this.mMaskFile = new File(mask);
            this.mOutputFile = new File(output);
            this.mWithAlpha = withAlpha;
            this.mOffX = offX;
            this.mOffY = offY;
            this.mScale = scale;
        }

        @Override
        protected Object doInBackground(Object... params) {
            BitmapUtils.maskTailor(this.mSourceFile, this.mMaskFile, this.mWithAlpha, this.mOffX, this.mOffY, this.mScale, this.mOutputFile);
            // When maskTailor returns without throwing, the event carries the output path. The
            // code does not check that the file was written.
            mContext.dispatchStatusEventAsync(this.mOutputFile.getAbsolutePath(), "imageMaskTailorCallback");
            return null;
        }
    }
}
