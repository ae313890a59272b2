/*
 * Plays the part of the AIR runtime: it builds AppEntry activities, asks them for extension
 * contexts by type, and invokes each context's named functions with FREObject arguments. The tests
 * cover the interactive context's session and intent data, the WebView and comment overlays, and
 * the analytics context. Where an action starts another AppEntry, that activity is built from the
 * started intent, and its interactive context's getIntentData shows what was passed on. The
 * session held in UserInfoData is shared by every test, so the tests clear it where they depend on
 * it.
 */
package com.zendatia.app.ane;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.umeng.analytics.MobclickAgent;
import com.zendatia.app.AppEntry;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.FastAnimationActivity;
import com.zendatia.app.common.webview.CommentWebView;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.JavascriptUtils;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The extension's contexts as the AIR runtime (AppEntry) creates them and calls their functions. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionContextsTest extends BackendTestCase {

    /**
     * Only Integer and String arguments are wrapped, and any other type fails the String cast. The
     * function is looked up by name in the context's function map and called with the context
     * itself as its first argument.
     */
    private static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            argv[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        return context.getFunctions().get(name).call(context, argv);
    }

    private static AppEntry entry(Intent intent) {
        // Runs the activity through create, start and resume, with a null intent or the one some
        // other screen started.
        return Robolectric.buildActivity(AppEntry.class, intent).setup().get();
    }

    @Test
    public void interactiveSessionAndEditorStartedFromDeepLink() throws Exception {
        AppEntry air = entry(null);
        for (String type : new String[]{"webview", "ffmpeg", "comment", "imageTool", "recorder", "statistics"}) {
            // Each known type yields a context, while an unknown type yields null. Asking for the
            // interactive type twice returns the same object.
            assertNotNull(type, air.createContext(type));
        }
        assertNull(air.createContext("nope"));
        FREContext interactive = air.createContext("interactive");
        assertSame(interactive, air.createContext("interactive"));

        UserInfoData.clean();
        assertFalse(call(interactive, "isLogin").getAsBool());
        // A logged-out session makes getUserId return null rather than an FREObject.
        assertNull(call(interactive, "getUserId"));

        // Log in without the login screen (not the job here): a user + exkey in the stand-in's store
        // and the LoginResult its exkey endpoint returns.
        Map<String, Object> user = PassportRoutes.newUser(backend.store, "139" + (int) (Math.random() * 1e8), "", "air");
        String token = UUID.randomUUID().toString();
        backend.store.put("tokens", token, Json.obj("tokenId", token, "uid", user.get("gid")));
        Map<String, Object> result = PassportRoutes.loginResult(user, token, PassportRoutes.newExkey(backend.store, user), "exkey");
        // A round trip through Gson turns the backend's map into the app's LoginResult bean, which
        // is what UserInfoData.init takes.
        UserInfoData.init(Json.GSON.fromJson(Json.GSON.toJson(result), LoginDataBean.LoginResult.class));
        assertTrue(call(interactive, "isLogin").getAsBool());
        assertEquals(user.get("gid"), call(interactive, "getUserId").getAsString());

        // A deep link opens the editor through StartAnimationHelper with the link's values.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zendatia://fastanimation?feedid=F7&animid=A9"));
        // The manifest must route this scheme and host to FastAnimationActivity.
        assertEquals(FastAnimationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        FastAnimationActivity fast = Robolectric.buildActivity(FastAnimationActivity.class, link).setup().get();
        // The activity only relays the link: it starts AppEntry and finishes at once.
        assertTrue(fast.isFinishing());
        Intent started = shadowOf(fast).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), started.getComponent().getClassName());
        String data = call(entry(started).createContext("interactive"), "getIntentData").getAsString();
        // The link's feedid arrives as original_id and its animid as scriptId, together with the
        // session's user id and token.
        assertTrue(data, data.startsWith("callStartDonghuaEditorActivity|{"));
        assertTrue(data, data.contains("\"original_id\":\"F7\"") && data.contains("\"scriptId\":\"A9\"")
                && data.contains("\"userId\":\"" + user.get("gid") + "\"") && data.contains(token));
        // Clears the session so that later tests start logged out.
        UserInfoData.clean();
    }

    @Test
    public void webViewLoadsNavigatesAndBridgesToThePlayer() throws Exception {
        AppEntry air = entry(null);
        WebViewContext context = (WebViewContext) air.createContext("webview");
        // Arguments: the user-agent tag, x, y, width and height.
        call(context, "createWebView", "Tag/1", 0, 0, 320, 240);
        WebView webView = context.getWebView();
        assertSame(context.getLayout(), webView.getParent());
        // The tag is appended to the default user agent after a space.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Tag/1"));

        // The host's WebView has no engine: it reports each load as finished, and the test records
        // the history an engine would keep.
        ShadowWebView web = shadowOf(webView);
        web.performSuccessfulPageLoadClientCallbacks();
        String html = "<p>100% one</p><a href=\"#top\">top</a>";
        call(context, "loadData", html, "text/html");
        // The first status event sent to the AIR side reports the finished load with the level
        // complete.
        waitFor("page loaded", () -> air.getStatusEvents().size() > 0);
        assertEquals("complete", air.getStatusEvents().get(0).level);
        // Data that is not base64 is read as percent-encoded, where a '#' would end it: it arrives whole.
        String sent = web.getLastLoadData().data;
        assertFalse(sent, sent.contains("#"));
        assertEquals(html, Uri.decode(sent));
        web.pushEntryToHistory("data:one");
        // With a single history entry there is nothing to go back to. After a second entry
        // canGoBack turns true.
        assertFalse(call(context, "canGoBack").getAsBool());
        call(context, "loadUrl", "http://p1.appvendor.example/two");
        web.pushEntryToHistory("http://p1.appvendor.example/two");
        assertTrue(call(context, "canGoBack").getAsBool());
        assertEquals("http://p1.appvendor.example/two", call(context, "getUrl").getAsString());
        assertEquals(webView.getTitle(), call(context, "getTitle").getAsString());

        // Arguments: x, y, width and height, read back one by one through the getters.
        call(context, "setViewPort", 10, 20, 300, 400);
        assertEquals(10, call(context, "getX").getAsInt());
        assertEquals(20, call(context, "getY").getAsInt());
        assertEquals(300, call(context, "getWidth").getAsInt());
        assertEquals(400, call(context, "getHeight").getAsInt());
        call(context, "show");
        assertEquals(View.VISIBLE, webView.getVisibility());

        // Links of other schemes are handed to the AIR side instead of being loaded.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "zendatia://x"));
        // The overridden URL is passed as the event's code with the level locationChanging.
        assertTrue(air.getStatusEvents().toString().contains("code='zendatia://x', level='locationChanging'"));

        // The "pikWindow" JS bridge: a page opens the animation player.
        call(context, "setUserAgentTag", "pikWindow/1");
        ((JavascriptUtils) web.getJavascriptInterface("pikWindow")).openDonghuaPlayer("{\"scriptId\":\"S5\"}");
        Intent started = shadowOf(air).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), started.getComponent().getClassName());
        // The JSON argument is passed through unchanged after the player command and a |
        // separator.
        assertEquals("callStartDonghuaPlayerActivity|{\"scriptId\":\"S5\"}",
                call(entry(started).createContext("interactive"), "getIntentData").getAsString());

        // Disposed by the script side: its overlay leaves the activity, so a later context's isn't stacked on it.
        AbsoluteLayout overlay = context.getLayout();
        context.dispose();
        assertNull(overlay.getParent());
    }

    @Test
    public void commentViewShowsLoginOverlayWhenLoggedOut() throws Exception {
        // the app start's token arrives first; the view then checks a cleared session
        waitFor("the start's token", () -> UserInfoData.getUserToken() != null);
        UserInfoData.clean();
        AppEntry air = entry(null);
        CommentViewContext context = (CommentViewContext) air.createContext("comment");
        // Arguments: URL, x, y, width and height. This places the view at y = 100 with a height of
        // 400.
        call(context, "createCommentView", "http://p1.appvendor.example/comments?id=1", 0, 100, 320, 400);
        CommentWebView view = context.getCommentWebView();
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        assertSame(context.getLayout(), view.getParent());
        assertEquals(100, params.y);
        assertEquals(400, params.height);
        assertEquals("http://p1.appvendor.example/comments?id=1", view.getUrl());

        View login = view.findViewById(R.id.webview_button);
        assertTrue(login.isShown());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(air).getNextStartedActivity().getComponent().getClassName());
        // Sending the user to log in also finishes the AIR activity.
        assertTrue(air.isFinishing());

        // Disposed: the full-screen overlay leaves the activity.
        AbsoluteLayout overlay = context.getLayout();
        context.dispose();
        assertNull(overlay.getParent());
    }

    @Test
    public void statisticsEventReachesAnalytics() throws Exception {
        FREContext context = entry(null).createContext("statistics");
        String id = "ev" + UUID.randomUUID();
        // Arguments: the event id, one key and value pair, and an integer value of 3.
        call(context, "onEventValue", id, "from", "air", 3);
        MobclickAgent.Event event = MobclickAgent.EVENTS.get(MobclickAgent.EVENTS.size() - 1);
        assertEquals("onEventValue " + id + " {from=air} 3", event.kind + " " + event.name + " " + event.params + " " + event.value);

        // A value of the wrong type is caught and nothing is sent.
        int count = MobclickAgent.EVENTS.size();
        // Passes the value as the string "3" instead of an integer.
        call(context, "onEventValue", id, "from", "air", "3");
        assertEquals(count, MobclickAgent.EVENTS.size());
    }
}
