/*
 * Finishes the AIR activity with RESULT_OK and passes back the intent that started it as the
 * result data. The launching activity therefore gets back the extras it sent.
 */
package com.zendatia.app.ane.funs.interactive;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SetResultActivity implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        Log.w("zendatia", "SetResultActivity begin");

        Intent intent = context.getActivity().getIntent();
        context.getActivity().setResult(Activity.RESULT_OK, intent);
        context.getActivity().finish();
        Log.w("zendatia", "SetResultActivity end");
        return null;
    }
}
