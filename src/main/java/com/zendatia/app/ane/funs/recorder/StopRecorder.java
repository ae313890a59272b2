/*
 * Stops the shared recorder if it is recording; StartRecorder must run first, since only
 * startRecord creates the recorder.
 */
package com.zendatia.app.ane.funs.recorder;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopRecorder implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "StopRecorder");
		RecordServer.getInstance().stopRecord();
		return null;
	}

}
