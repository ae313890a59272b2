/*
 * Sends one analytics event with a numeric value through the Umeng MobclickAgent. The four
 * arguments are read in order: event id, one attribute name, that attribute's value, and an
 * integer. If any conversion fails, the error is printed and nothing is sent; the call always
 * returns null.
 */
package com.zendatia.app.ane.funs.statistics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.zendatia.app.PikApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OnEventValueFunction implements FREFunction{

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			String eventid = freObjects[0].getAsString();
			String param = freObjects[1].getAsString();
			String value = freObjects[2].getAsString();
			// The fourth argument is read as an int and becomes the value passed to onEventValue.
			int number = freObjects[3].getAsInt();
			sendStatisc(eventid,param,value,number);
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return null;
	}
	private void sendStatisc(String eventid,String param,String value,int number){
		// The event carries a single attribute, mapping param to value.
		Map<String, String> map = new HashMap<String, String>();
		map.put(param, value);
		// The application instance is passed as the Context argument the agent takes.
		MobclickAgent.onEventValue(PikApplication.getInstance(), eventid, map, number);
	}
}
