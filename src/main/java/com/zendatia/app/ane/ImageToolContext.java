/*
 * AIR native-extension context that exposes getPhoto, uploadImage and imageMaskTailor;
 * getFunctions builds new function instances on each call, and dispose has nothing to release.
 */
package com.zendatia.app.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.imageTool.GetPhotoFunction;
import com.zendatia.app.ane.funs.imageTool.ImageMaskTailorFunction;
import com.zendatia.app.ane.funs.imageTool.UploadImageFunction;

import java.util.Hashtable;
import java.util.Map;

public class ImageToolContext extends FREContext {
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();

        funMap.put("getPhoto", new GetPhotoFunction());
        funMap.put("uploadImage", new UploadImageFunction());
        funMap.put("imageMaskTailor", new ImageMaskTailorFunction());
        return funMap;
    }

    @Override
    public void dispose() {
    }
}
