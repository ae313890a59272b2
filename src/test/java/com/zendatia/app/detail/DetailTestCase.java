package com.zendatia.app.detail;

import android.app.Activity;
import android.os.Looper;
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
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** The feed detail and topic tests' data and steps: users, feeds, topics, opening, menus, pulls. */
abstract class DetailTestCase extends BackendTestCase {
    final String mark = Long.toString(Math.abs(new Random().nextLong()), 36);
    private final List<String> topics = new ArrayList<String>();
    private final List<Object> users = new ArrayList<Object>();

    /**
     * The test's session, topics and follows leave with it: the next test's start would resume the
     * session, and the home page lists every topic and recommends the most followed users.
     */
    @After
    public void cleanUp() {
        UserInfoData.clean();
        synchronized (backend.store) {
            backend.store.table("specials").keySet().removeAll(topics);
            backend.store.table("follows").values().removeIf(follow -> users.contains(follow.get("uid")));
        }
    }

    /** Makes a topic (its feed and its specials row, whose id is the feed's id) with episodes. */
    @SafeVarargs
    final String topic(Map<String, Object> author, Map<String, Object>... episodes) {
        String id = (String) feed(author, "content_type", 4).get("feed_id");
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> episode : episodes) {
            list.add(Json.obj("feed_id", episode.get("feed_id"), "title", "e" + episode.get("feed_id"), "visit_count", 3));
        }
        synchronized (backend.store) {
            stored("feeds", id).put("special_id", id);
            topics.add(id);
            backend.store.put("specials", id, Json.obj("id", id, "title", "t" + mark, "content", "about", "anthology_title", "eps",
                    "anthology_list", list));
        }
        return id;
    }

    static Map<String, Object> stored(String table, String id) {
        synchronized (backend.store) {
            return backend.store.row(table, id);
        }
    }

    /** The texts of the bottom menu that is showing. */
    static List<String> menu() {
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    static void clickMenu(String item) {
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && item.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item + " in " + menu());
    }

    Map<String, Object> user(String prefix) {
        synchronized (backend.store) {
            Map<String, Object> user = PassportRoutes.newUser(backend.store, "", "", prefix + mark);
            users.add(user.get("gid"));
            return user;
        }
    }

    Map<String, Object> feed(Map<String, Object> author, Object... fields) {
        synchronized (backend.store) {
            Map<String, Object> values = Json.obj("subject", "s" + mark, "content", "c" + mark);
            values.putAll(Json.obj(fields));
            return Social.createFeed(backend.store, (String) author.get("gid"), values);
        }
    }

    /** Logs user in with the LoginResult the stand-in's exkey login returns (login is not the job here). */
    static void login(Map<String, Object> user) {
        String token = backend.store.randomKey();
        synchronized (backend.store) {
            backend.store.put("tokens", token, Json.obj("tokenId", token, "uid", user.get("gid")));
        }
        String json = Json.GSON.toJson(PassportRoutes.loginResult(user, token, "e", "exkey"));
        UserInfoData.init(GsonHelper.getGsonInstance().fromJson(json, LoginDataBean.LoginResult.class));
    }

    /** Opens the feed's detail as the circle cards and home links do, and waits for it. */
    static VideoPlayActivity open(String feedId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoPlayActivity.startVideoPlayActivity(main, feedId);
        return openStarted(main);
    }

    /** Builds the detail page activity started last, and waits for its feed. */
    static VideoPlayActivity openStarted(Activity from) throws Exception {
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
        waitFor("detail", () -> !text(page, R.id.circle_text_time).isEmpty());
        return page;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Scrolls list to its end and drags its refresh layout up, as loading more does. */
    static void pullUp(ListView list, View srl) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f, y = srl.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, y - 600 * Math.min(i, 3) / 3, 0));
        }
    }
}
