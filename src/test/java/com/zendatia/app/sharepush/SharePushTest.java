/*
 * Robolectric tests of sharing, saving to the device, the web editor's share bridge, push
 * notifications and device binding. Tests seed the backend store under its lock or serve files
 * through backend.on, drive the share sheet, dialogs and broadcast receivers, and read the outcome
 * from the store, the file system, toasts or the started-activity and started-service queues. The
 * private helpers find the sheet grid, click its items by title, and wait for a saved file.
 */
package com.zendatia.app.sharepush;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.fre.FREObject;
import com.zendatia.app.AppEntry;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.ane.WebViewContext;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.me.activity.SettingActivity;
import com.zendatia.app.token.TokenIdUtils;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.util.JavascriptUtils;
import com.zendatia.app.util.PathUtils;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;
import com.umeng.socialize.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePushTest extends BackendTestCase {

    /**
     * Random base-36 text, made once per test instance, added to names, served paths and urls so
     * one test's data stays apart from another's.
     */
    private final String mark = Long.toString(Math.abs(new Random().nextLong()), 36);

    @Test
    public void feedShareSheetShowsPlatformsAndOutsideSharesReportAbsentApp() throws Exception {
        // Cleared login, so the in-app repost at the end sends the user to LoginActivity.
        UserInfoData.clean();
        FeedBean feed = newFeed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The circle tab's row for this feed (its adapter as CircleFragment makes it), share button.
        View row = new FeedListAdapter(main, new ArrayList<FeedBean>(Arrays.asList(feed)), 4097, "CIRCLE_DETAIL")
                .getView(0, null, new FrameLayout(main));
        row.findViewById(R.id.circle_layout_share).performClick();
        GridView grid = sheet(main);
        // The sheet's titles, in adapter order as titles(grid) reads them.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "微博", "QQ", "QQ空间", "分享二维码"), titles(grid));

        // The microblog app is absent: the share ends in the error callback; only the count grows.
        assertNull(Config.dialog);
        // Waiting on share_count reaching 1 in the feeds row shows the share was counted even
        // though it ended in the error callback.
        click(grid, "微博");
        waitFor("share counted", () -> Integer.valueOf(1).equals(field("feeds", feed.getFeed_id(), "share_count")));
        // No dialog was left behind, and the sheet popup has closed.
        assertNull(Config.dialog);
        assertFalse(shadowOf(main.getApplication()).getLatestPopupWindow().isShowing());

        // Each share tap shows a fresh sheet, which sheet() reads as the latest popup.
        row.findViewById(R.id.circle_layout_share).performClick();
        click(sheet(main), "微信");
        waitFor("toast", () -> ShadowToast.showedToast(main.getString(R.string.wx_not_install)));

        row.findViewById(R.id.circle_layout_share).performClick();
        click(sheet(main), "分享二维码");
        // The QR item opens a new popup whose image view already holds a drawn code.
        PopupWindow qr = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(qr.isShowing());
        assertNotNull(((ImageView) qr.getContentView().findViewById(R.id.iv_qrcode_image)).getDrawable());

        // Repost inside the app asks a logged-out user to log in first.
        row.findViewById(R.id.circle_layout_share).performClick();
        // btn_share_to_zendatia sits on the sheet, not in its grid, so it is clicked directly.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_share_to_zendatia).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveToDeviceWritesLongImageGifAndVideo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A 40x120 PNG served at a path with mark in it; a saved height of 120 shows the long
        // image was saved at full height.
        BufferedImage image = new BufferedImage(40, 120, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // the image and video hosts: the test serves the files the app downloads
        backend.on("GET", "/strip/" + mark + ".png", req -> png.toByteArray());
        byte[] video = ("video " + mark).getBytes("UTF-8");
        backend.on("GET", "/video/" + mark + ".mp4", req -> video);

        ShareContentUtil.openUmengShareImage(main, "http://img.appvendor.example/strip/" + mark + ".png");
        // saveAndWait taps save and returns the new non-empty file in the long picture dir.
        assertEquals(120, ImageIO.read(saveAndWait(main, PathUtils.getSaveLongPicPath())).getHeight());

        // The emoji share gets these bytes directly, and the saved file in the GIF dir must match
        // them byte for byte.
        byte[] gif = ("GIF89a " + mark).getBytes("UTF-8");
        ShareContentUtil.openUmengShareEmoji(newFeed(), main, gif, null);
        assertArrayEquals(gif, Files.readAllBytes(saveAndWait(main, PathUtils.getSaveGifPath()).toPath()));

        // A video share; the file appears in the "video" dir under the base path.
        FeedBean feed = newFeed();
        ShareContentUtil.openUmengShareFeed(feed, main, feed.getFeed_id(), "http://sns.app.example/share", "", "",
                "n", "t", "c", "http://video.appvendor.example/video/" + mark + ".mp4", false);
        File saved = saveAndWait(main, new File(PathUtils.getBasePikSDpath(), "video").getPath());
        // saveAndWait returns as soon as any bytes are written, so the test waits again until the
        // length equals the served video's.
        waitFor("video written", () -> saved.length() == video.length);
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));

        // A video the host doesn't have: the dialog says the save failed and offers a retry.
        ShareContentUtil.openUmengShareFeed(feed, main, feed.getFeed_id(), "http://sns.app.example/share", "", "",
                "n", "t", "c", "http://video.appvendor.example/video/none" + mark + ".mp4", false);
        // The dialog is taken right after the tap and its title polled, because the download fails
        // later, off the tap.
        click(sheet(main), "保存到本地");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String failed = main.getString(R.string.share_save_dialog_title_failed);
        // tv_button_right being VISIBLE is the retry offer.
        waitFor("save failed", () -> failed.equals(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_button_right).getVisibility());
    }

    /** The editor's web page shares a feed whose video isn't made: asked first, 继续 starts the export; an unknown feed can't be shared. */
    @Test
    public void webPageShareOffersToMakeTheVideoOrRefuses() throws Exception {
        String feedId;
        synchronized (backend.store) {
            String author = (String) PassportRoutes.newUser(backend.store, "", "", "w" + mark).get("gid");
            feedId = (String) Social.createFeed(backend.store, author, Json.obj("content", "c" + mark)).get("feed_id");
        }
        AppEntry air = Robolectric.buildActivity(AppEntry.class).setup().get();
        // The AIR context builds the WebView; after these two calls it exposes a JavascriptUtils
        // under the name pikWindow, which the test calls as the page would.
        WebViewContext web = (WebViewContext) air.createContext("webview");
        web.getFunctions().get("createWebView").call(web, new FREObject[]{FREObject.newObject("Tag/1"), FREObject.newObject(0),
                FREObject.newObject(0), FREObject.newObject(320), FREObject.newObject(240)});
        web.getFunctions().get("setUserAgentTag").call(web, new FREObject[]{FREObject.newObject("pikWindow/1")});
        JavascriptUtils page = (JavascriptUtils) shadowOf(web.getWebView()).getJavascriptInterface("pikWindow");

        page.share("{\"id\":\"" + feedId + "\",\"scriptId\":\"S" + mark + "\"}");
        waitFor("first share dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button of the first alert agrees to make the video.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the work posted by the click, so the start is in the queue before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent export = shadowOf(air).getNextStartedActivity();
        assertEquals(AppEntry.class.getName(), export.getComponent().getClassName());

        // An id with no feed in the store gets the toast "此视频暂不能分享" instead of a dialog.
        page.share("{\"id\":\"none" + mark + "\"}");
        waitFor("toast", () -> ShadowToast.showedToast("此视频暂不能分享"));
    }

    @Test
    public void clickedPushOpensMainAndRoutesItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://www.appvendor.example/page/" + mark;
        // The notification_clicked broadcast, limited to the app's package, reaches the app's
        // receiver, which starts MainActivity first.
        app.sendBroadcast(push("WebView", url));
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Setting up that MainActivity routes the WebView action, starting WebViewActivity with
        // the pushed url.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));

        // Recreated (a rotation): the push is not routed again, and the restored home page is the only one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty queue after recreate means no second WebViewActivity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.main_container)).getChildCount());

        // "Upgrade" opens its url outside the app.
        app.sendBroadcast(push("Upgrade", url + "/apk"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url + "/apk", view.getDataString());
    }

    @Test
    public void deviceBindsToUserAfterLoginAndUnbindsOnLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The devices table is keyed by this registration id.
        String deviceId = JPushInterface.getRegistrationID(app);
        waitFor("the start's token", () -> UserInfoData.getUserToken() != null);
        Map<String, Object> user;
        synchronized (backend.store) {
            // A stored exkey followed by loadTokenID logs the app in by itself, the way a start
            // with a saved account does.
            user = PassportRoutes.newUser(backend.store, "139" + (10000000 + new Random().nextInt(89999999)), "", "u" + mark);
            // Logged in through the app's exkey path (login itself is not the job under test).
            UserinfoPreferenceHelper.getInstance().saveCurrentAccountExkey(PassportRoutes.newExkey(backend.store, user));
        }
        // The wait checks both the login flag and that the current uid is the new user's gid.
        TokenIdUtils.getInstance().loadTokenID();
        waitFor("login", () -> UserInfoData.getIsLogin() && user.get("gid").equals(UserInfoData.getCurrentUid()));

        // What every login screen does once logged in.
        BeanFactory.getFactory().getInstance(UserEngine.class).setJpushDeviceId();
        // Binding shows as the device row's uid equal to the user's gid.
        waitFor("device bound", () -> user.get("gid").equals(field("devices", deviceId, "uid")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_settings).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The exit item in settings logs out, which must clear the uid from the device row and
        // leave the app logged out.
        settings.findViewById(R.id.setting_text_exit).performClick();
        waitFor("device unbound", () -> field("devices", deviceId, "uid") == null);
        assertFalse(UserInfoData.getIsLogin());
    }

    @Test
    public void timeTickRestartsPushServiceOnlyWhenItIsNotRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The empty loop drains the service starts made during setup, so the next read sees only
        // what the tick starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the start's own service starts
        }
        // With no running service reported, a time tick starts PushService.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        // Reporting that same component as running makes the next tick start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = started.getComponent();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Arrays.asList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * Creates a user and a feed in the store and turns the backend's feed view into the app's
     * FeedBean by a JSON round trip, so fields arrive under the names the app parses.
     */
    private FeedBean newFeed() {
        synchronized (backend.store) {
            Map<String, Object> author = PassportRoutes.newUser(backend.store, "", "", "a" + mark);
            Map<String, Object> row = Social.createFeed(backend.store, (String) author.get("gid"),
                    Json.obj("subject", "s" + mark, "content", "c" + mark, "content_cover", "http://img.appvendor.example/c.png"));
            return GsonHelper.getGsonInstance().fromJson(Json.GSON.toJson(Social.feedView(backend.store, row, null)), FeedBean.class);
        }
    }

    private static Object field(String table, String id, String name) {
        synchronized (backend.store) {
            Map<String, Object> row = backend.store.row(table, id);
            // A missing row gives null, so waits can test for a deleted row as well as a cleared
            // field.
            return row == null ? null : row.get(name);
        }
    }

    /**
     * Builds the intent a clicked push sends: a title and EXTRA_EXTRA JSON carrying action_name
     * and action_param.url.
     */
    private static Intent push(String action, String url) {
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_TITLE, "title");
        extras.putString(JPushInterface.EXTRA_EXTRA,
                Json.GSON.toJson(Json.obj("action_name", action, "action_param", Json.obj("url", url))));
        // Limited to the app's package so only the app's own receiver gets it.
        return new Intent("notification_clicked").putExtras(extras).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static GridView sheet(MainActivity main) {
        // The sheet must be the application's latest popup and showing; its gv_share grid holds
        // the platform items.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (GridView) popup.getContentView().findViewById(R.id.gv_share);
    }

    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item view is built from the adapter with no convertView, so titles are read
            // even for items the grid has not laid out.
            View item = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) item.findViewById(R.id.tv_sns_title)).getText().toString());
        }
        return titles;
    }

    private static void click(GridView grid, String title) {
        // The click goes to the position of the title in adapter order, and that index is passed
        // as both position and id.
        int position = titles(grid).indexOf(title);
        grid.performItemClick(null, position, position);
    }

    /** Taps "save to device" on the open sheet and waits for the new file in dir. */
    private static File saveAndWait(MainActivity main, String dir) throws Exception {
        // mkdirs first so list() returns the dir's names rather than null when the dir is new.
        new File(dir).mkdirs();
        List<String> before = Arrays.asList(new File(dir).list());
        click(sheet(main), "保存到本地");
        // The one-element array lets the lambda hand the found file back out.
        File[] found = new File[1];
        waitFor("file in " + dir, () -> {
            for (File f : new File(dir).listFiles()) {
                // Names present before the tap are skipped, and so are new files still at zero
                // bytes, until data has been written to them.
                if (!before.contains(f.getName()) && f.length() > 0) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
