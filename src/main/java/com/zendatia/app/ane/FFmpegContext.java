/*
 * AIR native-extension context that maps ffmpegMain and ffmpegMainAsync to their function objects,
 * building a fresh map and fresh instances on each getFunctions call; dispose releases nothing.
 */
package com.zendatia.app.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.zendatia.app.ane.funs.ffmpeg.FFmpegMain;
import com.zendatia.app.ane.funs.ffmpeg.FFmpegMainAsync;

import java.util.Hashtable;
import java.util.Map;

public class FFmpegContext extends FREContext {

    public FFmpegContext() {

    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> funMap = new Hashtable<String, FREFunction>();
        funMap.put("ffmpegMain", new FFmpegMain());
        funMap.put("ffmpegMainAsync", new FFmpegMainAsync());
        return funMap;
    }

    @Override
    public void dispose() {
    }
}
