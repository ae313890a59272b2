/*
 * Adds nothing to BaseRunnableWork; subclasses still supply onRun.
 */
package com.zendatia.app.util.thread;

public abstract class RunnableWork extends BaseRunnableWork implements
		Runnable {

	
}
