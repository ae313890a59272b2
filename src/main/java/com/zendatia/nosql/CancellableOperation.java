package com.zendatia.nosql;

/**
 * Helps you cancel operations that have a callback.
 */
public interface CancellableOperation {

    /**
     * Cancels the data operation.
     */
    public void cancel();
}
