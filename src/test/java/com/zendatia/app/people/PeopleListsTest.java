/*
 * Robolectric tests of the people lists: ListActivity's comment, like and @ lists, and the me
 * panel's feed and topic collections. Each test seeds the backend store under its lock, logs a new
 * user in, opens the screens, waits for their adapters to fill, then clicks rows and checks the
 * intent each click starts.
 */
package com.zendatia.app.people;

import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.backend.Json;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest extends PeopleTestCase {

    /** Another user's comment on my feed, like of it and @ of me show in my three lists; a row opens the feed. */
    @Test
    public void commentsLikesAndAtsOnMe() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        String other = newUser("Other" + System.nanoTime());
        // mine is my feed, which other comments on and likes; mention is other's feed whose
        // at_list JSON names me, which puts it in my @ list.
        String mine;
        String mention;
        synchronized (backend.store) {
            mine = (String) Social.createFeed(backend.store, me, Json.obj("content", "mine")).get("feed_id");
            // The comment row is written straight into the store, its id built as "c" plus the
            // feed id.
            backend.store.put("comments", "c" + mine, Json.obj("comment_id", "c" + mine, "feed_id", mine, "uid", other,
                    "content", "nice one", "timestamp", "1700000000"));
            Social.toggle(backend.store, "likes", "feed_id", mine, "uid", other, true);
            mention = (String) Social.createFeed(backend.store, other, Json.obj("content", "look @Me",
                    "at_list", Json.GSON.toJson(new Object[]{Json.obj("nickname", "Me", "uid", me)}))).get("feed_id");
        }
        login(me);
        // Each case holds the list type, the text the first row's name line must end with, and the
        // feed id its click must open; the like row ends in a fixed text, not feed content.
        String[][] cases = {{ListActivity.TYPE_COMMENT, ":nice one", mine}, {ListActivity.TYPE_LIKE, ":赞了你", mine},
                {ListActivity.TYPE_AT, ":look @Me", mention}};
        // Each pass takes its own ListActivity start and then its own VideoPlayActivity start off
        // the application queue, so the three cases stay in step.
        for (String[] c : cases) {
            ListActivity.startListActivity(PikApplication.getInstance(), c[0]);
            ListView lv = started(ListActivity.class).findViewById(R.id.lv);
            waitFor(c[0], () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            // populateItems lays the rows out; without it the ListView has no children and
            // getChildAt(0) is null.
            shadowOf(lv).populateItems();
            assertTrue(((TextView) lv.getChildAt(0).findViewById(R.id.list_show_name)).getText().toString().endsWith(c[1]));
            shadowOf(lv).performItemClick(0);
            assertEquals(c[2], startedIntent(VideoPlayActivity.class).getStringExtra("feed_id"));
        }
    }

    /** A topic collected on its page and a collected feed each list in their own collection of the me panel. */
    @Test
    public void feedsAndTopicCollections() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        String other = newUser("Other" + System.nanoTime());
        String topic;
        synchronized (backend.store) {
            Map<String, Object> feed = Social.createFeed(backend.store, other, Json.obj("content", "collected cartoon"));
            Social.toggle(backend.store, "favs", "feed_id", (String) feed.get("feed_id"), "uid", me, true);
            // a topic as the topic routes store one: its feed (content_type 4) names its specials row
            topic = (String) Social.createFeed(backend.store, other, Json.obj("content_type", 4, "content", "")).get("feed_id");
            // The feeds row and the specials row share the one id, so the same id opens the topic
            // page and names its collection entry.
            backend.store.row("feeds", topic).put("special_id", topic);
            backend.store.put("specials", topic, Json.obj("id", topic, "title", "Drawing hands", "content", "how to", "cover", ""));
        }
        login(me);
        // Kept as main because the me panel buttons below are found on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopicInfoPageActivity.startTopicInfoPageActivity(main, topic);
        TopicInfoPageActivity page = started(TopicInfoPageActivity.class);
        TextView collect = page.findViewById(R.id.tv_add_collect);
        // The collect tap waits for the topic name to load, and the button text turning to "已收藏"
        // marks the backend's answer.
        waitFor("topic", () -> ((TextView) page.findViewById(R.id.tv_topic_name)).length() > 0);
        collect.performClick();
        waitFor("collected", () -> "已收藏".equals(collect.getText().toString()));

        main.findViewById(R.id.me_feeds_collection).performClick();
        ListView feeds = started(ListActivity.class).findViewById(R.id.lv);
        waitFor("feeds", () -> feeds.getAdapter() != null && feeds.getAdapter().getCount() == 1);
        assertEquals("collected cartoon", ((FeedBean) feeds.getAdapter().getItem(0)).getContent());

        main.findViewById(R.id.me_topic_collection).performClick();
        ListView topics = started(ListActivity.class).findViewById(R.id.lv);
        waitFor("topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        shadowOf(topics).performItemClick(0);
        // The topic row opens TopicInfoPageActivity with the topic id under key_feed_id.
        assertEquals(topic, startedIntent(TopicInfoPageActivity.class).getStringExtra("key_feed_id"));
        synchronized (backend.store) {
            backend.store.table("specials").remove(topic); // the home page lists every topic
        }
    }
}
