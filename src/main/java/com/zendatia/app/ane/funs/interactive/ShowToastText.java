/*
 * Native function that lets AIR put a message on screen. It always returns null to AIR, and a bad
 * or unreadable argument only prints a stack trace and shows no toast.
 */
package com.zendatia.app.ane.funs.interactive;

import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Shows the text in the first argument as a short toast over the hosting activity.
 */
public class ShowToastText implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        try {
            String text = passedArgs[0].getAsString();
            Toast.makeText(context.getActivity(), text, Toast.LENGTH_SHORT).show();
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
