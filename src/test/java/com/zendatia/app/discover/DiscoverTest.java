/*
 * Exercises the discover tab, search and friend finding in MainActivity under Robolectric, with
 * data seeded straight into the test backend's store. Each test creates users and feeds through
 * PassportRoutes and Social, opens the screens by clicking as a user would, and then polls views
 * or store rows with waitFor until the asynchronous answers land. Every store read and write takes
 * the store's lock. Helpers find fragments, pager pages and list rows. A short touch sequence
 * drags the refresh layout, which is how the newest list is made to load its next page.
 */
package com.zendatia.app.discover;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.activity.SearchAllActivity;
import com.zendatia.app.application.circle.activity.SearchFriendActivity;
import com.zendatia.app.application.circle.bean.SearchResultFeedsBean;
import com.zendatia.app.application.circle.bean.SearchResultUserBean;
import com.zendatia.app.application.circle.fragment.CircleFragment;
import com.zendatia.app.application.circle.view.SearchResultAnimationFeedsView;
import com.zendatia.app.application.circle.view.SearchResultDiscussFeedsView;
import com.zendatia.app.application.circle.view.SearchResultUserView;
import com.zendatia.app.application.discover.activity.FullScreenPlayActivity;
import com.zendatia.app.application.discover.bean.HotIpRecommend;
import com.zendatia.app.application.discover.flingswipe.SwipeFlingAdapterView;
import com.zendatia.app.application.discover.fragment.DiscoveryFragment;
import com.zendatia.app.application.discover.view.HotShowCardItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.discover.activity.SeekResultActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends BackendTestCase {
    /**
     * Base-36 random suffix added to nicknames, subjects and URLs, so that this test's rows can be
     * told apart from anything else in the shared store.
     */
    private final String mark = Long.toString(Math.abs(new Random().nextLong()), 36);

    @Test
    public void hotShowCardsLikeFollowPlayFullScreenAndNext() throws Exception {
        // The hot-show card is liked and its author followed, so a real logged-in user is needed
        // first.
        Map<String, Object> me = login();
        String author = user("a" + mark);
        // recommended before anything else in the store, A first
        List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
        // Three cards, s0 to s2, with recommend_priority 1e9, 1e9-1 and 1e9-2. The highest
        // priority comes first, so s0 is on top and s1 is next after play-next. Each card shows
        // visit_count 7, which the hot label displays.
        for (int i = 0; i < 3; i++) {
            feeds.add(feed(author, "s" + i + mark, "video", "http://v.appvendor.example/" + mark + i + ".mp4",
                    "recommend_priority", 1e9 - i, "visit_count", 7));
        }
        MainActivity main = discover();
        View hot = fragment(main, DiscoveryFragment.class).getHotShowFragment().getView();
        SwipeFlingAdapterView stack = hot.findViewById(R.id.swipe_view);
        waitFor("cards", () -> stack.getSelectedView() != null);
        HotShowCardItemView card = (HotShowCardItemView) stack.getSelectedView();
        assertEquals("s0" + mark, text(hot, R.id.tv_feed_title));
        assertEquals("a" + mark, text(hot, R.id.tv_user_name));
        assertEquals("7人看过", text(hot, R.id.tv_feed_hot));

        hot.findViewById(R.id.iv_like).performClick();
        waitFor("liked", () -> card.getFeedBean().isIs_like());
        // A like is stored under feedId:uid in the likes table.
        assertNotNull(row("likes", id(feeds.get(0)) + ":" + me.get("gid")));
        hot.findViewById(R.id.btn_attention).performClick();
        waitFor("followed", () -> text(hot, R.id.btn_attention).equals(main.getString(R.string.cancel_attention)));
        synchronized (backend.store) {
            // the author keeps no fan after the test (the home page ranks users by their fans)
            assertNotNull(backend.store.table("follows").remove(me.get("gid") + ":" + author));
        }

        // full screen before anything has played opens the card's video full screen as well
        String video = (String) feeds.get(0).get("video");
        // Nothing has played yet, but the full-screen control still starts an activity that
        // carries the card's video URL as "VIDEO".
        card.findViewById(R.id.media_controller_page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(video, shadowOf(main).getNextStartedActivity().getStringExtra("VIDEO"));

        // play on a mobile network: asked first; then full screen goes on in FullScreenPlayActivity
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 10));
        card.findViewById(R.id.iv_video_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Play first raises a mobile-network confirmation dialog; its positive button lets
        // playback start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SuperVideoPlayer.STATUS_PLAYING, card.getSuperVideoPlayer().getmCurrentStatus());
        card.findViewById(R.id.media_controller_page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Once the card is playing, full screen starts FullScreenPlayActivity with the same URL,
        // and that player is also expected to reach playing.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(video, full.getStringExtra("VIDEO"));
        FullScreenPlayActivity player = Robolectric.buildActivity(FullScreenPlayActivity.class, full).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SuperVideoPlayer.STATUS_PLAYING, ((SuperVideoPlayer) player.findViewById(R.id.superVideoPlayer)).getmCurrentStatus());

        hot.findViewById(R.id.iv_play_next).performClick();
        // Play next swaps the top card for the next one by priority, s1, which updates both the
        // selected card's bean and the shared title view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("s1" + mark, ((HotShowCardItemView) stack.getSelectedView()).getFeedBean().getSubject());
        assertEquals("s1" + mark, text(hot, R.id.tv_feed_title));
    }

    @Test
    public void hotShowPlaysOnAfterAPauseOnlyWhileTheDiscoverTabShows() throws Exception {
        // The activity is made visible and the controller is kept so that pause and resume can
        // later be driven on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SwipeFlingAdapterView stack = fragment(main, DiscoveryFragment.class).getHotShowFragment().getView().findViewById(R.id.swipe_view);
        waitFor("cards", () -> stack.getSelectedView() != null);
        HotShowCardItemView card = (HotShowCardItemView) stack.getSelectedView();
        // The card's own video URL is registered with the shadow player, since the test doesn't
        // know which feed is on top.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(card.getFeedBean().getVideo()), new ShadowMediaPlayer.MediaInfo(5000, 10));
        card.findViewById(R.id.iv_video_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        SuperVideoPlayer player = card.getSuperVideoPlayer();
        waitFor("playing", () -> player.getmCurrentStatus() == SuperVideoPlayer.STATUS_PLAYING);

        // A pause and resume while the discover tab shows must leave the card playing.
        controller.pause().resume(); // another screen came and went
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("played on", SuperVideoPlayer.STATUS_PLAYING, player.getmCurrentStatus());
        main.findViewById(R.id.tab_home).performClick();
        controller.pause().resume(); // the same on the home tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After switching to the home tab, the same pause and resume leaves the player paused;
        // playback resumes only while the discover tab is selected.
        assertEquals("stays paused", SuperVideoPlayer.STATUS_PAUSE, player.getmCurrentStatus());
    }

    @Test
    public void hotShowShowsRetryTipWhenTheTokenIsStaleAndRetryLoads() throws Exception {
        feed(user("a" + mark), "s" + mark, "video", "http://v.appvendor.example/" + mark + ".mp4");
        // Loading a token while logged out gets an anonymous token, since no remembered login
        // exists that could swap in a valid one.
        UserInfoData.clean(); // anonymous: no exkey login hands out a good token meanwhile
        TokenIdUtils.getInstance().loadTokenID();
        waitFor("token", () -> UserInfoData.getUserToken() != null);
        settle(); // the start's own token task has answered too
        // The token is replaced by one the backend never issued, so the first hot-show request
        // fails.
        UserInfoData.setUserToken("stale" + mark);
        MainActivity main = discover();
        View hot = fragment(main, DiscoveryFragment.class).getHotShowFragment().getView();
        View tip = hot.findViewById(R.id.ll_load_fail_tip);
        waitFor("error tip", () -> tip.getVisibility() == View.VISIBLE);
        // On failure the card stack is hidden and the retry tip is shown in its place.
        assertEquals(View.GONE, hot.findViewById(R.id.swipe_view).getVisibility());
        // The app gets a new token on its own; the retry waits until that token exists as a row in
        // the tokens table, or it would fail again.
        waitFor("new token", () -> row("tokens", UserInfoData.getUserToken()) != null);
        tip.performClick();
        waitFor("cards", () -> ((SwipeFlingAdapterView) hot.findViewById(R.id.swipe_view)).getSelectedView() != null);
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void newestPagesByMicroTimestampCachesAndRefreshesOnReselect() throws Exception {
        String author = user("a" + mark);
        // 25 feeds, n0 to n24, created in order, so n24 is the newest.
        for (int i = 0; i < 25; i++) {
            feed(author, "n" + i + mark, "video", "http://v.appvendor.example/n" + i + mark + ".mp4");
        }
        DataSource newest = DataSource.toDataSource("http://v.appvendor.example/n24" + mark + ".mp4");
        ShadowMediaPlayer.addMediaInfo(newest, new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = discover();
        main.findViewById(R.id.tv_the_newest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View page = fragment(main, DiscoveryFragment.class).getTheNewestFragment().getView();
        ListView list = page.findViewById(R.id.list_refresh);
        // The first page holds 20 rows, newest first: n24 at 0 down to n5 at 19.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        assertEquals("n24" + mark, subject(list, 0));
        assertEquals("n5" + mark, subject(list, 19));
        // inline play of the top row (asked first on a mobile network)
        list.getChildAt(0).findViewById(R.id.iv_video_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        ShadowMediaPlayer inline = shadowOf(PYKVideoManager.instance().getMediaPlayer());
        waitFor("inline play", () -> newest.equals(inline.getDataSource()) && inline.getState() == ShadowMediaPlayer.State.STARTED);
        // the page is kept in the Room cache
        assertEquals(20, MyDatabase.getInstance().getFeedBeanDao().proxyQueryFeedBeanList(DataPreferenceHelper.getInstance().getNewsFeedIds()).size());

        // The list is scrolled to its end before the pull, as it must be at the bottom for an
        // upward drag to load more.
        list.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(100000);
        pull(page.findViewById(R.id.srl), -600);
        waitFor("next page", () -> list.getAdapter().getCount() > 20);
        // The second page appends the remaining five in the same order: position i holds n(24-i),
        // e.g. position 20 holds n4 and 24 holds n0.
        for (int i = 20; i < 25; i++) {
            assertEquals("n" + (24 - i) + mark, subject(list, i));
        }

        main.findViewById(R.id.tab_discover).performClick();
        // Reselecting the discover tab reloads the list back to a single first page of 20.
        waitFor("reloaded", () -> list.getAdapter().getCount() == 20);
    }

    @Test
    public void searchFindsUsersAnimationsAndDiscussionsByQuery() throws Exception {
        String author = user("Zed" + mark);
        user("Other" + mark);
        // content_type 1 marks an animation feed and 2 a discussion; the discussion's subject
        // lacks the query, which appears only in its content.
        feed(author, "dragon zed" + mark, "content_type", 1);
        feed(author, "talk", "content", "about zed" + mark, "content_type", 2);
        MainActivity main = discover();
        main.findViewById(R.id.btn_title_search).performClick();
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        EditText query = search.findViewById(R.id.seek_magnifying);
        // The query is upper case while the data is mixed or lower case, so each single hit also
        // shows that matching ignores case.
        query.setText("ZED" + mark);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int[] tags = {R.id.tv_tag_user, R.id.tv_tag_feed, R.id.tv_tag_discuss};
        Class<?>[] pages = {SearchResultUserView.class, SearchResultAnimationFeedsView.class, SearchResultDiscussFeedsView.class};
        // The expected single hit per tab: the user's nickname, then the animation's subject, then
        // the discussion's subject, "talk", which the content matched.
        String[] found = {"Zed" + mark, "dragon zed" + mark, "talk"};
        for (int page = 0; page < 3; page++) {
            search.findViewById(tags[page]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ListView list = pageList(search.findViewById(R.id.vp), pages[page]);
            waitFor("page " + page, () -> list.getAdapter() != null);
            assertEquals(1, list.getAdapter().getCount());
            Object hit = list.getAdapter().getItem(0);
            // User pages hold SearchResultUserBean hits and both feed pages hold
            // SearchResultFeedsBean hits, so the item's type picks which field to compare.
            assertEquals(found[page], hit instanceof SearchResultUserBean.HitsBeanX.HitsBean
                    ? ((SearchResultUserBean.HitsBeanX.HitsBean) hit).get_source().getNickname()
                    : ((SearchResultFeedsBean.HitsBeanX.HitsBean) hit).get_source().getSubject());
        }
    }

    @Test
    public void findFriendsFollowsUnfollowsAndSearchesByNickname() throws Exception {
        Map<String, Object> me = login();
        String author = user("Zed" + mark);
        user("Other" + mark);
        // The new user needs a feed to become active, which the comment below on recommendation
        // order relies on.
        feed(author, "s" + mark);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TitleBar) fragment(main, CircleFragment.class).getView().findViewById(R.id.title_bar)).getRightLayout().performClick();
        SearchFriendActivity friends = Robolectric.buildActivity(SearchFriendActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = friends.findViewById(R.id.lv);
        waitFor("recommended", () -> list.getAdapter() != null);
        // the newest active user comes first
        TextView button = list.getChildAt(0).findViewById(R.id.btn_attention);
        assertEquals("Zed" + mark, ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        HotIpRecommend.DatasBean recommended = (HotIpRecommend.DatasBean) list.getAdapter().getItem(0);
        button.performClick();
        // The follow button updates the recommended bean's flag, so the test waits on that flag
        // before it checks the label and the follows row.
        waitFor("followed", recommended::isIs_follow);
        assertEquals(friends.getString(R.string.cancel_attention), button.getText().toString());
        assertNotNull(row("follows", me.get("gid") + ":" + author));
        button.performClick();
        waitFor("unfollowed", () -> !recommended.isIs_follow());
        // After unfollowing, the button shows the follow label again and the follows row is gone.
        assertEquals("+关注", button.getText().toString());
        assertNull(row("follows", me.get("gid") + ":" + author));

        friends.findViewById(R.id.discover_layout_btn).performClick();
        SeekResultActivity seek = Robolectric.buildActivity(SeekResultActivity.class, shadowOf(friends).getNextStartedActivity()).setup().get();
        EditText nickname = seek.findViewById(R.id.seek_magnifying);
        ListView hits = seek.findViewById(R.id.seek_list_view);
        nickname.setText("zed" + mark);
        // Nickname search needs no editor action; typing "zed" finds "Zed" by itself, and "Other"
        // is not matched.
        waitFor("hits", () -> hits.getAdapter().getCount() > 0);
        assertEquals(1, hits.getAdapter().getCount());
        hits.performItemClick(null, 0, 0);
        Intent person = shadowOf(seek).getNextStartedActivity();
        assertEquals(PersonHomePageActivity.class.getName(), person.getComponent().getClassName());
        // A hit opens PersonHomePageActivity with the user's gid under "key_uid".
        assertEquals(author, person.getStringExtra("key_uid"));

        // an empty nickname asks nothing and clears the list
        int asked = backend.requests().size();
        nickname.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hits.getAdapter().getCount());
        assertFalse(backend.requests().subList(asked, backend.requests().size()).contains("GET /_search"));
    }

    /** Logs a new user in through the app's remembered-login (exkey) path; login isn't the job here. */
    private Map<String, Object> login() throws Exception {
        Map<String, Object> me;
        synchronized (backend.store) {
            // The phone number is "139" followed by 10000000 plus a random value below 89999999,
            // which keeps it at eight digits: 0 gives 13910000000.
            me = PassportRoutes.newUser(backend.store, "139" + (10000000 + new Random().nextInt(89999999)), "", "me" + mark);
            // An exkey is saved as the current account's key, so the token load logs in as this
            // user without any password screen.
            UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey(PassportRoutes.newExkey(backend.store, me));
        }
        TokenIdUtils.getInstance().loadTokenID();
        // Login is complete once the app's current uid equals the new user's gid.
        waitFor("login", () -> me.get("gid").equals(UserInfoData.getCurrentUid()));
        return me;
    }

    private static String user(String nickname) {
        synchronized (backend.store) {
            // Makes a user with only a nickname and returns its gid.
            return (String) PassportRoutes.newUser(backend.store, "", "", nickname).get("gid");
        }
    }

    private static Map<String, Object> feed(String uid, String subject, Object... fields) {
        synchronized (backend.store) {
            // Defaults for every feed: the subject, empty content and a cover image URL. The
            // caller's fields are merged after them, so the same keys override the defaults.
            Map<String, Object> row = Json.obj("subject", subject, "content", "", "content_cover", "http://img.appvendor.example/c.png");
            row.putAll(Json.obj(fields));
            return Social.createFeed(backend.store, uid, row);
        }
    }

    private static Object row(String table, String id) {
        synchronized (backend.store) {
            return backend.store.row(table, id);
        }
    }

    private static String id(Map<String, Object> feed) {
        return (String) feed.get("feed_id");
    }

    /**
     * Builds a visible MainActivity and switches to the discover tab, idling the main looper so
     * that the tab's fragments are attached.
     */
    private static MainActivity discover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only framework fragments registered with the activity's FragmentManager are searched,
        // and the first instance of the type wins.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView pageList(ViewGroup pager, Class<?> type) {
        // Only the pager's direct children are searched; the list is the lv view inside the first
        // page of the given view class.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i).findViewById(R.id.lv);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String subject(ListView list, int position) {
        return ((FeedBean) list.getAdapter().getItem(position)).getSubject();
    }

    /** Drags the refresh layout by dy pixels (negative: up, loading more). */
    private static void pull(View srl, float dy) {
        // All events share the down time t and are stamped 10 ms apart.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The touch goes down at the centre and then moves a third, two thirds and all of dy;
            // UP uses min(4, 3), so it lifts where the last move ended. With dy = -600 the moves
            // land 200, 400 and 600 px above the centre.
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], srl.getWidth() / 2f, srl.getHeight() / 2f + dy * Math.min(i, 3) / 3, 0));
        }
    }
}
