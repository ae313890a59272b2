/*
 * Returns the stored user token to ActionScript as a string. When no token is held, it calls
 * CodeReturn with code 220102 on the activity and returns null. A wrong-thread error also yields
 * null.
 */
package com.zendatia.app.ane.funs.interactive;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;

public class GetTokenId implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        FREObject result = null;

        String tokenID = UserInfoData.getUserToken();
        if (tokenID == null) {
            CodeReturn.setReturnCode(220102, context.getActivity());
        } else {
            try {
                result = FREObject.newObject(tokenID);
            } catch (FREWrongThreadException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
