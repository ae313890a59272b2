/*
 * Holds one lazily created cached thread pool that BaseRunnableWork.execute submits to; the pool
 * creates threads as needed and reuses idle ones, so submitted works can run at the same time.
 */
package com.zendatia.app.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局共享的线程池工具类
 */
public class MyThreadPoolExecutorHelper {

    public static MyThreadPoolExecutorHelper mHelper;

    private ExecutorService mExecutorService;

    private MyThreadPoolExecutorHelper() {
        mExecutorService = Executors.newCachedThreadPool();
    }

    public static MyThreadPoolExecutorHelper getInstance() {
        if (mHelper == null) {
            mHelper = new MyThreadPoolExecutorHelper();
        }
        return mHelper;
    }

    public void execute(Runnable runnable) {
        if (mExecutorService != null) {
            mExecutorService.execute(runnable);
        }
    }
}
