package com.zendatia.nosql;

/**
 * An observer for an operation.
 */
public interface OperationObserver {

    /**
     * Signals the operation has been finished.
     */
    public void hasFinished();
}
