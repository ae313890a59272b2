/*
 * Declares how a work is started, chained and cancelled; BaseRunnableWork implements all three
 * without throwing the declared exception.
 */
package com.zendatia.app.util.thread;

import com.zendatia.app.data.helper.PublishHelper;

public interface RunnableWorkController {

	public void execute() throws PublishHelper.PublishException;

	public boolean executeNextWork() throws PublishHelper.PublishException;

	public void cancel();
}
