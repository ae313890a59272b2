/*
 * Native function that locks the hosting AIR activity to landscape orientation through
 * setRequestedOrientation. It ignores its arguments and returns null.
 */
package com.zendatia.app.ane.funs.interactive;

import android.content.pm.ActivityInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class DidDisplayLandscape implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {

        context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        return null;
    }
}
