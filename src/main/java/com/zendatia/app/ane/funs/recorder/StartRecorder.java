/*
 * Starts a new recording under an id made by hashing a random number with Md5, and returns that id
 * as a string, or null if the result object cannot be made.
 */
package com.zendatia.app.ane.funs.recorder;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.util.Md5;

public class StartRecorder implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "StartRecorder");
		// Preview calls must pass back this id, because RecordServer ignores any other.
		String id = Md5.getMd5(String.valueOf(Math.random()));
		RecordServer.getInstance().startRecord(id);

		FREObject result = null;
		try {
			result = FREObject.newObject(id);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return result;
	}

}
