// Stands in for the AIR runtime's host activity (the activity the AIR runtime starts for the app,
// started here by name from InteractiveContext.callStartDonghua*). It plays only the runtime's part
// towards the native extension: it creates ane/Extension, creates contexts by type when asked,
// hands them this activity and keeps the status events they dispatch. It renders no AIR content.
package com.zendatia.app;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.zendatia.app.ane.Extension;

import java.util.ArrayList;
import java.util.List;

public class AppEntry extends Activity implements FREContext.StatusEventListener {

    private final Extension mExtension = new Extension();
    private final List<FREContext> mContexts = new ArrayList<FREContext>();
    private final List<FREContext.StatusEvent> mStatusEvents = new ArrayList<FREContext.StatusEvent>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtension.initialize();
    }

    /**
     * What ExtensionContext.createExtensionContext does on the AIR side: builds the context for
     * the type name, or returns null for an unknown type.
     */
    public FREContext createContext(String type) {
        FREContext context = mExtension.createContext(type);
        if (context != null) {
            context.setActivity(this);
            context.setStatusEventListener(this);
            synchronized (mContexts) {
                if (!mContexts.contains(context)) {
                    mContexts.add(context);
                }
            }
        }
        return context;
    }

    @Override
    public void onStatusEvent(FREContext context, String code, String level) {
        synchronized (mStatusEvents) {
            mStatusEvents.add(new FREContext.StatusEvent(code, level));
        }
    }

    /**
     * A copy of the status events the contexts dispatched so far, oldest first.
     */
    public List<FREContext.StatusEvent> getStatusEvents() {
        synchronized (mStatusEvents) {
            return new ArrayList<FREContext.StatusEvent>(mStatusEvents);
        }
    }

    /**
     * The runtime disposes the contexts and the extension when the application's activity goes.
     */
    @Override
    protected void onDestroy() {
        synchronized (mContexts) {
            for (FREContext context : mContexts) {
                context.dispose();
            }
            mContexts.clear();
        }
        mExtension.dispose();
        super.onDestroy();
    }
}
