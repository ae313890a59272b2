/*
 * Robolectric tests that drive the discussion screens against the in-process backend in
 * `backend.store`. Each test logs in through `startLoggedIn`, seeds users, discussions and
 * comments straight into the store, then clicks, types and drags views. `waitFor` polls until the
 * store and the screen agree. The helpers below find list rows by feed id, read and click texts in
 * popups, walk the album picker and its permission screen, and fake a refresh drag. Writes to the
 * store take its monitor, the same lock the cached-page check holds to keep server answers
 * waiting.
 */
package com.zendatia.app.discussions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.activity.DiscussListActivity;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.feed.activity.PublishPicAndTextActivity;
import com.zendatia.app.application.feed.fragment.DiscussDetailFragment;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.backend.FeedRoutes;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest extends BackendTestCase {
    /**
     * Random base-36 suffix added to nicknames, subjects and the photo file name, so rows made by
     * this run can be told apart from other rows in the shared store.
     */
    private final String mark = Long.toString(Math.abs(new Random().nextLong()), 36);

    @Test
    public void articleLinkListsDiscussionsWithPicturesLikesSharesReportsAndLoadsMore() throws Exception {
        MainActivity main = startLoggedIn("reader");
        // The new user's `gid` is its uid, which `discussion` takes as the author.
        String author = (String) PassportRoutes.newUser(backend.store, phone(), "x", "author" + mark).get("gid");
        List<String> ids = new ArrayList<String>();
        // Twenty-one discussions, only the last (index 20) with two pictures. The test expects
        // `d20` on the first page and `d0` only after loading more, so 21 spans more than one
        // page.
        for (int i = 0; i < 21; i++) {
            ids.add(discussion(author, "d" + i + mark, i == 20 ? Arrays.asList("http://img.appvendor.example/a_64_48_.jpg",
                    "http://img.appvendor.example/b_64_48_.jpg") : new ArrayList<String>()));
        }
        // The "Article" turn starts `DiscussListActivity`, which `open` checks and then builds.
        ItemClickHelper.handleTurn(main, "Article", new HashMap<String, String>());
        DiscussListActivity list = open(main, DiscussListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.list_refresh);
        waitFor("first page", () -> index(lv, ids.get(20)) >= 0);
        assertEquals("讨论区", title(list));
        View row = row(lv, ids.get(20));
        // The picture grid gets one cell per stored image URL, 2 here.
        assertEquals(2, ((GridView) row.findViewById(R.id.gridView)).getAdapter().getCount());

        row.findViewById(R.id.ll_layout_like).performClick();
        // A like is stored under the key `feedId:uid`. `row` rebuilds the view from the adapter,
        // so the count read is the current one and not the stale view clicked above.
        waitFor("liked", () -> backend.store.row("likes", ids.get(20) + ":" + UserInfoData.getCurrentUid()) != null
                && "1".equals(text(row(lv, ids.get(20)), R.id.tv_text_like)));

        row.findViewById(R.id.ll_layout_share).performClick();
        assertTrue(((GridView) popup().findViewById(R.id.gv_share)).getAdapter().getCount() > 0);
        // On someone else's discussion the function menu offers report and cancel. On one's own it
        // offers delete instead, as the next test checks.
        row.findViewById(R.id.rl_layout_function).performClick();
        assertEquals(Arrays.asList("举报", "取消"), texts(popup()));
        clickText(popup(), "举报");
        waitFor("reported", () -> backend.store.first("reports", "feed_id", ids.get(20)) != null);

        // Before loading more, the oldest discussion is not in the adapter.
        assertEquals(-1, index(lv, ids.get(0)));
        lv.setSelection(lv.getCount() - 1);
        // Scrolling to the last row and running queued main-thread work comes before the upward
        // drag (negative dy), which asks for the next page.
        shadowOf(Looper.getMainLooper()).idle();
        pull(list.findViewById(R.id.srl), -400);
        waitFor("next page", () -> index(lv, ids.get(0)) >= 0);

        // the first page, not the one loaded last, is kept on the device: a new list shows it
        // before the (held up) server answers
        synchronized (backend.store) {
            // With the store's monitor held, any `d20` the new list shows comes from the device
            // copy. `d0` must be missing from it.
            ItemClickHelper.handleTurn(main, "Article", new HashMap<String, String>());
            ListView cached = (ListView) open(main, DiscussListActivity.class).findViewById(R.id.list_refresh);
            waitFor("cached page", () -> index(cached, ids.get(20)) >= 0);
            assertEquals(-1, index(cached, ids.get(0)));
        }
    }

    @Test
    public void myDiscussionsFromMePanelShowOnlyOwnAndDeleteRemovesOne() throws Exception {
        MainActivity main = startLoggedIn("owner");
        String me = UserInfoData.getCurrentUid();
        String other = discussion((String) PassportRoutes.newUser(backend.store, phone(), "x", "other" + mark).get("gid"),
                "other" + mark, new ArrayList<String>());
        String mine = discussion(me, "mine" + mark, new ArrayList<String>());
        // The me-panel entry opens the list of the current user's own discussions.
        main.findViewById(R.id.me_discussions).performClick();
        DiscussListActivity list = open(main, DiscussListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.list_refresh);
        waitFor("my list", () -> index(lv, mine) >= 0);
        assertEquals("我发起的讨论", title(list));
        // The other user's discussion is filtered out of this list.
        assertEquals(-1, index(lv, other));

        row(lv, mine).findViewById(R.id.rl_layout_function).performClick();
        assertEquals(Arrays.asList("删除", "取消"), texts(popup()));
        clickText(popup(), "删除");
        // The delete choice asks for confirmation; `tv_positive` confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Delete only sets `is_deleted` on the feed row. The row must also leave the list.
        waitFor("deleted", () -> Boolean.TRUE.equals(backend.store.row("feeds", mine).get("is_deleted")) && index(lv, mine) < 0);
        // With its only row gone, the list shows its no-content view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ncv).getVisibility());

        String later = discussion(me, "later" + mark, new ArrayList<String>());
        // A downward drag (positive dy) refreshes, and the newest discussion comes first at index
        // 0, which hides the no-content view again.
        pull(list.findViewById(R.id.srl), 400);
        waitFor("refreshed", () -> index(lv, later) == 0);
        assertEquals(View.GONE, list.findViewById(R.id.ncv).getVisibility());
    }

    @Test
    public void publishingTitleTwoTextsAndAPictureAddsItToMyList() throws Exception {
        MainActivity main = startLoggedIn("writer");
        String me = UserInfoData.getCurrentUid();
        main.findViewById(R.id.me_discussions).performClick();
        DiscussListActivity list = open(main, DiscussListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.list_refresh);
        // A user with no discussions sees the start-discussion panel, whose button opens the
        // publish screen.
        waitFor("empty list", () -> list.findViewById(R.id.rl_start_discuss).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_start_discuss).performClick();
        PublishPicAndTextActivity publish = open(list, PublishPicAndTextActivity.class);

        ((EditText) publish.findViewById(R.id.et_title)).setText("title " + mark);
        // Block 0 is the first text box below the title.
        type(block(publish, 0), "first " + mark);
        // @ a friend the writer follows, picked on the people screen
        String friend = (String) PassportRoutes.newUser(backend.store, phone(), "x", "friend" + mark).get("gid");
        synchronized (backend.store) {
            Social.toggle(backend.store, "follows", "uid", me, "target", friend, true);
        }
        publish.findViewById(R.id.iv_at).performClick();
        // The @ button starts the people screen for a result. It is built from that intent so it
        // gets the same extras.
        Intent asked = startedForResult(publish, MyFansAndAttentionActivity.class);
        MyFansAndAttentionActivity fans = Robolectric.buildActivity(MyFansAndAttentionActivity.class, asked).setup().get();
        ListView people = (ListView) fans.findViewById(R.id.lv);
        waitFor("people", () -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        people.performItemClick(null, 0, 0);
        // Running queued main-thread work lets the pick reach the publish screen's text box, which
        // the assertion below reads.
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (backend.store) { // other areas' tests rank users by their fans
            Social.toggle(backend.store, "follows", "uid", me, "target", friend, false);
        }
        // The picked name is inserted as `@nickname` followed by a space, right after the typed
        // text.
        assertEquals("first " + mark + "@friend" + mark + " ", block(publish, 0).getText().toString());
        publish.findViewById(R.id.iv_picture_choose).performClick();
        clickText(popup(), "从相册中选择");
        // Storage must read as mounted for the picker to list the photo written under DCIM/Camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickPhoto(publish, jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), 320, 240));
        // The 400 ms let the picture go into the content. The text box after it is then block 2,
        // which the following line types into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        type(block(publish, 2), "second " + mark);
        publish.findViewById(R.id.title_bar).findViewById(R.id.rl_title_right).performClick();

        waitFor("published", () -> backend.store.first("feeds", "subject", "title " + mark) != null);
        Map<String, Object> feed = backend.store.first("feeds", "subject", "title " + mark);
        assertEquals(me, feed.get("uid"));
        // The intro is the first text block with its trailing space gone, and `at_list` holds the
        // friend's nickname and uid.
        assertEquals("first " + mark + "@friend" + mark, feed.get("intro"));
        assertEquals(Arrays.asList(Json.obj("nickname", "friend" + mark, "uid", friend)), feed.get("at_list"));
        String image = (String) ((List<?>) feed.get("images")).get(0);
        // Stripping the image host leaves the path under which the uploaded file is stored in
        // `files`.
        String path = image.substring("http://img.appvendor.example".length());
        assertTrue(backend.store.row("files", path) != null);
        // The content HTML keeps the order of the screen: first text, an `img` tag with the
        // uploaded URL, then the second text.
        assertTrue(String.valueOf(feed.get("content")).matches(".*first " + mark + ".*<img src=\"" + image + "\">.*second " + mark + ".*"));
        waitFor("at the top of my list", () -> index(lv, (String) feed.get("feed_id")) == 0);
        assertEquals(View.VISIBLE, row(lv, (String) feed.get("feed_id")).findViewById(R.id.iv_discuss_preview_image).getVisibility());
        // The new row's preview fetches the uploaded picture, so the backend's request log shows a
        // GET of its path.
        waitFor("picture loaded", () -> backend.requests().contains("GET " + path));
    }

    @Test
    public void publishRefusesEmptyTitleOrTextAndShowsTheServersRefusal() throws Exception {
        MainActivity main = startLoggedIn("refused");
        PublishPicAndTextActivity.startPublishPicAndTextActivity(main);
        PublishPicAndTextActivity publish = open(main, PublishPicAndTextActivity.class);
        View send = publish.findViewById(R.id.title_bar).findViewById(R.id.rl_title_right);
        // With the title focused, the @ button is refused with a toast instead of opening the
        // people screen.
        shadowOf(publish).setCurrentFocus(publish.findViewById(R.id.et_title));
        publish.findViewById(R.id.iv_at).performClick();
        waitFor("no @ in the title", () -> ShadowToast.showedToast(publish.getString(R.string.toast_title_cant_at)));
        // An empty title and one of only spaces both count as no title. A real title with no body
        // text gives the no-content toast.
        for (String title : new String[]{"", "  ", "refused " + mark}) {
            ((EditText) publish.findViewById(R.id.et_title)).setText(title);
            // Clearing the toasts first keeps one shown in an earlier round from passing this
            // round's check.
            ShadowToast.reset();
            send.performClick();
            String toast = publish.getString(title.equals("refused " + mark) ? R.string.toast_no_content : R.string.toast_no_title);
            waitFor(toast, () -> ShadowToast.showedToast(toast));
        }

        // the session ended on the server: the publish is refused and the screen offers to retry
        type(block(publish, 0), "text " + mark);
        synchronized (backend.store) {
            // Clearing the token's uid ends the session on the server side while the app still
            // holds the token.
            backend.store.row("tokens", UserInfoData.getUserToken()).put("uid", null);
        }
        send.performClick();
        waitFor("failure dialog", () -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        // The failure dialog's title is read from its content view.
        assertEquals(publish.getString(R.string.dialog_publish_failed), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_title));
        assertEquals(null, backend.store.first("feeds", "subject", "refused " + mark));

        // cancelled, the session back, a picture added later is only uploaded: nothing goes out unasked
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        // The file count is read, with the session restored, under the same lock, so the wait
        // below sees only the upload the picture pick makes.
        int files;
        synchronized (backend.store) {
            backend.store.row("tokens", UserInfoData.getUserToken()).put("uid", UserInfoData.getCurrentUid());
            files = backend.store.table("files").size();
        }
        publish.findViewById(R.id.iv_picture_choose).performClick();
        clickText(popup(), "从相册中选择");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pickPhoto(publish, jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), 320, 240));
        waitFor("picture uploaded", () -> backend.store.table("files").size() > files);
        quiet();
        // The session is back and a file was uploaded, yet no feed was stored: picking a picture
        // does not resend the refused publish.
        assertEquals(null, backend.store.first("feeds", "subject", "refused " + mark));
    }

    @Test
    public void detailShowsBodyAuthorAndCommentsTakesCommentsAndLikesAndBridgesThePage() throws Exception {
        MainActivity main = startLoggedIn("viewer");
        String author = (String) PassportRoutes.newUser(backend.store, phone(), "x", "writer" + mark).get("gid");
        String id = discussion(author, "topic " + mark, new ArrayList<String>());
        synchronized (backend.store) {
            // The comment is written straight into the store before the detail screen first loads.
            FeedRoutes.createComment(backend.store, id, author, "hello " + mark, null);
        }
        ItemClickHelper.handleTurn(main, "Article", new HashMap<String, String>());
        DiscussListActivity list = open(main, DiscussListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.list_refresh);
        waitFor("list", () -> index(lv, id) >= 0);
        // Tapping the row, by its view and position, opens the detail screen.
        lv.performItemClick(row(lv, id), index(lv, id), 0);
        FeedPicAndTextActivity detail = open(list, FeedPicAndTextActivity.class);
        waitFor("detail", () -> ("topic " + mark).equals(title(detail)));
        assertEquals("writer" + mark, text(detail.getWindow().getDecorView(), R.id.tv_text_username));
        WebView wv = (WebView) detail.findViewById(R.id.wv);
        // The web view is given the stored content HTML unchanged, through `loadDataWithBaseURL`.
        assertEquals(backend.store.row("feeds", id).get("content"), shadowOf(wv).getLastLoadDataWithBaseURL().data);
        ListView comments = (ListView) detail.findViewById(R.id.lv);
        // The seeded comment is item 1 of the comments adapter.
        assertEquals("hello " + mark, ((FeedBean) comments.getAdapter().getItem(1)).getContent());

        SendCommentView send = (SendCommentView) detail.findViewById(R.id.send_comment_view);
        send.getEdit_comment().setText("nice " + mark);
        send.getSend_comment_btn().performClick();
        waitFor("comment stored and shown", () -> backend.store.first("comments", "content", "nice " + mark) != null
                && comments.getAdapter().getCount() == 3);
        detail.findViewById(R.id.ll_layout_like).performClick();
        waitFor("liked, in the list too", () -> backend.store.row("likes", id + ":" + UserInfoData.getCurrentUid()) != null
                && "1".equals(text(row(lv, id), R.id.tv_text_like)));
        // The list row, rebuilt through `row`, shows both comments: the seeded one and the one
        // just sent.
        assertEquals("2", text(row(lv, id), R.id.tv_text_comment));

        // the page's script bridge: an author link opens the person page, type 2 asks for the @ list
        DiscussDetailFragment.JavaScriptInterface js = (DiscussDetailFragment.JavaScriptInterface) shadowOf(wv).getJavascriptInterface("JSInterface");
        js.startFunction("{\"type\":1,\"uid\":\"" + author + "\"}");
        assertEquals(PersonHomePageActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        js.startFunction("{\"type\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is a `javascript:` URL calling `atListOnEvent` with the list as a JSON
        // string, empty here.
        assertEquals("javascript:atListOnEvent(\"[]\")", shadowOf(wv).getLastLoadedUrl());

        // a deleted discussion
        FeedPicAndTextActivity.startFeedPicAndTextActivity(main, id + "0");
        FeedPicAndTextActivity gone = open(main, FeedPicAndTextActivity.class);
        waitFor("deleted", () -> gone.findViewById(R.id.ncv).getVisibility() == View.VISIBLE);
        assertEquals(gone.getString(R.string.no_content_text_discuss_feed_delete), text(gone.findViewById(R.id.ncv), R.id.tv_no_content));
    }

    // ----- helpers -----

    /**
     * Opens the launcher screen of the started app (logged out, with its anonymous token) and logs
     * that token in as a new user the way the exkey login does (login isn't the job here).
     */
    private MainActivity startLoggedIn(String nickname) throws Exception {
        // Setting up `MainActivity` first gives the app its anonymous token, which is then tied to
        // the new user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> user = PassportRoutes.newUser(backend.store, phone(), "x", nickname + mark);
        String token = UserInfoData.getUserToken();
        synchronized (backend.store) {
            // Pointing the token row at the new user's `gid` makes the server treat every later
            // request with this token as that user's.
            backend.store.row("tokens", token).put("uid", user.get("gid"));
        }
        String json = Json.GSON.toJson(PassportRoutes.loginResult(user, token, PassportRoutes.newExkey(backend.store, user), "exkey"));
        // The login result is written with the backend's Gson and read back with the app's, so
        // `UserInfoData` is filled as an exkey login would fill it.
        UserInfoData.init(GsonHelper.getGsonInstance().fromJson(json, LoginDataBean.LoginResult.class));
        return main;
    }

    /**
     * Builds an 11-digit number: "137" plus eight zero-padded random digits, for example 4821
     * gives "13700004821".
     */
    private static String phone() {
        return "137" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A discussion by uid, as a publish stores it. */
    private String discussion(String uid, String subject, List<String> images) {
        synchronized (backend.store) {
            // Stores a `content_type` 2 feed whose HTML puts the subject in a title div and whose
            // intro is "intro " plus the subject. It returns the new `feed_id`.
            return (String) Social.createFeed(backend.store, uid, Json.obj("content_type", 2, "subject", subject,
                    "intro", "intro " + subject, "images", images, "at_list", new ArrayList<Object>(),
                    "content", "<div class=\"template\"><div class=\"title\">" + subject + "</div></div>")).get("feed_id");
        }
    }

    /** The activity from started last, checked to be cls, created and resumed. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // `getNextStartedActivity` takes the intent off the start queue, so each start can be
        // opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Running 200 ms of delayed main-thread work lets the screen's first posted tasks run
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static int index(ListView lv, String feedId) {
        // Returns -1 when the adapter is not set yet or holds no such feed. Items that are not
        // `FeedBean`, such as headers, are passed over.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof FeedBean && feedId.equals(((FeedBean) item).getFeed_id())) {
                return i;
            }
        }
        return -1;
    }

    /** The row view of feedId, made by the list's adapter. */
    private static View row(ListView lv, String feedId) {
        // A null convert view makes the adapter build a fresh row from its current data. Callers
        // check first that the feed is in the list.
        return lv.getAdapter().getView(index(lv, feedId), null, lv);
    }

    private static String title(Activity activity) {
        return text(activity.findViewById(R.id.title_bar), R.id.tv_title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // The latest popup window shown anywhere in the app, such as the share or function menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The texts of the shown TextViews under root, in order. */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // A hidden view adds nothing, nor do its children. Otherwise texts come in depth-first
        // order, a parent's before its children's.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        } else if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the shown TextView with text under root. */
    private static boolean clickText(View root, String text) {
        // Search is depth-first over shown views only, and the first match is the one clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        } else if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            // Running queued main-thread work lets what the click posted happen before the caller
            // goes on.
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The text block at index of the publish screen's content (after the title and its divider). */
    private static EditText block(Activity publish, int index) {
        // Children 0 and 1 of the content layout are the title and its divider, hence the offset
        // of 2.
        return (EditText) ((ViewGroup) publish.findViewById(R.id.ll_content_all)).getChildAt(index + 2);
    }

    /** Types text at the end of box, which gets the focus as a tap gives it. */
    private static void type(EditText box, String text) {
        // The screen's own focus and the shadow's current focus are both set, since the @ check
        // reads the focused view, as the refusal test shows for the title.
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box);
        box.setText(text);
        // The caret goes to the end, where an inserted @ name should land.
        box.setSelection(text.length());
    }

    /** The intent activity started last for a result of cls (starts of other screens are passed over). */
    private static Intent startedForResult(Activity activity, Class<? extends Activity> cls) {
        Intent intent;
        // Intents started for a result of other classes are dropped until one for `cls` comes up.
        do {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Picks photo in the album picker that activity opened, granting the storage permission it asks for. */
    private static void pickPhoto(Activity activity, File photo) {
        Intent asked = startedForResult(activity, ImagePickerActivity.class);
        // The picker first starts the permission screen for a result, which must come back before
        // it lists photos.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, asked).setup().get();
        Intent ask = startedForResult(picker, PermissionsActivity.class);
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow application and then reported to the screen,
        // which sets its result from it.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The permission screen's result is handed back to the picker, as the platform would on
        // return.
        shadowOf(picker).receiveResult(ask, shadowOf(permissions).getResultCode(), shadowOf(permissions).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) picker.findViewById(R.id.grid_view);
        // The written photo is expected at position 1 of the grid. Clicking it sets the picker's
        // result, which is forwarded to the asking screen.
        assertEquals(photo.getPath(), grid.getAdapter().getItem(1));
        grid.performItemClick(null, 1, 1);
        shadowOf(activity).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A width x height JPEG photo in dir. */
    private File jpeg(File dir, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, mark + ".jpg");
        // Writes an all-black RGB image of the given size as JPEG, named from `mark` so each run's
        // photo is distinct.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Drags the refresh layout by dy pixels (negative: up, loading more). */
    private static void pull(View srl, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = srl.getWidth() / 2f;
        float y = srl.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 10 ms apart at the center's x. y moves by 0, half of dy, then dy for the
            // last move and the lift. For dy -400 that is y, y-200, y-400, y-400.
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
        }
    }
}
