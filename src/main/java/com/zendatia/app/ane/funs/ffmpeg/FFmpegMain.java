/*
 * Runs FFmpegUtil.ffmpeg_main synchronously on the calling thread with the strings from the
 * ActionScript array in args[0], returning its int result as an FREObject.
 */
package com.zendatia.app.ane.funs.ffmpeg;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.common.ffmpeg.FFmpegUtil;

public class FFmpegMain implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREArray ffmpegArgs = (FREArray)(args[0]);
		// Stays 0 if the length cannot be read, in which case ffmpeg_main still runs with an empty
		// argument array.
		int len = 0;
		try {
			len = (int)ffmpegArgs.getLength();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		Log.w("zendatia", "len:=" + len);
		
		FREObject element;
		String value;
		String[] list = new String[len];
		// Any element that cannot be read as a string ends the call with null before ffmpeg_main
		// runs, so a partial argument list is never executed.
		for(int i=0; i<list.length; i++) {
			try {
				//遍历数组
				element = ffmpegArgs.getObjectAt(i);
				value = element.getAsString();
				Log.w("zendatia", "ffmpegmain:" + value);
				list[i] = value;
			} catch (FRETypeMismatchException e) {
				e.printStackTrace();
				return null;
			} catch (FREInvalidObjectException e) {
				e.printStackTrace();
				return null;
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		int ret = FFmpegUtil.ffmpeg_main(list);
		
        // Stays null, and null is returned, if wrapping the result fails.
        FREObject returnObj = null;
        try {
        	returnObj = FREObject.newObject(ret);
        } catch (FREWrongThreadException e) {
        	e.printStackTrace();
        }
        
        return returnObj;
	}

}
