/*
 * Runs MainActivity's circle tab against the test backend, with its users, follows and feeds
 * created directly in the backend's store. The maps returned for users and feeds are the rows the
 * backend serves and changes, so several waits poll them for fields such as top and is_deleted.
 * Each test logs a user in, opens the tab, and waits for the asynchronous loads before it acts on
 * cards, menus, tabs or dialogs. Other screens are checked by building them from the intent
 * MainActivity started, and private PublishHelper callbacks are reached by reflection to drive the
 * upload bar.
 */
package com.zendatia.app.circle;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zendatia.app.AppEntry;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.activity.FeedForwardDetailActivity;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.backend.Json;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: the circle tab of MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest extends CircleTestCase {

    @Test
    public void circleShowsFollowedFeedsCachesThemAndTheCardActs() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> friend = user("friend");
        Map<String, Object> stranger = user("stranger");
        // Only the friend is followed, so the stranger's feed must not appear.
        follow(me, friend);
        Map<String, Object> friendFeed = feed(friend, "walk");
        friendFeed.put("anim_id", "a1");
        friendFeed.put("remix", 1);
        Map<String, Object> strangerFeed = feed(stranger, "run");
        login(me);
        MainActivity main = circleTab();
        waitFor("the friend's card", () -> card(main, friendFeed) != null);
        assertEquals(null, card(main, strangerFeed));
        FeedListItemView card = card(main, friendFeed);
        assertEquals("friend", text(card, R.id.circle_text_username));
        // With no likes the like label shows this word instead of a count. After one like it
        // becomes 1, and it returns to the word on unlike.
        assertEquals("赞", text(card, R.id.circle_text_like));
        // the first page is kept for the next start: its ids in preferences, the feeds in Room
        assertEquals(Arrays.asList(friendFeed.get("feed_id")), DataPreferenceHelper.getInstance().getCircleFeedIds());
        assertEquals("walk", MyDatabase.getInstance().getFeedBeanDao().proxyQueryFeedBean((String) friendFeed.get("feed_id")).getSubject());

        // a tap opens the feed's page; remake asks whether it may and opens the animation host
        card.findViewById(R.id.ll_feed_list_item_view).performClick();
        assertEquals(friendFeed.get("feed_id"), next(main).getStringExtra(VideoPlayActivity.VIDEO_PLAY_INTENT_PARAMS_FEED_ID));
        card.findViewById(R.id.circle_layout_remake).performClick();
        waitFor("the animation host", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AppEntry.class.getName(), next(main).getComponent().getClassName());

        card.findViewById(R.id.circle_layout_like).performClick();
        waitFor("liked", () -> "1".equals(text(card, R.id.circle_text_like)));
        // Likes are stored under the key feedId:gid, one row per user and feed, so a second tap
        // removes that row.
        assertTrue(backend.store.row("likes", friendFeed.get("feed_id") + ":" + me.get("gid")) != null);
        card.findViewById(R.id.circle_layout_like).performClick();
        waitFor("unliked", () -> "赞".equals(text(card, R.id.circle_text_like)));
        assertFalse(backend.store.table("likes").containsKey(friendFeed.get("feed_id") + ":" + me.get("gid")));
    }

    @Test
    public void loadMoreReselectAndUserChange() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> friend = user("friend");
        Map<String, Object> other = user("other");
        follow(me, friend);
        Map<String, Object> oldest = feed(friend, "f0");
        // Creates 21 feeds, f0 to f20. A first page of 20 therefore leaves only the oldest, f0,
        // for the next page.
        for (int i = 1; i <= 20; i++) {
            feed(friend, "f" + i);
        }
        Map<String, Object> othersFeed = feed(other, "o");
        login(me);
        MainActivity main = circleTab();
        waitFor("the circle", () -> circle(main) != null && circle(main).getView() != null);
        ListView lv = (ListView) circle(main).getView().findViewById(R.id.lv);
        waitFor("the first page", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 20);
        toEnd(lv);
        // An upward drag of 400 pixels at the end of the list asks for the next page.
        pull(circle(main).getView().findViewById(R.id.srl), -400);
        // the next page asks for what is older than the last card: only f0 is
        waitFor("the next page", () -> lv.getAdapter().getCount() == 21);
        assertEquals(oldest.get("feed_id"), ((FeedBean) lv.getAdapter().getItem(20)).getFeed_id());

        Map<String, Object> newest = feed(friend, "new");
        main.findViewById(R.id.tab_circle).performClick();
        // Reselecting the tab reloads the first page rather than appending to it. The count falls
        // back to 20 and the new feed comes first.
        waitFor("the refreshed first page", () -> lv.getAdapter().getCount() == 20
                && newest.get("feed_id").equals(((FeedBean) lv.getAdapter().getItem(0)).getFeed_id()));

        login(other);
        main.findViewById(R.id.tab_home).performClick();
        waitFor("home shown", () -> circle(main).isHidden());
        main.findViewById(R.id.tab_circle).performClick();
        // The other user follows no one, so the circle holds only their own feed. The tab has to
        // be left and shown again before it loads for the changed login.
        waitFor("the other user's circle", () -> lv.getAdapter().getCount() == 1
                && othersFeed.get("feed_id").equals(((FeedBean) lv.getAdapter().getItem(0)).getFeed_id()));
    }

    @Test
    public void cardMenusOnPersonPagesAndDeleteLeavesTheCircle() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> friend = user("friend");
        follow(me, friend);
        Map<String, Object> mine = feed(me, "mine");
        Map<String, Object> friendFeed = feed(friend, "theirs");
        login(me);
        MainActivity main = circleTab();
        // Own feeds appear in the circle as well, so the wait covers both cards.
        waitFor("cards", () -> card(main, friendFeed) != null && ids(main).contains(mine.get("feed_id")));

        // the author's avatar opens the author's page; there the card offers collect and report
        card(main, friendFeed).findViewById(R.id.relative_head).performClick();
        // The avatar tap only starts an intent, so the person page is built from it here.
        PersonHomePageActivity theirPage = Robolectric.buildActivity(PersonHomePageActivity.class, next(main)).setup().visible().get();
        waitFor("their card", () -> cardIn(theirPage, friendFeed) != null);
        menu(cardIn(theirPage, friendFeed), "收藏");
        waitFor("collected", () -> backend.store.row("favs", friendFeed.get("feed_id") + ":" + me.get("gid")) != null);
        menu(cardIn(theirPage, friendFeed), "举报");
        waitFor("reported", () -> backend.store.first("reports", "feed_id", friendFeed.get("feed_id")) != null);

        // on one's own page: set top, cancel top and delete
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.me_home_page).performClick();
        PersonHomePageActivity myPage = Robolectric.buildActivity(PersonHomePageActivity.class, next(main)).setup().visible().get();
        waitFor("my card", () -> cardIn(myPage, mine) != null);
        menu(cardIn(myPage, mine), "置顶");
        // The feed map is the backend's row, so its top flag changes in place. The card is fetched
        // again because the list may rebuild it.
        waitFor("set top", () -> Boolean.TRUE.equals(mine.get("top")) && cardIn(myPage, mine) != null
                && cardIn(myPage, mine).findViewById(R.id.ll_top_state).getVisibility() == View.VISIBLE);
        menu(cardIn(myPage, mine), "取消置顶");
        waitFor("top cancelled", () -> Boolean.FALSE.equals(mine.get("top")));
        menu(cardIn(myPage, mine), "删除");
        // Deleting asks for confirmation, and the dialog's positive button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitFor("deleted", () -> Boolean.TRUE.equals(mine.get("is_deleted")));
        main.findViewById(R.id.tab_circle).performClick();
        // After the deletion only the friend's feed is left in the circle.
        waitFor("the circle without it", () -> ids(main).size() == 1 && !ids(main).contains(mine.get("feed_id")));
    }

    @Test
    public void uploadProgressBarShowsProgressAndGiveUpHidesIt() throws Exception {
        MainActivity main = circleTab();
        waitFor("the circle", () -> circle(main) != null && circle(main).getView() != null);
        View root = circle(main).getView();
        // updateProgress is private, so it is called by reflection with the same arguments the
        // upload would pass. These arguments give 60%.
        Method progress = PublishHelper.class.getDeclaredMethod("updateProgress", int[].class, float.class, String.class);
        progress.setAccessible(true);
        progress.invoke(PublishHelper.getInstance(), new int[]{50, 20}, 0.5f, "upload");
        waitFor("the bar", () -> root.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE);
        assertEquals("upload 60%", text(root, R.id.tv_upload_name));
        assertEquals(60, ((ProgressBar) root.findViewById(R.id.progress_bar)).getProgress());

        Method failed = PublishHelper.class.getDeclaredMethod("publishFailed", PublishHelper.PublishException.class);
        failed.setAccessible(true);
        // Passing true produces the failure dialog with a re-upload option. Its negative button
        // gives up, which hides the bar.
        failed.invoke(PublishHelper.getInstance(), new PublishHelper.PublishException(true));
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.video_upload_failed), text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(main.getString(R.string.reupload), text(dialog.getWindow().getDecorView(), R.id.tv_positive));
        dialog.findViewById(R.id.tv_negative).performClick();
        waitFor("the bar gone", () -> root.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
    }

    @Test
    public void deletedFeedsAndLoggedOutLikes() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> friend = user("friend");
        follow(me, friend);
        Map<String, Object> gone = feed(friend, "gone");
        Map<String, Object> forward;
        // Adds the feed while holding the store's lock, because the backend reads the same store
        // while serving requests. Type 2 with an original_id makes this feed a forward.
        synchronized (backend.store) {
            forward = Social.createFeed(backend.store, (String) me.get("gid"), Json.obj("type", 2, "original_id", gone.get("feed_id"), "content", "fwd"));
        }
        // The original is deleted only after the forward exists, so the forward still points to
        // it.
        gone.put("is_deleted", true);
        login(me);
        MainActivity main = circleTab();
        // a forward whose original was deleted shows the "deleted" box instead of the video
        waitFor("the forward", () -> card(main, forward) != null);
        assertEquals(View.VISIBLE, card(main, forward).findViewById(R.id.rl_feed_delete).getVisibility());
        assertEquals(View.GONE, card(main, forward).findViewById(R.id.framelayout_video).getVisibility());

        // the page of a deleted forward says so
        forward.put("is_deleted", true);
        FeedForwardDetailActivity.startFeedForwardDetailActivity(main, (String) forward.get("feed_id"));
        FeedForwardDetailActivity page = Robolectric.buildActivity(FeedForwardDetailActivity.class, next(main)).setup().visible().get();
        waitFor("the deleted note", () -> page.findViewById(R.id.ncv).getVisibility() == View.VISIBLE);
        // The detail page shows the no-content view with its deleted-work text in place of the
        // feed.
        assertEquals("抱歉，该作品已删除", text(page.findViewById(R.id.ncv), R.id.tv_no_content));

        // logged out, a like asks to log in first
        UserInfoData.clean();
        card(main, forward).findViewById(R.id.circle_layout_like).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
