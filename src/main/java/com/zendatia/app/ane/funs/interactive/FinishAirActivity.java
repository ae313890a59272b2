/*
 * Native function that finishes the hosting AIR activity without setting a result of its own, then
 * returns null.
 */
package com.zendatia.app.ane.funs.interactive;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * 直接返回
 */
public class FinishAirActivity implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {

        context.getActivity().finish();

        return null;
    }
}
