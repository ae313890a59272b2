/*
 * Defines the three status values a work moves through and the completion callback, whose returned
 * list replaces the exception list that is passed further up a work chain.
 */
package com.zendatia.app.util.thread;

import java.util.List;

public interface RunnableStatus {
    public static final int RUNNING = 0;
    public static final int FINISHED = 1;
    public static final int CANCELED = 2;

    public int getRunnableStatus();

    public void onFinishedComplete(List<Exception> exceptions);

    public void setOnFinishedCallBackForOutside(RunnableFinishedCallBack callBack);

    public interface RunnableFinishedCallBack {
        public List<Exception> onFinished(List<Exception> exceptions);
    }
}
