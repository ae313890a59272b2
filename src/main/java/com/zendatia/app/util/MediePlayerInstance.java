/*
 * Keeps one process-wide int, nowVoice, in a lazily created singleton; getInstance is synchronized
 * so that concurrent first calls share a single instance.
 */
package com.zendatia.app.util;

/**
 * 单例，保存nowVoice
 */
public class MediePlayerInstance {

    private int nowVoice;

    private static MediePlayerInstance instance = null;

    public synchronized static MediePlayerInstance getInstance() {
        if (null == instance) {
            instance = new MediePlayerInstance();
        }
        return instance;
    }

    public int getNowVoice() {
        return nowVoice;
    }

    public void setNowVoice(int nowVoice) {
        this.nowVoice = nowVoice;
    }
}
