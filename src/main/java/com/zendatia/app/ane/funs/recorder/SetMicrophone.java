package com.zendatia.app.ane.funs.recorder;

import android.Manifest;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.util.permission.PermissionsActivity;

/**
 * Native function that asks the user for the microphone permission. When it is refused,
 * PermissionsActivity offers to open the app's settings page; the AIR side checks again with
 * checkMicrophone.
 */
public class SetMicrophone implements FREFunction {

	private static final int REQUEST_CODE_RECORD_AUDIO = 103;

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "SetMicrophone");
		PermissionsActivity.startActivityForResult(ctx.getActivity(), REQUEST_CODE_RECORD_AUDIO,
				Manifest.permission.RECORD_AUDIO);
		return null;
	}

}
