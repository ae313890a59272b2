/*
 * Reads a recording id and a pitch from the extension arguments and asks the shared RecordServer
 * to play and encode that pitch variant, passing this context for its status events. Argument
 * errors are only printed, and the call returns null.
 */
package com.zendatia.app.ane.funs.recorder;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class Preivew implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		Log.w("pik", "Preivew");
		try {
			String id = args[0].getAsString();
			// The pitch arrives as a double and is narrowed to the float that file names are built
			// from.
			float pitch = (float) args[1].getAsDouble();
			Log.w("pik", "id:"+id+" pitch:"+pitch);
			RecordServer.getInstance().preview(ctx, id, pitch);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		}
		return null;
	}

}
