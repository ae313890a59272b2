/*
 * Native function that only calls CodeReturn with code 220102 on the hosting activity. This is the
 * same call GetTokenId makes when no token exists.
 */
package com.zendatia.app.ane.funs.interactive;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.CodeReturn;

/**
 * 加载 TokenId
 */
public class LoadTokenId implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        CodeReturn.setReturnCode(220102, context.getActivity());

        return null;
    }
}
