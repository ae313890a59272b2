/*
 * Native-extension context that exposes one ActionScript function, onEventValue, backed by
 * OnEventValueFunction; getFunctions builds a new map per call and dispose has nothing to release.
 */
package com.zendatia.app.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.statistics.OnEventValueFunction;

import java.util.Hashtable;
import java.util.Map;

public class StatisticsContext extends FREContext {

	public StatisticsContext(){
	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();
		funMap.put("onEventValue", new OnEventValueFunction());
		
		return funMap;
	}

	@Override
	public void dispose() {
		
	}

}
