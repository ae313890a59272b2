package com.zendatia.app.ane.funs.interactive;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Writes the message in the first argument to the native log, so AIR output shows up beside the
 * native logs under the same tag.
 */
public class NativeLog implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        try {
            Log.w("zendatia", "as:" + passedArgs[0].getAsString());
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
