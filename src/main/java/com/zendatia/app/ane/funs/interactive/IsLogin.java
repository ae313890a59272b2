/*
 * Returns the login flag from UserInfoData to ActionScript as a Boolean. If the FRE object cannot
 * be created on this thread, the result is null instead.
 */
package com.zendatia.app.ane.funs.interactive;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.UserInfoData;

public class IsLogin implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        FREObject result = null;

        boolean v = UserInfoData.getIsLogin();
        try {
            result = FREObject.newObject(v);
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return result;
    }
}
