/*
 * Drives the topic page end to end under Robolectric against the test backend's store. A topic
 * with four episodes, four remixes and one make entry is seeded, and the page is opened as a
 * logged-in user. The test then walks the collect toggle, both episode strips, the full episode
 * and remix lists and the make button. Each later screen is built from the intent the screen
 * before it started, so the order of the clicks matters.
 */
package com.zendatia.app.detail;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatia.app.AppEntry;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.activity.AnthologyActivity;
import com.zendatia.app.application.topic.activity.RemakeActivity;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.topic.view.MakeAnimationView;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest extends DetailTestCase {

    @Test
    public void topicListsItsEpisodesRemixesAndMakingAndCollectingFlipsTheHeader() throws Exception {
        Map<String, Object> author = user("a"), me = user("m");
        List<Map<String, Object>> episodes = new ArrayList<Map<String, Object>>();
        // Four episodes, ep0 to ep3, each suffixed with mark so that this run's subjects can't
        // match other rows; the clicks below on positions 1, 3 and 2 rely on this index order.
        for (int i = 0; i < 4; i++) {
            episodes.add(feed(author, "subject", "ep" + i + mark));
        }
        String topicId = topic(author, episodes.toArray(new Map[0]));
        List<Object> remixes = new ArrayList<Object>();
        for (int i = 0; i < 4; i++) {
            remixes.add(Json.obj("feed_id", "r" + i + mark, "title", "remix" + i));
        }
        // The topic's specials row is filled while holding the store's lock, as every store access
        // in these tests does; remix_list supplies r0 to r3, and make_list supplies one entry with
        // a link and its parameter map.
        synchronized (backend.store) {
            stored("specials", topicId).putAll(Json.obj("remix_title", "remixes", "remix_list", remixes, "make_title", "make",
                    "make_list", Arrays.asList(Json.obj("title", "make one", "link", "StartFestivalDonghua", "link_param", Json.obj("themeId", "T9")))));
        }
        login(me);
        TopicInfoPageActivity page = openTopic(topicId);
        assertEquals("t" + mark, text(page, R.id.tv_topic_name));
        // the answer came before the spinner's 100 ms delayed start, which then must not turn it on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse("refresh spinner still on", ((SwipyRefreshLayout) page.findViewById(R.id.srl)).isRefreshing());
        // Before any click the button shows the uncollected label; the count is read only after
        // one collect, when it must be 1.
        assertEquals("收藏", text(page, R.id.tv_add_collect));
        ((TitleBar) page.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The title bar's right button opens a popup, which is found through the application's
        // shadow as its latest popup window.
        assertTrue(shadowOf(page.getApplication()).getLatestPopupWindow().isShowing());

        page.findViewById(R.id.tv_add_collect).performClick();
        // Collecting is a round trip to the backend, so the label is polled rather than read at
        // once.
        waitFor("collected", () -> "已收藏".equals(text(page, R.id.tv_add_collect)));
        assertEquals("1", text(page, R.id.tv_collection));
        String uid = (String) me.get("gid");
        // The favourite is stored under the key topicId:uid, e.g. "T:U" for topic T and user U,
        // and its uid field holds the user.
        assertEquals(uid, stored("favs", topicId + ":" + uid).get("uid"));
        // A second page opened fresh also shows collected, so the state comes from the backend and
        // not from the first page's views.
        assertEquals("已收藏", text(openTopic(topicId), R.id.tv_add_collect));
        page.findViewById(R.id.tv_add_collect).performClick();
        waitFor("uncollected", () -> "收藏".equals(text(page, R.id.tv_add_collect)));
        // Uncollecting deletes the row rather than clearing a field in it.
        assertEquals(null, stored("favs", topicId + ":" + uid));

        // the episode strip opens the episode with its topic's strip, whose episodes load in place
        click((AdapterView<?>) page.findViewById(R.id.hlv_anthology), 1);
        // Position 1 of the episode strip starts the player on ep1; openStarted builds the
        // activity the page started.
        VideoPlayActivity video = openStarted(page);
        assertEquals("ep1" + mark, text(video, R.id.title));
        // The player's own strip lists the same topic's episodes; position 3 changes the title to
        // ep3 in place, so the test waits on the title instead of building another activity.
        click((AdapterView<?>) video.findViewById(R.id.horizontalListView), 3);
        waitFor("episode 3", () -> ("ep3" + mark).equals(text(video, R.id.title)));
        video.findViewById(R.id.ll_go_to_anthology_video_play).performClick();
        // The button that goes back to the episode list carries the topic id under "key_feed_id".
        assertEquals(topicId, shadowOf(video).getNextStartedActivity().getStringExtra("key_feed_id"));

        // all episodes, all remixes
        page.findViewById(R.id.ll_anthology_arrow).performClick();
        // The arrow starts AnthologyActivity with the full episode list; position 2 there plays
        // ep2.
        AnthologyActivity all = Robolectric.buildActivity(AnthologyActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        click((ListView) all.findViewById(R.id.lv), 2);
        assertEquals("ep2" + mark, text(openStarted(all), R.id.title));
        page.findViewById(R.id.ll_remake_animation_arrow).performClick();
        RemakeActivity remakes = Robolectric.buildActivity(RemakeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // All four remixes are listed, and position 3 starts a screen whose feed_id is r3.
        assertEquals(4, ((ListView) remakes.findViewById(R.id.lv)).getAdapter().getCount());
        click((ListView) remakes.findViewById(R.id.lv), 3);
        assertEquals("r3" + mark, shadowOf(remakes).getNextStartedActivity().getStringExtra("feed_id"));

        // making an animation from the topic starts the animation editor's host
        ((MakeAnimationView) page.findViewById(R.id.mav)).getChildAt(0).performClick();
        // The make entry's start is queued on the application's shadow, not on the page's, and
        // targets AppEntry.
        assertEquals(AppEntry.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the topic page as the home links and the topic lists do, and waits for its header. */
    private static TopicInfoPageActivity openTopic(String topicId) throws Exception {
        // The static starter needs an activity, so a MainActivity is built first and its queued
        // intent is turned into the topic page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicInfoPageActivity.startTopicInfoPageActivity(main, topicId);
        TopicInfoPageActivity page = Robolectric.buildActivity(TopicInfoPageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The name view stays empty until the topic answer arrives, so a non-empty name marks the
        // header as loaded.
        waitFor("topic", () -> !text(page, R.id.tv_topic_name).isEmpty());
        return page;
    }

    /**
     * Clicks a row by adapter position, passing no row view and using the position as the id as
     * well; a listener that reads the view gets null.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }
}
