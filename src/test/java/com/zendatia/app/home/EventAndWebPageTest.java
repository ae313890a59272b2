/*
 * Robolectric tests for two home-area paths against the in-process backend: the event ad leading
 * to its event page and feeds, and the web page opened from the about screen. Helpers shared with
 * `HomePageTest` and `LinkRoutingTest` read texts, click rows and check started activities.
 */
package com.zendatia.app.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zendatia.app.AppEntry;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.me.activity.VersionsMessageActivity;
import com.zendatia.backend.Json;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.zendatia.app.home.HomePageTest.assertInOrder;
import static com.zendatia.app.home.HomePageTest.click;
import static com.zendatia.app.home.HomePageTest.texts;
import static com.zendatia.app.home.LinkRoutingTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp")
public class EventAndWebPageTest extends BackendTestCase {

    /** J23: the home's event ad opens the event page, which lists the event's feeds; each opens the remake. */
    @Test
    public void eventAdOpensEventPageWhoseFeedsOpenTheRemake() throws Exception {
        // A short per-run key that tags this test's event title and feed subjects.
        String key = "ev" + System.nanoTime() % 100000;
        String event = "2017chunjie"; // the event the animation side has a screen for
        synchronized (backend.store) {
            backend.store.put("activities", event, Json.obj("title", "event" + key, "cover", "http://img.appvendor.example/ad.jpg",
                    "banner", "http://img.appvendor.example/ev.jpg", "background_color", "#d93a3a"));
            for (int i = 0; i < 3; i++) {
                // Three feeds of the event with `visit_count` 0, 1 and 2, each with its own
                // `anim_id`.
                Social.createFeed(backend.store, null, Json.obj("subject", key + i, "activity", event, "anim_id", "anim" + key + i,
                        "visit_count", i, "video", "http://video.appvendor.example/" + key + i + ".mp4"));
            }
        }
        // `visible()` attaches the window so the list lays out its child rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = main.findViewById(R.id.list_refresh);
        waitFor("event ad", () -> adRow(list) != null);
        adRow(list).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        // The ad starts a screen whose `url` extra points at the event's public page.
        assertTrue(intent.getStringExtra("url").endsWith("public/activity?id=" + event));

        HomeRemakeMoreActivity page = Robolectric.buildActivity(HomeRemakeMoreActivity.class, intent).setup().visible().get();
        ListView rows = page.findViewById(R.id.lv);
        waitFor("event feeds", () -> texts(rows).contains(key + "0"));
        assertEquals(3, rows.getAdapter().getCount()); // the banner, then two feeds a row, most visited first
        // The three rows are the banner, then [key2, key1], then [key0] alone, ordered by visit
        // counts 2, 1, 0.
        assertInOrder(texts(page.getWindow().getDecorView()), "event" + key, key + "2", key + "1", key + "0");
        click(rows, key + "0");
        assertStarted("remake of the last, odd one", AppEntry.class, "anim" + key + "0");
    }

    private static View adRow(ListView list) {
        // Returns the first laid-out child that holds a `piv` view, or null while none is laid
        // out, so `waitFor` keeps polling.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.piv) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** J23: the web page shows the title its caller gives and loads the address in the web view. */
    @Test
    public void webPageShowsCallersTitleAndLoadsItsAddress() throws Exception {
        VersionsMessageActivity about = Robolectric.buildActivity(VersionsMessageActivity.class).setup().get();
        // The privacy link of the about screen starts the web page with a title and an address.
        about.findViewById(R.id.version_text_yinsi).performClick();
        Intent intent = shadowOf(about.getApplication()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().visible().get();
        assertTrue(texts(web.getWindow().getDecorView()).contains("隐私协议|"));
        // The web view is the first child of the `fl` container, not a layout id, and is checked
        // to load `AppConfig.PRIVACY`.
        WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.fl)).getChildAt(0);
        assertEquals(AppConfig.PRIVACY, shadowOf(webView).getLastLoadedUrl());
    }
}
