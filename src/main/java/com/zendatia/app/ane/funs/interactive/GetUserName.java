/*
 * Returns the nickname from UserInfoData's base info as a string. It returns null when the
 * nickname is null or empty, or when the FRE object cannot be created. getBaseInfo must not return
 * null, because its result is used directly.
 */
package com.zendatia.app.ane.funs.interactive;

import android.text.TextUtils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.UserInfoData;

/**
 * 获得用户名
 */
public class GetUserName implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {
        FREObject result = null;

        String nick = UserInfoData.getBaseInfo().getNickname();
        if (TextUtils.isEmpty(nick)) {
            result = null;
        } else {
            try {
                result = FREObject.newObject(nick);
            } catch (FREWrongThreadException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
