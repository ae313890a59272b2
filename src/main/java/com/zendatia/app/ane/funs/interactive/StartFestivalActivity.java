/*
 * Native function that lets AIR hand a festival activity to the app's link router and then leave
 * the current screen; it always returns null.
 */
package com.zendatia.app.ane.funs.interactive;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.application.home.ItemClickHelper;

/**
 * Arguments by position: activity id, page title. Opens that festival activity's page the same
 * way a "StartFestival" link does, and closes the current activity.
 */
public class StartFestivalActivity implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        Log.w("zendatia", "StartFestivalActivity begin");
        try {
            String activity = passedArgs[0].getAsString();
            String title = passedArgs[1].getAsString();
            // Only the activity id and title are filled in; the two parameters before them are
            // passed empty.
            ItemClickHelper.handleTurnEvent(context.getActivity(), "StartFestival", "", "", activity, title);
            // Runs only after routing has started the new page; if reading either argument throws,
            // nothing opens and the current screen stays.
            context.getActivity().finish();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        Log.w("zendatia", "StartFestivalActivity end");
        return null;
    }
}
