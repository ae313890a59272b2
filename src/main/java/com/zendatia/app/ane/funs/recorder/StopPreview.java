/*
 * Stops playback of the current preview if the shared player is playing; renders and conversions
 * keep running.
 */
package com.zendatia.app.ane.funs.recorder;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StopPreview implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "StopPreview");
		RecordServer.getInstance().stopPreview();
		return null;
	}

}
