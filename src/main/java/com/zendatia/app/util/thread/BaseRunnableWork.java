/*
 * Runs units of work on the shared thread pool and chains them in a singly linked list through
 * mNextBaseRunnableWork. execute submits a work, and run calls onRun and then starts the next
 * work. Each work gives its successor a callback that calls its own onFinishedComplete, so when
 * the last work ends, completion travels back up the chain. A subclass can pause the chain by
 * setting hasOtherThreadTask during onRun and resume it later with setHasOtherThreadTask(false).
 */
package com.zendatia.app.util.thread;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可串联执行的work任务流
 */
public abstract class BaseRunnableWork implements Runnable,
        RunnableStatus, RunnableWorkController {

    /**
     * Starts as FINISHED, so the first execute call is accepted.
     */
    protected int currentStatus = FINISHED;
    protected RunnableFinishedCallBack mCallBackForOutside;

    protected BaseRunnableWork mNextBaseRunnableWork;
    protected RunnableFinishedCallBack mCallBackForNextWork;


    @Override
    public void run() {

        List<Exception> exceptions = new ArrayList<Exception>();
        try {

            if (currentStatus == CANCELED) {
                onFinishedComplete(exceptions);
                return;
            }

            onRun();

            // While an asynchronous task is pending, run neither starts the next work nor
            // finishes; setHasOtherThreadTask(false) does that later.
            if (!hasOtherThreadTask) {
                if (currentStatus == CANCELED) {
                    onFinishedComplete(exceptions);
                    return;
                }
                if (!executeNextWork()) {
                    onFinishedComplete(exceptions);
                }
            }
        } catch (Exception e) { // 异常时，加入异常列表
            LogUtil.i("test", "work发生异常");
            e.printStackTrace();
            exceptions.add(e);
            onFinishedComplete(exceptions);
        }

    }

    public abstract void onRun() throws Exception;

    @Override
    public int getRunnableStatus() {
        return currentStatus;
    }

    @Override
    public void cancel() {
        currentStatus = CANCELED;
        if (mNextBaseRunnableWork != null) {
            mNextBaseRunnableWork.cancel();
        }
    }

    protected void setOnFinishedCallBackForNextWork(
            RunnableFinishedCallBack callback) {
        mCallBackForNextWork = callback;
    }

    @Override
    public void setOnFinishedCallBackForOutside(RunnableFinishedCallBack callback) {
        mCallBackForOutside = callback;
    }

    //是否有其他线程任务需要做
    private boolean hasOtherThreadTask;

    @Override
    public void onFinishedComplete(List<Exception> exceptions) {
        LogUtil.i("test", "当前work任务结束~~ , 是否有其他work任务：" + hasOtherThreadTask);
        if (!hasOtherThreadTask) {
            if (currentStatus == CANCELED) {
                // A cancelled work reports null instead of an exception list.
                exceptions = null;
            } else {
                currentStatus = FINISHED;
            }

            if (mCallBackForOutside != null) {
                // The outside callback may return a different list, and that list is what gets
                // passed on to the previous work.
                exceptions = mCallBackForOutside.onFinished(exceptions);
            }

            if (mCallBackForNextWork != null) {
                // Set by the previous work in executeNextWork; in a chain A→B→C, C finishing calls
                // B's onFinishedComplete, which in turn calls A's.
                mCallBackForNextWork.onFinished(exceptions);
            }
        }
    }

    @Override
    public void execute() {
        // A work that is still RUNNING, including one waiting for its chain to unwind, is not
        // submitted again.
        if (currentStatus != RUNNING) {
            currentStatus = RUNNING;
            MyThreadPoolExecutorHelper.getInstance().execute(this);
        }
    }

    @Override
    public boolean executeNextWork() {
        boolean hasNextWork = false;

        // A cancelled next work is not started, so this work reports its own completion instead.
        if (mNextBaseRunnableWork != null && mNextBaseRunnableWork.currentStatus != CANCELED) {
            mNextBaseRunnableWork.setOnFinishedCallBackForNextWork(new RunnableFinishedCallBack() {
                @Override
                public List<Exception> onFinished(List<Exception> exceptions) {
                    onFinishedComplete(exceptions);
                    return exceptions;
                }
            });
            mNextBaseRunnableWork.execute();
            hasNextWork = true;
        }

        return hasNextWork;
    }

    /**
     * 设置下个work任务
     */
    public BaseRunnableWork setNextBaseRunnableWork(BaseRunnableWork baseRunnableWork) {
        // Appends to the tail: a.setNext(b) followed by a.setNext(c) gives a→b→c, and the argument
        // is returned.
        if (mNextBaseRunnableWork != null) {
            mNextBaseRunnableWork.setNextBaseRunnableWork(baseRunnableWork);
        } else {
            mNextBaseRunnableWork = baseRunnableWork;
        }
        return baseRunnableWork;
    }

    /**
     * 设置是否异步执行任务 true 例如：work1中发起一个请求，需要在请求返回时，才会真正执行下面的任务
     */
    public void setHasOtherThreadTask(boolean hasOtherThreadTask) {
        setHasOtherThreadTask(hasOtherThreadTask, null);
    }

    /**
     * 设置异步处理线程任务
     *
     * @param e 异步任务失败时的异常，可为null
     */
    public void setHasOtherThreadTask(boolean hasOtherThreadTask, Exception e) {
        this.hasOtherThreadTask = hasOtherThreadTask;
        if (!hasOtherThreadTask) { //没有其他线程任务时，继续执行
            // A failure reported by the async task finishes this work with that exception and does
            // not start the next work.
            if (e != null) {
                List<Exception> exceptions = new ArrayList<>();
                exceptions.add(e);
                onFinishedComplete(exceptions);
            } else if (!executeNextWork()) {
                onFinishedComplete(null);
            }
        }
    }

}
