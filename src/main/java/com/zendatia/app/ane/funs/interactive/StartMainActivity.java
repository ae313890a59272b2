/*
 * Launches MainActivity with an ACTION_MAIN intent and finishes the AIR activity. It then stores
 * the FRE context in the InteractiveContext singleton. Storing after finish() is possible because
 * finish() only schedules the activity's end.
 */
package com.zendatia.app.ane.funs.interactive;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.MainActivity;
import com.zendatia.app.ane.InteractiveContext;

public class StartMainActivity implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {

        Log.w("zendatia", "StartMainActivity begin");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context.getActivity(), MainActivity.class);
        context.getActivity().startActivity(intent);
        context.getActivity().finish();
        InteractiveContext.getInstance().setFREContext(context);
        Log.w("zendatia", "StartMainActivity end");
        return null;
    }
}
