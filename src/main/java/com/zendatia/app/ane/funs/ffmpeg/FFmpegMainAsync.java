/*
 * Converts the ActionScript string array in args[0] the same way FFmpegMain does, then runs
 * FFmpegUtil.ffmpeg_main on a new thread and returns null at once. When the run ends, the thread
 * dispatches a status event with level ffmpegMainAsyncCallback whose code is JSON carrying the
 * caller's index from args[1] and whether the result was 0, so ActionScript can match each
 * callback to its request.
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

public class FFmpegMainAsync implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		FREArray ffmpegArgs = (FREArray)(args[0]);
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
		for(int i=0; i<list.length; i++) {
			try {
				//遍历数组
				element = ffmpegArgs.getObjectAt(i);
				value = element.getAsString();
				Log.d("zendatia", "ffmpegmain:" + value);
				list[i] = value;
			} catch (FRETypeMismatchException e) {
				e.printStackTrace();
				// Nulling the list instead of returning still starts the thread, so the caller
				// gets a false result for its index rather than no callback at all.
				list = null;
				break;
			} catch (FREInvalidObjectException e) {
				e.printStackTrace();
				list = null;
				break;
			} catch (FREWrongThreadException e) {
				e.printStackTrace();
				list = null;
				break;
			}
		}
		
        // Stays -1 if args[1] cannot be read, and that -1 is then echoed back in the callback.
        int index = -1;
        try {
			index = args[1].getAsInt();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		//异步运行,运行完成回调
		FFmpegThread r = new FFmpegThread(context, list, index);
		Thread myThread = new Thread(r);//建立线程
		myThread.start();//启动线程
		
        return null;
	}
	
	private class FFmpegThread implements Runnable {

		private FREContext mFreContext;
		private String[] mArgs;
		private int mIndex;
		
		public FFmpegThread(FREContext context, String[] args, int index) {
			mFreContext =context;
			mArgs = args;
			mIndex = index;
		}
		
		@Override
		public void run() {
			// Arguments that could not all be read are not run and are reported as a failure.
			int result = mArgs == null ? -1 : FFmpegUtil.ffmpeg_main(mArgs);
			String info = null;
			// For example index 3 with result 0 gives {"index":3, "result":true}; any other
			// result, including -1 for unread arguments, gives false.
			if(result == 0) {
				info = "{\"index\":" + mIndex + ", \"result\":true}";
			} else {
				info = "{\"index\":" + mIndex + ", \"result\":false}";
			}
			mFreContext.dispatchStatusEventAsync(info, "ffmpegMainAsyncCallback");
		}
		
	}

}
