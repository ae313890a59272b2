// Stand-in for the extension runtime's FREContext: holds the host activity and the status events a
// native extension sends back to the script side. A host (the runtime activity stand-in or a test) sets
// the activity, looks functions up through getFunctions() and reads the dispatched events.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

    /**
     * Receives every status event right after it is recorded, on the thread that dispatched it.
     */
    public interface StatusEventListener {
        void onStatusEvent(FREContext context, String code, String level);
    }

    /**
     * One (code, level) pair as passed to dispatchStatusEventAsync.
     */
    public static final class StatusEvent {
        public final String code;
        public final String level;

        public StatusEvent(String code, String level) {
            this.code = code;
            this.level = level;
        }

        @Override
        public String toString() {
            return "StatusEvent{code='" + code + "', level='" + level + "'}";
        }
    }

    private volatile Activity mActivity;
    private volatile StatusEventListener mListener;
    private final List<StatusEvent> mStatusEvents = new ArrayList<StatusEvent>();

    public FREContext() {
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /**
     * The activity the host set, or null before the host has set one.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setStatusEventListener(StatusEventListener listener) {
        mListener = listener;
    }

    /**
     * Safe from any thread: records the pair in order and hands it to the listener, if one is set.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        if (code == null || level == null) {
            throw new IllegalArgumentException("code and level must not be null");
        }
        synchronized (mStatusEvents) {
            mStatusEvents.add(new StatusEvent(code, level));
        }
        StatusEventListener listener = mListener;
        if (listener != null) {
            listener.onStatusEvent(this, code, level);
        }
    }

    /**
     * A copy of the events dispatched so far, oldest first.
     */
    public List<StatusEvent> getStatusEvents() {
        synchronized (mStatusEvents) {
            return new ArrayList<StatusEvent>(mStatusEvents);
        }
    }
}
