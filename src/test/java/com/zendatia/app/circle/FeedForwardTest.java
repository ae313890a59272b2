/*
 * Tests forwarding a followed friend's feed from its circle card. The share popup opens a forward
 * editor, which prefills the original's text. The test checks that editor's character counter and
 * its "@" chooser, which inserts a name at the cursor. The stored forward row is checked for
 * author, original, content and mentions. The forward's detail page is then opened, and a like and
 * a comment made there must update the circle card. A final pull finds no more comments.
 */
package com.zendatia.app.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.activity.FeedForwardDetailActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.backend.FeedRoutes;
import com.zendatia.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J41: forwarding a feed from its card (share sheet -> TranspondView) and the forward's page. */
@RunWith(RobolectricTestRunner.class)
public class FeedForwardTest extends CircleTestCase {

    static PopupWindow popup() {
        // Each click that opens a popup replaces what this returns, so each call gets the most
        // recently opened window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void forwardFromTheCardThenOpenTheForward() throws Exception {
        Map<String, Object> me = user("me");
        Map<String, Object> friend = user("friend");
        follow(me, friend);
        Map<String, Object> friendFeed = feed(friend, "walk");
        login(me);
        MainActivity main = circleTab();
        waitFor("the card", () -> card(main, friendFeed) != null);

        card(main, friendFeed).findViewById(R.id.circle_layout_share).performClick();
        // After this click, popup() gives the forward editor instead of the share sheet.
        popup().getContentView().findViewById(R.id.btn_share_to_zendatia).performClick();
        View transpond = popup().getContentView();
        EditText edit = transpond.findViewById(R.id.et_transpond);
        // The prefill is " //@", the author's nickname, a space, then the original text: "
        // //@friend" + " walk text".
        assertEquals(" //@friend walk text", edit.getText().toString());
        // 100 characters are one too many: the counter goes below 0 and nothing is sent
        edit.setText(new String(new char[100]).replace('\0', 'a'));
        // The counter shows the characters left, so a length of 100 shows "-1".
        assertEquals("-1", text(transpond, R.id.tv_limit_num));
        transpond.findViewById(R.id.tv_transpond).performClick();
        waitFor("the limit's toast", () -> ShadowToast.showedToast("字数超出限制"));
        // backend.requests() records calls as "METHOD path" strings, so this checks that no
        // forward reached the backend.
        assertFalse(backend.requests().contains("POST /feeds/forward"));

        // "@ a friend" picks from the people one follows and puts the name in at the cursor
        edit.setText("nice //@friend walk text");
        // The cursor goes after "nice " (5 characters), so the chosen name lands there: "nice " +
        // "@friend " + "//@friend walk text".
        edit.setSelection(5);
        transpond.findViewById(R.id.btn_at_friend).performClick();
        // The chooser is built from the intent the "@" button started, and next() consumes that
        // intent.
        MyFansAndAttentionActivity chooser = Robolectric.buildActivity(MyFansAndAttentionActivity.class, next(main)).setup().get();
        ListView people = chooser.findViewById(R.id.lv);
        // Exactly one row is expected, because me follows only friend.
        waitFor("the people I follow", () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);
        assertEquals("nice @friend //@friend walk text", edit.getText().toString());
        transpond.findViewById(R.id.tv_transpond).performClick();
        // The forward is newer than the original, so it comes first, giving two ids whose first is
        // not the friend's feed.
        waitFor("the forward on top of the circle", () -> ids(main).size() == 2
                && !ids(main).get(0).equals(friendFeed.get("feed_id")));
        // The id read from the list is used to read the forward's row straight from the store.
        Map<String, Object> forward = backend.store.row("feeds", ids(main).get(0));
        assertEquals(me.get("gid"), forward.get("uid"));
        assertEquals(friendFeed.get("feed_id"), forward.get("original_id"));
        assertEquals("nice @friend //@friend walk text", forward.get("content"));
        Map<String, Object> at = Json.obj("nickname", "friend", "uid", friend.get("gid"));
        // The name appears twice in at_list: once from the inserted "@friend" and once from the
        // "//@friend" prefix.
        assertEquals(Arrays.asList(at, at), forward.get("at_list"));
        // The forward's card names the author of the original, not the person who forwarded it.
        assertEquals("friend", text(card(main, forward), R.id.tv_original_author));

        // its page shows it with its comments
        FeedRoutes.createComment(backend.store, (String) forward.get("feed_id"), (String) friend.get("gid"), "first", null);
        FeedRoutes.createComment(backend.store, (String) forward.get("feed_id"), (String) me.get("gid"), "second", null);
        // Clicking the tab again makes the circle fetch again, and the wait confirms the comment
        // count reached 2.
        main.findViewById(R.id.tab_circle).performClick();
        waitFor("the circle reloaded", () -> card(main, forward) != null && "2".equals(text(card(main, forward), R.id.circle_text_comment)));
        card(main, forward).findViewById(R.id.ll_feed_list_item_view).performClick();
        FeedForwardDetailActivity page = Robolectric.buildActivity(FeedForwardDetailActivity.class, next(main)).setup().visible().get();
        ListView comments = page.findViewById(R.id.lv);
        // The list holds one row more than there are comments: 2 + 1 = 3 here, and 4 after the
        // third comment below.
        waitFor("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 3);
        assertEquals("评论  2", text(page.getWindow().getDecorView(), R.id.comment_text_sum));
        assertEquals("nice @friend //@friend walk text", text(page.getWindow().getDecorView(), R.id.tv_feed_text_content));
        // a like and a comment there reach the circle's card too (FeedLikeNotify, FeedCommentNotify)
        page.findViewById(R.id.fliv).findViewById(R.id.circle_layout_like).performClick();
        ((EditText) page.findViewById(R.id.edit_comment)).setText("third");
        page.findViewById(R.id.send_comment_btn).performClick();
        // Both counts are read from the circle card in MainActivity, not from the detail page.
        waitFor("the circle's card updated", () -> "1".equals(text(card(main, forward), R.id.circle_text_like))
                && "3".equals(text(card(main, forward), R.id.circle_text_comment)));
        assertEquals(4, comments.getAdapter().getCount());
        // pulling up asks for the comments older than the last one shown: there are none
        toEnd(comments);
        // A negative dy drags upward, which asks for more comments.
        pull(page.findViewById(R.id.srl), -400);
        waitFor("no more comments", () -> ShadowToast.showedToast(page.getString(R.string.toast_nomore_comment)));
        // The count is unchanged because the older-comments request returned nothing.
        assertEquals(4, comments.getAdapter().getCount());
    }
}
