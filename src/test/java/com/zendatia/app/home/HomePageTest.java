/*
 * Robolectric tests of the home screen, run against the backend that BackendTestCase provides.
 * makeData seeds one author with 22 animation feeds, a fan and a topic with a banner, once for the
 * class. Each test then builds MainActivity, waits for the list to fill, and checks what it shows
 * and what taps start. Checks work on the flattened text of the view tree from texts(), and
 * click() and pull() imitate taps and finger drags. Every store write happens inside synchronized
 * (store), which the first test also holds to keep the backend from answering.
 */
package com.zendatia.app.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.home.activity.FeedsCateListActivity;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.home.view.ViewFlow;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.HeaderGridView;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;
import com.zendatia.backend.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zendatia.app.home.LinkRoutingTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen gives the home ListView room to create rows for all sections at once; texts()
 * and section() only see rows the list has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1800dp")
public class HomePageTest extends BackendTestCase {
    /**
     * Per-run mark, "h" plus up to five digits of nanoTime, put into seeded titles so assertions
     * match only this run's data, e.g. feed subjects "h4213-0" to "h4213-21".
     */
    private static final String TAG = "h" + System.nanoTime() % 100000;
    /**
     * Ids of the 22 seeded feeds in creation order; index 21 is the newest and, with visit_count
     * 900021, also the most visited.
     */
    private static final List<String> FEEDS = new ArrayList<>();
    private static String uid;
    private static String topicId;

    /** 22 animations of one author (the most visited of the store), a topic with a banner, a fan. */
    @BeforeClass
    public static void makeData() {
        Store store = backend.store;
        synchronized (store) {
            uid = (String) PassportRoutes.newUser(store, "137" + System.nanoTime() % 100000000, "", "author" + TAG).get("gid");
            String fan = (String) PassportRoutes.newUser(store, "136" + System.nanoTime() % 100000000, "", "fan").get("gid");
            Social.toggle(store, "follows", "uid", fan, "target", uid, true);
            // Visit counts 900000 to 900021 rise with i, which is why the hot section is expected
            // to start with -21, -20, -19, -18.
            for (int i = 0; i < 22; i++) {
                FEEDS.add((String) Social.createFeed(store, uid, Json.obj("subject", TAG + "-" + i, "visit_count", 900000 + i,
                        "video", "http://video.appvendor.example/" + TAG + i + ".mp4", "content_cover", "http://img.appvendor.example/" + TAG + i + ".jpg")).get("feed_id"));
            }
            // The special carries the banner_url that refreshWithoutBannersHidesTheBanner later
            // blanks; the feed created next refers to it through special_id.
            store.put("specials", "s" + TAG, Json.obj("id", "s" + TAG, "title", "topic" + TAG, "content", "about",
                    "cover", "http://img.appvendor.example/s.jpg", "banner_url", "http://img.appvendor.example/b.jpg"));
            topicId = (String) Social.createFeed(store, uid, Json.obj("content_type", 4, "special_id", "s" + TAG)).get("feed_id");
        }
    }

    /** J20: the cached copy first, then the sections made from the stand-in's data; pull to refresh; banner and user links. */
    @Test
    public void homeShowsCachedCopyThenStandInDataAndRefreshes() throws Exception {
        // Saves a home with a single empty feeds section titled "cached" plus TAG, so that title
        // can only come from this saved copy.
        DataPreferenceHelper.getInstance().saveHomeData("{\"top\":{},\"item_list\":[{\"type\":\"FeedsItem\",\"title\":\"cached"
                + TAG + "\",\"column\":2,\"data\":[]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = main.findViewById(R.id.list_refresh);
        synchronized (backend.store) { // the stand-in can't answer meanwhile
            // 200 ms of main-looper time lets the activity render the saved copy while any backend
            // request stays blocked on the lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(texts(list), texts(list).contains("cached" + TAG));
        }
        waitFor("home from the stand-in", () -> texts(list).contains(TAG + "-21"));
        // texts() ends each text with '|' and assertInOrder looks for part plus '|' after the
        // previous match, so other items may sit between listed ones (-21 then -17 in the newest
        // section), but "h4213-2" never matches inside "h4213-21".
        assertInOrder(texts(list), "热门动画", "精选专题", "最新动画", "热门动画", TAG + "-21", TAG + "-20", TAG + "-19", TAG + "-18",
                "精选专题", "topic" + TAG, "推荐用户", "author" + TAG, "最新动画", TAG + "-21", TAG + "-17");
        // The answer from the backend replaces the saved copy.
        assertTrue(DataPreferenceHelper.getInstance().getHomeData().contains(TAG + "-21"));

        String newest;
        synchronized (backend.store) {
            newest = (String) Social.createFeed(backend.store, uid, Json.obj("subject", TAG + "-new",
                    "video", "http://video.appvendor.example/new.mp4")).get("feed_id");
        }
        pull(main.findViewById(R.id.srl_fragment_home), true);
        waitFor("refreshed home", () -> texts(list).contains(TAG + "-new"));
        // After the refresh the newest section starts with the feed made just now, ahead of -21.
        assertInOrder(texts(list), "最新动画", TAG + "-new", TAG + "-21");
        synchronized (backend.store) {
            Social.createFeed(backend.store, uid, Json.obj("subject", TAG + "-newer", "video", "http://video.appvendor.example/n.mp4"));
        }
        main.findViewById(R.id.tab_home).performClick(); // the home tab chosen again reloads too
        waitFor("reloaded home", () -> texts(list).contains(TAG + "-newer"));

        // the newest topic leads the banner (one banner shows as a still image); a feed cell opens
        // its feed; a recommended user his page
        View banner = ((ViewFlow) main.findViewById(R.id.viewflow)).getSelectedView();
        (banner != null ? banner : main.findViewById(R.id.home_image_one)).performClick();
        assertStarted("banner", TopicInfoPageActivity.class, topicId);
        click(list, TAG + "-new");
        assertStarted("feed cell", VideoPlayActivity.class, newest);
        ((AdapterView<?>) main.findViewById(R.id.hlv)).performItemClick(null, 0, 0);
        assertStarted("user", PersonHomePageActivity.class, uid);
    }

    /** A refresh whose home has no banner (no topic or event has one now) hides the old banner. */
    @Test
    public void refreshWithoutBannersHidesTheBanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = main.findViewById(R.id.list_refresh);
        waitFor("home", () -> texts(list).contains("topic" + TAG));
        View banner = main.findViewById(R.id.layout_viewpager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        List<Runnable> restore = new ArrayList<>();
        synchronized (backend.store) {
            // Blanks banner_url of every specials row and banner of every activities row in the
            // store, not only this run's. Map.replace returns the old value, which a Runnable
            // keeps to put it back.
            for (String[] field : new String[][]{{"specials", "banner_url"}, {"activities", "banner"}}) {
                for (Map<String, Object> row : backend.store.table(field[0]).values()) {
                    Object was = row.replace(field[1], "");
                    restore.add(() -> row.replace(field[1], was));
                }
            }
            Social.createFeed(backend.store, uid, Json.obj("subject", TAG + "-plain", "video", "http://video.appvendor.example/p.mp4"));
        }
        // The finally block restores the banner fields even when an assertion fails, because the
        // store is shared with the other tests.
        try {
            pull(main.findViewById(R.id.srl_fragment_home), true);
            waitFor("refreshed home", () -> texts(list).contains(TAG + "-plain"));
            // The banner view fetched before the refresh must now be GONE.
            assertEquals("banner area", View.GONE, banner.getVisibility());
        } finally {
            synchronized (backend.store) {
                restore.forEach(Runnable::run);
            }
        }
    }

    /** J21: "more" of a feeds section and of the topics section open their category pages, paged. */
    @Test
    public void sectionMoreOpensCategoryPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = main.findViewById(R.id.list_refresh);
        waitFor("home", () -> texts(list).contains("topic" + TAG));
        // The "more" button of the first feeds section starts the category screen; its intent is
        // replayed to build that activity.
        section(list, "热门动画").findViewById(R.id.ll_more).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        FeedsCateListActivity cate = Robolectric.buildActivity(FeedsCateListActivity.class, intent).setup().visible().get();
        HeaderGridView grid = cate.findViewById(R.id.home_grid_view);
        waitFor("first page", () -> grid.getAdapter() != null && count(grid) == 20);
        // Scrolling to the last cell and then dragging up from the bottom asks for the next page,
        // which must add items beyond 20.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(cate.findViewById(R.id.srl), false);
        waitFor("second page", () -> count(grid) > 20);
        // The header row fills getNumColumns() adapter positions, so that index is the first item;
        // it must be the most visited feed, FEEDS.get(21).
        grid.performItemClick(null, grid.getNumColumns(), 0);
        assertStarted("first of the category", VideoPlayActivity.class, FEEDS.get(21));

        section(list, "精选专题").findViewById(R.id.ll_more).performClick();
        intent = shadowOf(main.getApplication()).getNextStartedActivity();
        ListActivity topics = Robolectric.buildActivity(ListActivity.class, intent).setup().visible().get();
        ListView topicList = topics.findViewById(R.id.lv);
        waitFor("topics", () -> texts(topicList).contains("topic" + TAG));
        click(topicList, "topic" + TAG);
        assertStarted("topic", TopicInfoPageActivity.class, topicId);
    }

    /**
     * Grid items without headers: each header takes a whole row of cells, e.g. 24 cells with one
     * header over 2 columns leaves 22.
     */
    private static int count(HeaderGridView grid) {
        return grid.getAdapter().getCount() - grid.getHeaderViewCount() * grid.getNumColumns();
    }

    /** The texts the view shows, in order. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Fails unless each part, followed by '|', occurs in shown at or after the index where the
     * previous part was found, starting from 0.
     */
    static void assertInOrder(String shown, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = shown.indexOf(part + "|", at);
            assertTrue(part + " in order in " + shown, at >= 0);
        }
    }

    /** The row of the list whose section title is title. */
    private static View section(ListView list, String title) {
        // Only rows the list has created are searched, the title must equal tv_cate_title's text
        // exactly, and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_cate_title);
            if (tv != null && title.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no section " + title);
    }

    /** Clicks the text, as a tap reaches the nearest view around it that takes clicks. */
    static void click(View root, String text) {
        // find() gives the first exact match in depth-first order; the loop climbs parents until
        // one has an OnClickListener, as a real tap would reach.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drag over the refresh layout: down from its top, or up from its bottom. */
    static void pull(View layout, boolean down) {
        // Events share downTime t and come 10 ms apart, with UP at t+120, all at the horizontal
        // middle. Going down on a 1000-pixel layout the finger moves from y 10 to 990 in ten steps
        // of 98: 108, 206, up to 990.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float from = down ? 10 : layout.getHeight() - 10;
        float to = down ? layout.getHeight() - 10 : 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }
}
