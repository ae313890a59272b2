package com.zendatia.app;

import android.os.Looper;

import com.zendatia.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the backend stand-in: the stand-in is started before
 * Robolectric creates the application, so the app's start reaches it as it would its servers.
 */
public abstract class BackendTestCase {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(Integer.getInteger("backend.port", 18080));
    }

    /**
     * Each test begins once the app's start is done: logged out (the last test logged out), with
     * the anonymous token the start fetched, as a user's app would be.
     */
    @Before
    public void appStarted() throws Exception {
        waitFor("the app start's anonymous token", () -> UserInfoData.getUserToken() != null);
        quiet();
    }

    /**
     * Lets the answers to this test's requests land in this test rather than in the next one: runs
     * the main looper until the stand-in has been quiet for 300 ms (3 s at most). Then logs out, so
     * that the next test's app start finds no saved account (the preference helpers keep their
     * preferences across tests).
     */
    @After
    public void settle() throws Exception {
        quiet();
        UserInfoData.clean();
    }

    /** Runs the main looper until the stand-in has been quiet for 300 ms (3 s at most). */
    public static void quiet() throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - backend.lastAnswerMillis() < 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock kept in step with the real one (so delayed posts run), until
     * condition holds; fails after ten seconds.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
