/*
 * Lets the AIR side ask, without prompting the user, whether recording audio is allowed; the
 * answer comes back as an AIR boolean.
 */
package com.zendatia.app.ane.funs.recorder;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * Native function that returns true when the app may record from the microphone.
 */
public class CheckMicrophone implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		boolean granted = ContextCompat.checkSelfPermission(ctx.getActivity(),
				Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		Log.w("pik", "CheckMicrophone:" + granted);
		// Stays null, so AIR receives no value, when newObject is called off the runtime's thread.
		FREObject result = null;
		try {
			result = FREObject.newObject(granted);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
