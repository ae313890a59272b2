/*
 * Native function that opens GetPhotoActivity from the hosting AIR activity and stores the calling
 * FRE context in that activity's static FRE_Context field. It returns null to ActionScript at
 * once.
 */
package com.zendatia.app.ane.funs.imageTool;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetPhotoFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        Log.w("zendatia", "getPhoto Share begin");
        Intent intent = new Intent();
        intent.setClass(context.getActivity(), GetPhotoActivity.class);
        context.getActivity().startActivity(intent);
        GetPhotoActivity.FRE_Context = context;
        Log.w("zendatia", "getPhoto Share end");
        return null;
    }
}
