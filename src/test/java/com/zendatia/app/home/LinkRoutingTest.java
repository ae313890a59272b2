/*
 * Robolectric tests of the routing done by ItemClickHelper. For each link kind passed to
 * handleTurn or handleTurnEvent, the next started activity must be the expected screen and carry
 * the expected value, as checked by assertStarted. A table drives the handleTurn cases. The event
 * variant and the QR-login case follow, the latter depending on the saved account code.
 * HomePageTest and ScanTest import assertStarted from here.
 */
package com.zendatia.app.home;

import android.content.Intent;

import com.zendatia.app.AppEntry;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.application.feed.activity.DiscussListActivity;
import com.zendatia.app.application.feed.activity.FeedForwardDetailActivity;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.activity.FeedsCateListActivity;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.application.user.activity.QrcodeLoginActivity;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest extends BackendTestCase {

    /** J22: every link kind of handleTurn / handleTurnEvent starts its screen with its values. */
    @Test
    public void eachLinkKindOpensItsScreen() throws Exception {
        // The user from login() stays logged in until UserInfoData.clean() at the end.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds the link kind, the parameter key (null for none), the value put under
        // that key and looked for in what starts, and the expected activity, with null meaning a
        // view intent. With a null key the value is not passed but is still expected, e.g.
        // "type_comment" for CommentList; a null value skips the content check.
        Object[][] links = {
                {"WebView", "url", "http://www.app.example/help", WebViewActivity.class},
                {"Upgrade", "url", "http://www.app.example/app.apk", null},
                {"StartFestival", "activity", "2017chunjie", com.zendatia.app.home.HomeRemakeMoreActivity.class},
                {"StartFeedsDetail", "feedid", "f1", VideoPlayActivity.class},
                {"CommentList", null, "type_comment", ListActivity.class},
                {"LikeList", null, "type_like", ListActivity.class},
                {"AtList", null, "type_at", ListActivity.class},
                {"FolllowMeList", null, "state_fans", MyFansAndAttentionActivity.class},
                {"StartSpecial", "feedid", "f2", TopicInfoPageActivity.class},
                {"FeedsItem", "item_id", "hot", FeedsCateListActivity.class},
                {"SpecialsItem", "item_id", "specials", ListActivity.class},
                {"Article", null, null, DiscussListActivity.class},
                {"DiscoverUser", "userId", "u1", PersonHomePageActivity.class},
                {"StartForward", "feedid", "f3", FeedForwardDetailActivity.class},
                {"StartArticle", "feedid", "f4", FeedPicAndTextActivity.class},
                {"StartActivity", "feedid", "f5", FeedPicAndTextActivity.class},
                {"StartFestivalDonghua", "animid", "a6", AppEntry.class},
                {"StartMakeAnim", "themeId", "t7", AppEntry.class},
                {"NoSuchLink", null, null, PermissionsActivity.class},
        };
        // assertStarted takes the next intent from a queue, so each link must have started its
        // screen before the next row runs, or later rows compare against the wrong intent.
        for (Object[] link : links) {
            Map<String, String> param = new HashMap<>();
            if (link[1] != null) {
                param.put((String) link[1], (String) link[2]);
            }
            ItemClickHelper.handleTurn(main, (String) link[0], param);
            assertStarted((String) link[0], (Class<?>) link[3], (String) link[2]);
        }
        // Default is checked through the selected tab of MainActivity rather than through a
        // started screen.
        ItemClickHelper.handleTurn(main, "Default", new HashMap<String, String>());
        assertEquals(MainActivity.TAB_DISCOVER, main.getCurrentIndex());

        // The remake event must pass its animation id a8 to AppEntry; the visit request arrives
        // later, hence the wait.
        ItemClickHelper.handleTurnEvent(main, "StartFestivalDonghua", "f8", "a8", "2017chunjie", "");
        assertStarted("event remake", AppEntry.class, "a8");
        waitFor("visit counted", () -> backend.requests().contains("GET /feeds/incrVisit"));
        // Here the festival value reaches the intent as id=2018.
        ItemClickHelper.handleTurnEvent(main, "StartFestival", "f9", "", "2018", "t");
        assertStarted("event page", com.zendatia.app.home.HomeRemakeMoreActivity.class, "id=2018");
        ItemClickHelper.handleTurnEvent(main, "StartSpecialDetail", "f10", "", "", "");
        assertStarted("event topic", TopicInfoPageActivity.class, "f10");
        // A null kind falls back to the feed player for the feed id.
        ItemClickHelper.handleTurnEvent(main, null, "f11", "", "", "");
        assertStarted("event feed", VideoPlayActivity.class, "f11");

        // A login code of the account already logged in on the computer only tells so; another
        // one opens the QR login and closes the caller.
        UserinfoPreferenceHelper.getInstance().saveCurrentAccountQrcode("q-same");
        Map<String, String> qrcode = new HashMap<>();
        qrcode.put("qrcode", "q-same");
        ItemClickHelper.handleTurn(main, "QrcodeLogin", qrcode);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
        qrcode.put("qrcode", "q-other");
        ItemClickHelper.handleTurn(main, "QrcodeLogin", qrcode);
        assertStarted("QrcodeLogin", QrcodeLoginActivity.class, "q-other");
        assertTrue(main.isFinishing());
        // Clears the login made by login() at the start.
        UserInfoData.clean();
    }

    /** Logs a new user in with the LoginResult of the stand-in's exkey login (not the job here). */
    static void login() {
        // Creates a user and a token row tying the token to the user's gid, builds the backend's
        // exkey login answer, and turns it into the app's LoginResult by a GSON JSON round trip.
        // Store work happens under the store's lock, and UserInfoData.init runs after the lock is
        // released.
        LoginDataBean.LoginResult result;
        synchronized (backend.store) {
            Map<String, Object> user = PassportRoutes.newUser(backend.store, "139" + System.nanoTime() % 100000000, "", "home");
            String token = backend.store.randomKey();
            backend.store.put("tokens", token, Json.obj("tokenId", token, "uid", user.get("gid")));
            result = Json.GSON.fromJson(Json.GSON.toJson(PassportRoutes.loginResult(user, token,
                    PassportRoutes.newExkey(backend.store, user), "exkey")), LoginDataBean.LoginResult.class);
        }
        UserInfoData.init(result);
    }

    /** The next started screen is cls (a view intent when null) and carries value. */
    static void assertStarted(String link, Class<?> cls, String value) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call checks one start, in
        // order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(link, intent);
        // The URI form lists action, component and extras with encoded values; decoding lets value
        // match text such as the '=' in "id=2018".
        String seen = android.net.Uri.decode(intent.toUri(0));
        if (cls == null) {
            assertEquals(link, Intent.ACTION_VIEW, intent.getAction());
        } else {
            assertEquals(link, cls.getName(), intent.getComponent().getClassName());
        }
        if (cls == AppEntry.class) {
            // the animation screen takes its start data from the file the app writes for it
            seen = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ane.interactive").toPath()), "UTF-8");
        }
        // With a null value only the screen is checked; otherwise value need only appear somewhere
        // in the text.
        assertTrue(link + ": " + seen, value == null || seen.contains(value));
    }
}
