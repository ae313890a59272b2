/*
 * Native extension function that reads a directory path from its first argument and passes it to
 * the shared RecordServer, which resets its working directory and media player; it always returns
 * null.
 */
package com.zendatia.app.ane.funs.recorder;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class CreateMP3Recorder implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "CreateMP3Recorder");
		String path = null;
		try {
			path = args[0].getAsString();
		} catch (IllegalStateException | FRETypeMismatchException
				| FREInvalidObjectException | FREWrongThreadException e) {
			Log.v("error", e.getMessage(), e);
		}
		// A failed conversion leaves path null, so the error is only logged and the server is left
		// untouched.
		if (path != null) {
			Log.w("pik", "CreateMP3Recorder in");
			RecordServer.getInstance().create(path);
		}
		return null;
	}

}
