/*
 * Declares one logging method per level (v, d, i, w, e), each with and without a Throwable, and
 * each returning an int.
 */
package com.zendatia.app.community.photoview.log;

public interface Logger {

	public int v(String tag, String msg);

	int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);

	int d(String tag, String msg, Throwable tr);

	public int i(String tag, String msg);

	int i(String tag, String msg, Throwable tr);

	public int w(String tag, String msg);

	int w(String tag, String msg, Throwable tr);

	public int e(String tag, String msg);

	int e(String tag, String msg, Throwable tr);

}
