/*
 * Entry point of the AIR native extension: createContext turns a context type string into the
 * matching FREContext. The interactive type always returns the shared InteractiveContext
 * singleton, each other listed type gets a new instance per call, and an unknown type yields null.
 * initialize and dispose do nothing.
 */
package com.zendatia.app.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class Extension implements FREExtension {

    private static final String CONTEXT_TYPE_INTERACTIVE = "interactive";
    private static final String CONTEXT_TYPE_WEBVIEW = "webview";
    private static final String CONTEXT_TYPE_FFMPEG = "ffmpeg";
    private static final String CONTEXT_TYPE_COMMENT = "comment";
    private static final String CONTEXT_TYPE_IMAGE_TOOL = "imageTool";

    private static final String CONTEXT_TYPE_RECORDER = "recorder";
    private static final String CONTEXT_TYPE_STATISTICS = "statistics";

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        FREContext context = null;
        Log.w("zendatia", "createContext:=" + contextType);

        // Switching on a String throws NullPointerException for a null contextType, and matching
        // is case-sensitive, so "webView" falls through to null.
        switch (contextType) {
            case CONTEXT_TYPE_INTERACTIVE:
                context = InteractiveContext.getInstance();
                break;

            case CONTEXT_TYPE_RECORDER:
                context = new RecorderContext();
                break;

            case CONTEXT_TYPE_WEBVIEW:
                context = new WebViewContext();
                break;

            case CONTEXT_TYPE_FFMPEG:
                context = new FFmpegContext();
                break;

            case CONTEXT_TYPE_COMMENT:
                context = new CommentViewContext();
                break;

            case CONTEXT_TYPE_IMAGE_TOOL:
                context = new ImageToolContext();
                break;

            case CONTEXT_TYPE_STATISTICS:
                context = new StatisticsContext();
                break;

            default:
                context = null;
                break;
        }
        return context;
    }

    @Override
    public void dispose() {
    }
}
