package com.zendatia.app.ane.funs.interactive;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.login.LoginActivity;

/**
 * 显示登录界面
 */
public class ShowLoginView implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) {

        // Both the activity and the FRE context are passed to the login screen.
        LoginActivity.startLoginActivity(context.getActivity(), context);

        return null;
    }
}
