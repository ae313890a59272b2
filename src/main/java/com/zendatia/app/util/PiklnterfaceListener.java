package com.zendatia.app.util;

/**
 * 主要功能：接口的监听，返回数据
 */
public interface PiklnterfaceListener {
    /**
     * @param result 返回的String数据
     */
    void getInterfase(final String result);
}
