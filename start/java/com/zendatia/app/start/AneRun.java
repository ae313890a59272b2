package com.zendatia.app.start;

import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.zendatia.app.AppEntry;
import com.zendatia.app.UserInfoData;
import com.zendatia.backend.Backend;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The extension's example: plays the AIR runtime's part only. Starts the backend stand-in and the
 * runtime's activity (AppEntry), creates the context -Dane.context, calls -Dane.function (several
 * names separated by ';' are called in turn on the same context) with -Dane.args (a JSON array of
 * the arguments: strings, numbers, booleans, arrays; for several functions an array of such arrays), and
 * prints each result, the status events dispatched and the activities the calls started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingWebViewShadow.class)
public class AneRun {

    @BeforeClass
    public static void startBackend() throws Exception {
        // The port comes from -Dbackend.port and defaults to 18080.
        Backend.start(Integer.getInteger("backend.port", 18080));
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so AppEntry's own start
        // code has run before the token wait.
        AppEntry entry = Robolectric.buildActivity(AppEntry.class).setup().get();
        // The app's start fetches its anonymous token from the backend; give it up to five seconds.
        for (int i = 0; i < 100 && UserInfoData.getUserToken() == null; i++) {
            // idle() runs what is queued on the main looper, and the sleep gives other threads
            // time to answer. 100 rounds of 50 ms make the five-second limit. If no token arrives,
            // the loop simply ends and the run goes on without one.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String type = System.getProperty("ane.context", "interactive");
        FREContext context = entry.createContext(type);
        System.out.println("== context " + type + ": " + context);
        // With no context there is nothing to call, so only the null is printed.
        if (context == null) {
            return;
        }
        String[] names = System.getProperty("ane.function", "isLogin").split(";");
        JSONArray args = new JSONArray(System.getProperty("ane.args", "[]"));
        for (int i = 0; i < names.length; i++) {
            // With one name, the whole args array is its argument list. With several names,
            // element i must itself be an array. optJSONArray gives null for a missing or
            // non-array element, which means zero arguments. For example, names "a;b" with args
            // [["x"],5] call a with "x" and b with nothing.
            JSONArray callArgs = names.length > 1 ? args.optJSONArray(i) : args;
            FREObject[] argv = new FREObject[callArgs == null ? 0 : callArgs.length()];
            for (int j = 0; j < argv.length; j++) {
                argv[j] = toFRE(callArgs.get(j));
            }
            // An unknown name gives a null function, which is reported as "no such function"
            // instead of failing the run.
            FREFunction function = context.getFunctions().get(names[i]);
            FREObject result = function == null ? null : function.call(context, argv);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + names[i] + (function == null ? ": no such function" : " returned " + show(result)));
        }
        System.out.println("== events: " + entry.getStatusEvents());
        List<String> started = new ArrayList<String>();
        // Each call removes one recorded start. Inserting at the front reverses the order in which
        // they come out.
        for (Intent intent; (intent = shadowOf(entry).getNextStartedActivity()) != null; ) {
            started.add(0, intent.getComponent().getClassName());
        }
        System.out.println("== started: " + started);
    }

    /**
     * Recurses into nested arrays. Other values become ints, doubles, booleans or strings. For [1,
     * 2.5, true, "a", [3]] this gives int 1, double 2.5, true, "a" and an FREArray holding int 3.
     * Anything else, such as a JSON object or JSON null, is passed as its string form.
     */
    private static FREObject toFRE(Object value) throws Exception {
        if (value instanceof JSONArray) {
            FREObject[] items = new FREObject[((JSONArray) value).length()];
            for (int i = 0; i < items.length; i++) {
                items[i] = toFRE(((JSONArray) value).get(i));
            }
            return FREArray.newArray(items);
        }
        if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        }
        // Integer is tested before Number so whole JSON numbers stay ints. Long and Double values
        // fall through to the double branch.
        if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        }
        if (value instanceof Number) {
            return FREObject.newObject(((Number) value).doubleValue());
        }
        return FREObject.newObject(String.valueOf(value));
    }

    /**
     * Arrays and bitmaps print only their class name. Other results are read as a string, then a
     * bool, then an int, each attempt moving on when the previous getter throws. "FREObject(null)"
     * is printed when none of them works.
     */
    private static String show(FREObject result) {
        if (result == null || result instanceof FREBitmapData || result instanceof FREArray) {
            return String.valueOf(result == null ? null : result.getClass().getSimpleName());
        }
        try {
            return "\"" + result.getAsString() + "\"";
        } catch (Exception notString) {
            try {
                return String.valueOf(result.getAsBool());
            } catch (Exception notBool) {
                try {
                    return String.valueOf(result.getAsInt());
                } catch (Exception notInt) {
                    return "FREObject(null)";
                }
            }
        }
    }
}
