package com.zendatia.app.util;

/**
 * 说明:网络状况监测
 */
public interface NetworkListener {
	/**
	 * @return 
	     true:正常加载
	     false:删除后重新加载
	 */
	boolean onAnewLoad(boolean AnewLoad);
}
