package com.zendatia.app.people;

import android.widget.ListView;
import android.widget.TextView;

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
        String mine;
        String mention;
        synchronized (backend.store) {
            mine = (String) Social.createFeed(backend.store, me, Json.obj("content", "mine")).get("feed_id");
            backend.store.put("comments", "c" + mine, Json.obj("comment_id", "c" + mine, "feed_id", mine, "uid", other,
                    "content", "nice one", "timestamp", "1700000000"));
            Social.toggle(backend.store, "likes", "feed_id", mine, "uid", other, true);
            mention = (String) Social.createFeed(backend.store, other, Json.obj("content", "look @Me",
                    "at_list", Json.GSON.toJson(new Object[]{Json.obj("nickname", "Me", "uid", me)}))).get("feed_id");
        }
        login(me);
        String[][] cases = {{ListActivity.TYPE_COMMENT, ":nice one", mine}, {ListActivity.TYPE_LIKE, ":赞了你", mine},
                {ListActivity.TYPE_AT, ":look @Me", mention}};
        for (String[] c : cases) {
            ListActivity.startListActivity(PikApplication.getInstance(), c[0]);
            ListView lv = started(ListActivity.class).findViewById(R.id.lv);
            waitFor(c[0], () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            shadowOf(lv).populateItems();
            assertTrue(((TextView) lv.getChildAt(0).findViewById(R.id.list_show_name)).getText().toString().endsWith(c[1]));
            shadowOf(lv).performItemClick(0);
            assertEquals(c[2], startedIntent(VideoPlayActivity.class).getStringExtra("feed_id"));
        }
    }

    /** My collected feeds and topics (from the me panel's entries) each list what I collected, apart. */
    @Test
    public void feedsAndTopicCollections() throws Exception {
        String me = newUser("Me" + System.nanoTime());
        String other = newUser("Other" + System.nanoTime());
        String topic;
        synchronized (backend.store) {
            Map<String, Object> feed = Social.createFeed(backend.store, other, Json.obj("content", "collected cartoon"));
            Social.toggle(backend.store, "favs", "feed_id", (String) feed.get("feed_id"), "uid", me, true);
            topic = (String) Social.createFeed(backend.store, other, Json.obj("type", 3, "content", "",
                    "special", Json.obj("id", "s1", "title", "Drawing hands", "content", "how to", "cover", ""))).get("feed_id");
            Social.toggle(backend.store, "favs", "feed_id", topic, "uid", me, true);
        }
        login(me);
        ListActivity.startListActivity(PikApplication.getInstance(), ListActivity.TYPE_FEEDS_COLLECTION);
        ListView feeds = started(ListActivity.class).findViewById(R.id.lv);
        waitFor("feeds", () -> feeds.getAdapter() != null && feeds.getAdapter().getCount() == 1);
        assertEquals("collected cartoon", ((FeedBean) feeds.getAdapter().getItem(0)).getContent());

        ListActivity.startListActivity(PikApplication.getInstance(), ListActivity.TYPE_TOPIC_COLLECTION);
        ListView topics = started(ListActivity.class).findViewById(R.id.lv);
        waitFor("topics", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 1);
        shadowOf(topics).performItemClick(0);
        assertEquals(topic, startedIntent(TopicInfoPageActivity.class).getStringExtra("key_feed_id"));
    }
}
