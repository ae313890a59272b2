/*
 * Picks an attribute replacer by attribute name: background gets a background-resource replacer,
 * and text gets a string replacer.
 */
package com.zendatia.app.view.utils;

import com.zendatia.app.view.utils.replaycer.AttrReplaycer;
import com.zendatia.app.view.utils.replaycer.BackgroundAttrReplaycer;
import com.zendatia.app.view.utils.replaycer.TextAttrReplaycer;

public class AttrReplaycerFactory {

    private static final String ATTR_BACKGROUND = "background";
    private static final String ATTR_TEXT = "text";
    /**
     * 根据获取到的替换规则，返回一个处理器
     * @param nodeName
     * @return
     */
    public static AttrReplaycer getAttrReplaycer(String nodeName) {
        AttrReplaycer replaycer =  null;
        switch (nodeName){
            case ATTR_BACKGROUND:
                replaycer = new BackgroundAttrReplaycer();
                break;
            case ATTR_TEXT:
                replaycer = new TextAttrReplaycer();
                break;
        }
        // Any other name, such as src, returns null, so callers must check the result; a null
        // nodeName makes the string switch throw NullPointerException.
        return replaycer;
    }
}
