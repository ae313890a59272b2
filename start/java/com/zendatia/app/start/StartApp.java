/*
 * Launches the app as the launcher would, against a local backend, and lets it run before
 * inspecting the screen. startBackend runs once first and seeds the store only when asked. start
 * resolves the launcher activity from the package manager, then advances the main looper in 50 ms
 * steps for the configured time. It then walks the decor view tree for visible texts and renders
 * the same tree into a PNG.
 */
package com.zendatia.app.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.backend.Backend;
import com.zendatia.backend.Seed;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part only. Robolectric stands in for the device; this starts the
 * backend stand-in (with -Dbackend.seed data), starts the app from its launcher activity as the
 * launcher would, lets it run for -Dstart.seconds, prints the texts the screen shows and writes a
 * PNG of it to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 18080));
        // Seed data is loaded only when -Dbackend.seed is set and non-empty. Otherwise the store
        // stays as Backend.start left it.
        String seed = System.getProperty("backend.seed");
        if (seed != null && !seed.isEmpty()) {
            Seed.load(backend.store, seed);
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view is laid out. Without it, the width and
        // height used for the bitmap would be zero.
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().visible().get();
        // The default is 5 seconds, so -Dstart.seconds=10 gives a 10000 ms deadline.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            // The looper clock moves 50 ms each round while real time also passes, so delayed
            // tasks fire roughly in step with the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getName() + " shows:");
        printTexts(root);
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        // createBitmap rejects a zero width or height, so this relies on the layout done by
        // visible().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first, parent before children. Returning on a view that is not VISIBLE also skips its
     * whole subtree. Empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
