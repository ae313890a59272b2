/*
 * Tests the feed detail page. Each test builds its data in the backend's store through
 * DetailTestCase, and most open the page the way the app does. The tests cover video layout and
 * orientation, paged comments, and sending, replying to and deleting comments. They check that an
 * anonymous viewer is sent to log in, that like, follow, vote and topic collect work, and that a
 * vote the server refuses is rolled back. They also cover the remake, remix, comic and GIF popups,
 * including saving a GIF file. Finally, they cover how LargeImgView handles a short bitmap,
 * opening by web link, and a deleted feed.
 */
package com.zendatia.app.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.AppEntry;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.view.LargeImgView;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.videoplay.ImageViewActivity;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.backend.FeedRoutes;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest extends DetailTestCase {
    @Test
    public void openedFeedPlaysItsVideoAndShowsAuthorCountsAndPagedComments() throws Exception {
        // Starts with no session, so the page is viewed anonymously; the share sheet checked below
        // depends on that.
        UserInfoData.clean();
        String video = "http://video.appvendor.example/v/" + mark + ".mp4";
        // Registers a 60000 ms duration for the URL so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Map<String, Object> author = user("a"), fan = user("f");
        Map<String, Object> feed = feed(author, "video", video);
        String feedId = (String) feed.get("feed_id");
        synchronized (backend.store) {
            Social.toggle(backend.store, "likes", "feed_id", feedId, "uid", (String) fan.get("gid"), true);
            // Writes 21 comments, c0 through c20, which is one more than fits on a first page of
            // 20.
            for (int i = 0; i < 21; i++) {
                FeedRoutes.createComment(backend.store, feedId, (String) fan.get("gid"), "c" + i, null);
            }
        }
        VideoPlayActivity page = open(feedId);
        assertEquals(Arrays.asList("a" + mark, "s" + mark, "1"), Arrays.asList(text(page, R.id.circle_text_username), text(page, R.id.title), text(page, R.id.circle_text_like)));
        assertEquals("评论  21", text(page, R.id.comment_text_sum));
        ListView list = (ListView) page.findViewById(R.id.comment_listview);
        // One header row plus the first 20 comments. The newest comes first, so row 1 is c20.
        assertEquals(1 + 20, list.getAdapter().getCount());
        assertEquals("c20", ((FeedBean) list.getAdapter().getItem(1)).getContent());
        MediaPlayer player = PYKVideoManager.instance().getMediaPlayer();
        waitFor("playing", player::isPlaying);
        View area = page.findViewById(R.id.video_player);
        int width = area.getWidth();
        // The player area is 16:9 plus one pixel. For example, a width of 480 gives 480 * 9 / 16 +
        // 1 = 271.
        assertEquals(width * 9 / 16 + 1, area.getLayoutParams().height);
        page.findViewById(R.id.pyk_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(View.GONE, page.findViewById(R.id.web_layout_relative).getVisibility());
        // Back while in full screen returns to portrait and restores the layout instead of
        // finishing the page, as the next lines check.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(Arrays.asList(View.VISIBLE, width * 9 / 16 + 1), Arrays.asList(page.findViewById(R.id.web_layout_relative).getVisibility(), area.getLayoutParams().height));
        assertFalse(page.isFinishing());
        // only its author may save the video from the share sheet
        page.findViewById(R.id.circle_layout_share).performClick();
        // The anonymous viewer gets six share targets and no entry for saving.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "微博", "QQ", "QQ空间", "分享二维码"), shareTitles());

        // pulling up at the list's end loads the older comments, then says there are no more
        pullUp(list, page.findViewById(R.id.srl_comment));
        // 22 rows is the header plus all 21 comments, so the oldest, c0, is the last row, index
        // 21.
        waitFor("page 2", () -> list.getAdapter().getCount() == 22);
        assertEquals("c0", ((FeedBean) list.getAdapter().getItem(21)).getContent());
        // A second pull, with nothing older left, shows the no-more toast instead of loading.
        pullUp(list, page.findViewById(R.id.srl_comment));
        waitFor("no more", () -> ShadowToast.showedToast(page.getString(R.string.toast_nomore_comment)));
    }

    @Test
    public void commentsAreSentRepliedToAndDeletedButNotWhenEmpty() throws Exception {
        Map<String, Object> author = user("a"), me = user("m");
        String feedId = (String) feed(author).get("feed_id");
        String first;
        synchronized (backend.store) {
            // The first comment is by the feed's author, so its row offers reply and not delete to
            // me.
            first = (String) FeedRoutes.createComment(backend.store, feedId, (String) author.get("gid"), "hi" + mark, null).get("comment_id");
        }
        login(me);
        VideoPlayActivity page = open(feedId);
        ListView list = (ListView) page.findViewById(R.id.comment_listview);
        SendCommentView send = (SendCommentView) page.findViewById(R.id.send_comment_view);

        // Counts the comment POSTs so far, so the empty send can be shown to add none.
        int posts = Collections.frequency(backend.requests(), "POST /feeds/comment");
        send.getSend_comment_btn().performClick();
        // Runs the queued work so the toast for an empty comment has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(page.getString(R.string.toast_comment_cant_be_null)));
        assertEquals(posts, Collections.frequency(backend.requests(), "POST /feeds/comment"));

        send.getEdit_comment().setText("new" + mark);
        send.getSend_comment_btn().performClick();
        // Three rows: the header, the new comment in row 1 (newest first), and the author's
        // comment in row 2.
        waitFor("sent", () -> list.getAdapter().getCount() == 3);
        assertEquals("评论  2", text(page, R.id.comment_text_sum));
        // For comment rows, getFeed_id holds the comment's id, which is the key into the comments
        // table.
        Map<String, Object> sent = stored("comments", ((FeedBean) list.getAdapter().getItem(1)).getFeed_id());
        assertEquals(Arrays.asList("new" + mark, me.get("gid"), feedId), Arrays.asList(sent.get("content"), sent.get("uid"), sent.get("feed_id")));

        // a reply: the commenter's row, "回复"; its text carries the reply prefix
        list.getAdapter().getView(2, null, list).performClick();
        assertEquals(Arrays.asList("回复", "取消"), menu());
        clickMenu("回复");
        send.getEdit_comment().setText("re" + mark);
        send.getSend_comment_btn().performClick();
        waitFor("replied", () -> list.getAdapter().getCount() == 4);
        Map<String, Object> reply = stored("comments", ((FeedBean) list.getAdapter().getItem(1)).getFeed_id());
        assertEquals(first, reply.get("parent_id"));
        // The stored text is the reply prefix, the parent's author nickname, a full-width colon,
        // then the typed text.
        assertEquals(page.getString(R.string.reply_comment) + "a" + mark + "：re" + mark, reply.get("content"));

        // one's own comment offers deleting it
        list.getAdapter().getView(2, null, list).performClick();
        clickMenu("删除");
        waitFor("deleted", () -> list.getAdapter().getCount() == 3);
        assertEquals(null, stored("comments", (String) sent.get("comment_id")));
        // The count went from 2 to 3 with the reply and back to 2 after the delete.
        assertEquals("评论  2", text(page, R.id.comment_text_sum));
    }

    @Test
    public void likeFollowVoteAndCollectTheTopicAskAnonymousViewersToLogIn() throws Exception {
        // The anonymous start makes each of the four actions below go to LoginActivity.
        UserInfoData.clean();
        Map<String, Object> author = user("a"), me = user("m");
        String topicId = topic(author, feed(author));
        // A vote_priority of 4 is what the page shows as the vote number.
        String feedId = (String) feed(author, "activity", "fest", "activity_id", "A" + mark, "activity_title", "Fest", "vote_priority", 4).get("feed_id");
        // opened from the topic's episode strip, with the topic's id
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passing the topic id is what makes the topic's collect button appear.
        VideoPlayActivity.startVideoPlayActivity(main, feedId, topicId);
        VideoPlayActivity page = openStarted(main);
        assertEquals("4", text(page, R.id.tv_vote_number));
        for (int id : new int[]{R.id.circle_layout_like, R.id.rl_circle_attention, R.id.ll_vote, R.id.rl_anthology_collect}) {
            page.findViewById(id).performClick();
            // Each check takes its own intent off the queue, so one action's start cannot satisfy
            // the next check.
            assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }

        // The login happens while the page is open, and the clicks below use the new session.
        login(me);
        String uid = (String) me.get("gid");
        page.findViewById(R.id.circle_layout_like).performClick();
        waitFor("liked", () -> "1".equals(text(page, R.id.circle_text_like)));
        // Likes are keyed "feedId:uid", follows "uid:target", and favs "topicId:uid".
        assertEquals(uid, stored("likes", feedId + ":" + uid).get("uid"));
        page.findViewById(R.id.rl_circle_attention).performClick();
        waitFor("followed", () -> page.findViewById(R.id.rl_circle_attention).getVisibility() == View.GONE);
        assertEquals(author.get("gid"), stored("follows", uid + ":" + author.get("gid")).get("target"));

        // a vote the stand-in refuses (cast elsewhere meanwhile) is taken back
        synchronized (backend.store) {
            // Casts the vote in the store first, so the page's vote request is refused.
            Social.toggle(backend.store, "votes", "feed_id", feedId, "uid", uid, true);
        }
        page.findViewById(R.id.ll_vote).performClick();
        // The page raises the number to 5 before the server answers, then restores 4 and the
        // button text when it is refused.
        assertEquals("5", text(page, R.id.tv_vote_number));
        waitFor("vote refused", () -> "投票".equals(text(page, R.id.tv_vote_button)));
        assertEquals("4", text(page, R.id.tv_vote_number));
        synchronized (backend.store) {
            // Removing the vote lets the second attempt succeed, and the stored vote_priority
            // becomes 5.
            backend.store.table("votes").remove(feedId + ":" + uid);
        }
        page.findViewById(R.id.ll_vote).performClick();
        waitFor("voted", () -> stored("votes", feedId + ":" + uid) != null);
        assertEquals(Arrays.asList("已投票", "5", 5), Arrays.asList(text(page, R.id.tv_vote_button), text(page, R.id.tv_vote_number), stored("feeds", feedId).get("vote_priority")));

        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_anthology_collect).getVisibility());
        page.findViewById(R.id.rl_anthology_collect).performClick();
        waitFor("topic collected", () -> page.findViewById(R.id.rl_anthology_collect).getVisibility() == View.GONE);
        assertEquals(uid, stored("favs", topicId + ":" + uid).get("uid"));
    }

    @Test
    public void gifComicAndRemixPopupsAndRemakeOpenTheFeedsExtras() throws Exception {
        Map<String, Object> author = user("a");
        // A 32x24 GIF frame and a 40x300 comic strip, both encoded as blank PNGs.
        byte[] frame = png(32, 24), strip = png(40, 300);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip holds three entries, named 0, 1 and 2, each with the same frame.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (int i = 0; i < 3; i++) {
                out.putNextEntry(new ZipEntry(String.valueOf(i)));
                out.write(frame);
            }
        }
        // The backend serves both files under paths that carry the test's mark.
        backend.on("GET", "/gif/" + mark + ".zip", req -> zip.toByteArray());
        backend.on("GET", "/strip/" + mark + ".png", req -> strip);
        String feedId = (String) feed(author, "video", "http://video.appvendor.example/v/" + mark + ".mp4", "anim_id", "an" + mark, "remix", 1, "images", Arrays.asList("http://img.appvendor.example/gif/" + mark + ".zip"),
                "image_strip", "http://img.appvendor.example/strip/" + mark + ".png").get("feed_id");
        String older = (String) feed(author, "original_id", feedId).get("feed_id");
        String newer = (String) feed(author, "original_id", feedId).get("feed_id");
        // Three feeds point at the original, but only the two without a type appear in the remix
        // list below.
        feed(author, "original_id", feedId, "type", 2);
        // Logging in as the author is what adds the save entry to the share sheet.
        login(author);
        VideoPlayActivity page = open(feedId);

        page.findViewById(R.id.circle_layout_share).performClick();
        assertTrue(shareTitles().contains("保存到本地"));
        page.findViewById(R.id.circle_layout_remake).performClick();
        // The editor is started from the application context, so the wait peeks the application's
        // queue and not the page's.
        waitFor("editor", () -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AppEntry.class.getName(), shadowOf(page.getApplication()).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.layout_remake_video).performClick();
        // Advances 100 ms so the remix popup is shown and starts loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView remixes = (ListView) popup().findViewById(R.id.clv_remake);
        waitFor("remixes", () -> remixes.getAdapter() != null);
        assertEquals(2, remixes.getAdapter().getCount());
        remixes.performItemClick(null, 0, 0);
        // Row 0 opens the newer remix: the list runs newest first, and the next line confirms that
        // the ids sort in creation order.
        assertEquals(newer, shadowOf(page).getNextStartedActivity().getStringExtra("feed_id"));
        assertTrue(older.compareTo(newer) < 0);

        page.findViewById(R.id.layout_comic).performClick();
        ViewGroup scroll = (ViewGroup) popup().findViewById(R.id.scroll);
        // The strip is loaded once a LargeImgView is the last child of the scroll.
        waitFor("strip", () -> scroll.getChildAt(scroll.getChildCount() - 1) instanceof LargeImgView);
        scroll.getChildAt(scroll.getChildCount() - 1).performClick();
        // Tapping the strip opens the full comic page, built here from the intent it started.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ViewGroup whole = (ViewGroup) viewer.findViewById(R.id.scroll);
        waitFor("comic page", () -> whole.getChildAt(whole.getChildCount() - 1) instanceof LargeImgView);

        // each GIF plays its frames; a tap shares it as an encoded GIF, which "save" writes out
        page.findViewById(R.id.layout_gif).performClick();
        GridView grid = (GridView) popup().findViewById(R.id.gif_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        waitFor("frames", () -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewById(R.id.image).getBackground() instanceof AnimationDrawable);
        File dir = new File(PathUtils.getSaveGifPath());
        // Lists the save folder first, so the new file can be told apart from the old ones.
        List<String> before = Arrays.asList(dir.list());
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        waitFor("share sheet", () -> popup().findViewById(R.id.gv_share) != null);
        GridView sheet = (GridView) popup().findViewById(R.id.gv_share);
        // The last cell of the share sheet is the one that saves the GIF.
        sheet.performItemClick(null, sheet.getAdapter().getCount() - 1, 0);
        waitFor("gif saved", () -> dir.list().length > before.size());
        for (File saved : dir.listFiles()) {
            if (!before.contains(saved.getName())) {
                // Waits for more than six bytes, so the header can be read. The file must start
                // with the GIF89a signature.
                waitFor("gif written", () -> saved.length() > 6);
                assertEquals("GIF89a", new String(Files.readAllBytes(saved.toPath()), 0, 6, "US-ASCII"));
            }
        }
    }

    /** A comic no taller than one piece: the view cuts it without recycling the picture it was handed. */
    @Test
    public void aShortComicKeepsThePictureItWasHanded() throws Exception {
        // copy(..., false) returns an immutable bitmap, 300 pixels tall.
        Bitmap picture = Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        AtomicBoolean cut = new AtomicBoolean();
        // The override sets cut on the first invalidate, which is taken as the signal that the
        // pieces were cut.
        new LargeImgView(Robolectric.setupActivity(Activity.class)) {
            @Override
            public void invalidate() {
                super.invalidate();
                cut.set(true);
            }
        }.setImageBitmap(picture);
        waitFor("pieces cut", cut::get);
        assertFalse(picture.isRecycled());
    }

    @Test
    public void feedLinkOpensTheFeedAndADeletedFeedSaysSo() throws Exception {
        Map<String, Object> feed = feed(user("a"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://p1.appvendor.example/feeds?feedid=" + feed.get("feed_id")));
        // The link's host and path must resolve through the manifest to VideoPlayActivity.
        assertEquals(VideoPlayActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, link).setup().get();
        waitFor("detail", () -> ("s" + mark).equals(text(page, R.id.title)));
        // The loaded feed is also cached in the local database, where it is read back.
        assertEquals("c" + mark, MyDatabase.getInstance().getFeedBeanDao().proxyQueryFeedBean((String) feed.get("feed_id")).getContent());

        synchronized (backend.store) {
            // Marks the row deleted, so a second open of the same link shows the not-found view
            // and hides the player area.
            feed.put("is_deleted", true);
        }
        VideoPlayActivity gone = Robolectric.buildActivity(VideoPlayActivity.class, link).setup().get();
        View none = gone.findViewById(R.id.ncv);
        waitFor("deleted", () -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gone.findViewById(R.id.web_layout_relative).getVisibility());
    }

    private static List<String> shareTitles() {
        // Builds each sheet cell through getView with a null convertView and reads its title.
        GridView sheet = (GridView) popup().findViewById(R.id.gv_share);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < sheet.getAdapter().getCount(); i++) {
            titles.add(((TextView) sheet.getAdapter().getView(i, null, sheet).findViewById(R.id.tv_sns_title)).getText().toString());
        }
        return titles;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an all-black RGB image of the given size as PNG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }
}
