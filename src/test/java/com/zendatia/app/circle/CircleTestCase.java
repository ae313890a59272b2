/*
 * Helpers for the circle tests, all static and shared by subclasses. The user, feed and follow
 * helpers write rows straight into the backend's store, always under its lock, so that the app and
 * the tests see the same data. login binds the app's current token to a user and retries through
 * waitFor until that session holds. The remaining helpers open MainActivity on the circle tab and
 * walk its view tree. They find cards by feed id, click popup entries by their text, send drag
 * gestures to refresh layouts and scroll lists to their end.
 */
package com.zendatia.app.circle;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.fragment.CircleFragment;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circle tests: users and feeds made in the stand-in's store, logins, and the circle tab of
 * MainActivity with its cards.
 */
public abstract class CircleTestCase extends BackendTestCase {

    /** A new user in the stand-in's store. */
    static Map<String, Object> user(String nickname) {
        synchronized (backend.store) {
            // The phone number is "139" plus 8 digits: nextInt gives 0 to 89999998, so the tail
            // runs from 10000000 to 99999998 and always has 8 digits. For example, 0 gives
            // "13910000000". The random tail keeps numbers apart across tests that share the
            // store.
            return PassportRoutes.newUser(backend.store, "139" + (10000000 + new Random().nextInt(89999999)), "pw", nickname);
        }
    }

    /** A video feed by uid in the stand-in's store. */
    static Map<String, Object> feed(Map<String, Object> user, String subject) {
        synchronized (backend.store) {
            // The feed's subject names its text, video and cover URLs, so a subject of "walk"
            // gives the content "walk text". The video lasts 12000.
            return Social.createFeed(backend.store, (String) user.get("gid"), Json.obj("subject", subject,
                    "content", subject + " text", "video", "http://video.appvendor.example/" + subject + ".mp4",
                    "content_cover", "http://img.appvendor.example/" + subject + ".png", "video_duration", 12000));
        }
    }

    /**
     * Adds a follow row from fan to star; the final true asks toggle to set the row rather than
     * clear it.
     */
    static void follow(Map<String, Object> fan, Map<String, Object> star) {
        synchronized (backend.store) {
            Social.toggle(backend.store, "follows", "uid", (String) fan.get("gid"), "target", (String) star.get("gid"), true);
        }
    }

    /**
     * Logs user in (login is not the job here) as the stand-in's exkey endpoint does: the app's
     * token is bound to user, and UserInfoData.init takes the LoginResult that endpoint answers;
     * again until it holds after the looper ran (the start's token task may still change the token).
     */
    static void login(Map<String, Object> user) throws Exception {
        waitFor("a login that holds", () -> {
            String json;
            synchronized (backend.store) {
                // The token row is keyed by whatever token the app holds right now. A startup task
                // can still swap that token, which is why the whole check is retried.
                Map<String, Object> token = backend.store.row("tokens", String.valueOf(UserInfoData.getUserToken()));
                // The login is done only when the row exists, is bound to this user, and the app
                // reports itself logged in as the same uid. While there is no row yet, this
                // returns false and waitFor tries again.
                if (token == null || user.get("gid").equals(token.get("uid")) && UserInfoData.getIsLogin()
                        && user.get("gid").equals(UserInfoData.getCurrentUid())) {
                    return token != null;
                }
                token.put("uid", user.get("gid"));
                // The LoginResult is serialized while the lock is held. UserInfoData.init runs
                // only after the lock is released, so app code never runs while the store is held.
                json = Json.GSON.toJson(PassportRoutes.loginResult(user, UserInfoData.getUserToken(), PassportRoutes.newExkey(backend.store, user), "exkey"));
            }
            UserInfoData.init(Json.GSON.fromJson(json, LoginDataBean.LoginResult.class));
            // Returns false so the next round checks again, after the looper has run whatever init
            // queued.
            return false;
        });
    }

    static MainActivity circleTab() {
        // setup() runs create, start and resume, and visible() attaches the window so the lists
        // lay out the rows that card() and find() walk.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_circle).performClick();
        return main;
    }

    /**
     * Returns the first CircleFragment the fragment manager holds. It returns null until the tab
     * click has added one, so callers check for null before using it.
     */
    static CircleFragment circle(MainActivity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof CircleFragment) {
                return (CircleFragment) fragment;
            }
        }
        return null;
    }

    /** The feed ids in the circle list. */
    static List<String> ids(MainActivity main) {
        // If the fragment or its view does not exist yet, this gives an empty list, so waits on
        // the size simply keep polling.
        List<String> ids = new ArrayList<>();
        if (circle(main) == null || circle(main).getView() == null) {
            return ids;
        }
        ListView lv = circle(main).getView().findViewById(R.id.lv);
        // The adapter is checked on every pass because it can be null before the first load.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            ids.add(((FeedBean) lv.getAdapter().getItem(i)).getFeed_id());
        }
        return ids;
    }

    /** The circle's card of feed, if it is laid out. */
    static FeedListItemView card(MainActivity main, Map<String, Object> feed) {
        // Searches only rows that are laid out now, so a feed scrolled out of view gives null even
        // if it is in the adapter.
        return circle(main) == null || circle(main).getView() == null ? null : find(circle(main).getView(), (String) feed.get("feed_id"));
    }

    /** Clicks the shown TextView whose text is text under root. */
    static boolean clickText(View root, String text) {
        // Skips a subtree as soon as its root is not VISIBLE, so hidden menu entries are never
        // clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Returns what performClick returns, which is true only when a click listener was set
            // on that view.
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first: the first match in child order wins, and the search stops there.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks menu from the card's "more" menu. */
    static void menu(FeedListItemView card, String menu) {
        card.findViewById(R.id.circle_layout_function).performClick();
        // The message names the entry, so a failure shows which menu text was missing.
        assertTrue(menu, clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), menu));
    }

    /** Drags the list's refresh layout by dy pixels (negative: up, loading more). */
    static void pull(View srl, float dy) {
        // The five events share one down time t and are spaced 10 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The drag moves in thirds and then holds. For example, with dy -400 and a height of
            // 800, y starts at 400 and goes 400, 266.7, 133.3, 0, and the UP event lands at 0.
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, y + dy * Math.min(i, 3) / 3, 0));
        }
    }

    /** Scrolls lv until its last row's bottom is shown. */
    static void toEnd(ListView lv) throws Exception {
        waitFor("the list's end", () -> {
            // Uses the height of the last laid-out row to place the final row so its bottom
            // touches the list's bottom. This repeats until the list cannot scroll down any more.
            View last = lv.getChildAt(lv.getChildCount() - 1);
            lv.setSelectionFromTop(lv.getCount() - 1, lv.getHeight() - last.getHeight());
            return !lv.canScrollVertically(1);
        });
    }

    static Intent next(Activity activity) {
        // Takes the intent off the shadow's queue, so a second call returns the next started
        // activity, not the same one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static FeedListItemView cardIn(Activity activity, Map<String, Object> feed) {
        // Searches the whole window of any activity, not only the circle fragment.
        return find(activity.getWindow().getDecorView(), (String) feed.get("feed_id"));
    }

    private static FeedListItemView find(View view, String feedId) {
        // A row counts only once it has its FeedBean, so rows that are still binding are passed
        // over.
        if (view instanceof FeedListItemView && ((FeedListItemView) view).getFeedBean() != null
                && feedId.equals(((FeedListItemView) view).getFeedBean().getFeed_id())) {
            return (FeedListItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FeedListItemView found = find(((ViewGroup) view).getChildAt(i), feedId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // id must name a TextView under root; any other view type fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
