/*
 * Tests a feed's video, first played inline on its circle card and then full screen. The feed's
 * URL is registered with ShadowMediaPlayer, and every shadow player created is collected, so each
 * playback can be checked. Moving the main looper's clock drives the 3-second view count and the
 * end of the video, which brings up the replay offer. Tapping full screen starts
 * FullScreenPlayActivity with the URL. The inline player goes back to IDLE, and the newest player
 * starts on the same source.
 */
package com.zendatia.app.circle;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.discover.activity.FullScreenPlayActivity;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: a card's video plays inline through MediaPlayer, then full screen in FullScreenPlayActivity. */
@RunWith(RobolectricTestRunner.class)
public class FeedVideoTest extends CircleTestCase {

    @Test
    public void inlinePlayThenFullScreen() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> feed = feed(me, "clip");
        DataSource video = DataSource.toDataSource((String) feed.get("video"));
        // ShadowMediaPlayer accepts only data sources with registered info. This gives the URL a
        // 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every shadow player as it is created, so the full-screen one can be taken as
        // the last in the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        login(me);
        MainActivity main = circleTab();
        waitFor("the card", () -> card(main, feed) != null);
        FeedListItemView card = card(main, feed);

        card.findViewById(R.id.iv_video_play).performClick();
        // Robolectric's network is mobile data: the app asks once before playing
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // The card plays through the manager's single MediaPlayer, so its shadow is the inline
        // player.
        ShadowMediaPlayer inline = shadowOf(PYKVideoManager.instance().getMediaPlayer());
        waitFor("inline play", () -> video.equals(inline.getDataSource()) && inline.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(View.GONE, card.findViewById(R.id.iv_video_picture_preview).getVisibility());
        // past 3 s of play the view is counted once, on the card and in the stand-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The feed map is read directly, so the wait passes once the count is written into that
        // row.
        waitFor("the view counted", () -> Integer.valueOf(1).equals(feed.get("visit_count")));
        assertEquals("1人看过", text(card, R.id.tv_visit_count));
        // at the end the card offers a replay, which plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the replay offer", () -> card.findViewById(R.id.rl_video_complete).getVisibility() == View.VISIBLE);
        Thread.sleep(500); // taps closer than 500 ms count as one (CommonUtil.fastClick)
        card.findViewById(R.id.ll_video_load_again).performClick();
        waitFor("playing again", () -> inline.getState() == ShadowMediaPlayer.State.STARTED);

        card.getSuperVideoPlayer().findViewById(R.id.pyk_fullscreen).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        waitFor("the full screen page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(feed.get("video"), intent.getStringExtra("VIDEO"));
        // Handing over to full screen resets the inline player to IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, inline.getState());
        FullScreenPlayActivity full = Robolectric.buildActivity(FullScreenPlayActivity.class, intent).setup().visible().get();
        SuperVideoPlayer player = full.findViewById(R.id.superVideoPlayer);
        waitFor("full screen play", () -> player.getmCurrentStatus() == SuperVideoPlayer.STATUS_PLAYING);
        // The full-screen page creates its own player, which is the most recently created one.
        ShadowMediaPlayer fullPlayer = players.get(players.size() - 1);
        assertEquals(video, fullPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, fullPlayer.getState());
    }
}
