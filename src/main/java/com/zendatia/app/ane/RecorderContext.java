/*
 * Exposes the recorder functions to the AIR runtime: getFunctions maps each ActionScript-callable
 * name to a new FREFunction covering MP3 recording, microphone checks, preview and microphone
 * selection.
 */
package com.zendatia.app.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.recorder.CheckMicrophone;
import com.zendatia.app.ane.funs.recorder.CreateMP3Recorder;
import com.zendatia.app.ane.funs.recorder.Preivew;
import com.zendatia.app.ane.funs.recorder.SetMicrophone;
import com.zendatia.app.ane.funs.recorder.StartRecorder;
import com.zendatia.app.ane.funs.recorder.StopPreview;
import com.zendatia.app.ane.funs.recorder.StopRecorder;

import java.util.Hashtable;
import java.util.Map;

public class RecorderContext extends FREContext {
	/**
	 * Built eagerly when the class loads; getInstance always returns this object, while the public
	 * constructor can still create separate contexts.
	 */
	private static RecorderContext mInstance = new RecorderContext();

	public RecorderContext() {

	}
	
	public static RecorderContext getInstance() {
		return mInstance;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A fresh map holding fresh function objects is built on every call.
		Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();
		
		funMap.put("createMP3Recorder", new CreateMP3Recorder());
		funMap.put("startRecorder", new StartRecorder());
		funMap.put("stopRecorder", new StopRecorder());
		
		funMap.put("checkMicrophone", new CheckMicrophone());
		funMap.put("preview", new Preivew());
		funMap.put("stopPreview", new StopPreview());
		
		//设置麦克风
		funMap.put("setMicrophone", new SetMicrophone());
		
		return funMap;
	}

}
