/*
 * Presenter contract whose single start method begins presenter work.
 */
package com.zendatia.app.base;

public interface BasePresenter {

    void start();
}
