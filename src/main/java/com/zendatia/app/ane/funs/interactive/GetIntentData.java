/*
 * Lets AIR fetch data that native code saved earlier. The file is read to its end, decoded as
 * UTF-8, logged, and wrapped as an FREObject string.
 */
package com.zendatia.app.ane.funs.interactive;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Returns what InteractiveContext.saveIntentData last wrote to the private file "ane.interactive":
 * the method name, "|", then the JSON, e.g. callStartDonghuaPlayerActivity|{"id":1}. Returns null
 * when the file cannot be read.
 */
public class GetIntentData implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        FREObject result = null;
        try {
            FileInputStream fis = context.getActivity().openFileInput("ane.interactive");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                // Bytes are gathered in 1024-byte chunks and decoded only once at the end, so a
                // UTF-8 character split across two chunks still decodes whole.
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } finally {
                // Closed in finally so that a failed read does not leave the file open.
                fis.close();
            }
            String data = bos.toString("UTF-8");
            Log.w("zendatia", "GetIntentData:=" + data);
            result = FREObject.newObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return result;
    }
}
