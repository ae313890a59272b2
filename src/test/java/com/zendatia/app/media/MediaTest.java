package com.zendatia.app.media;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zendatia.app.AppEntry;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.ane.funs.imageTool.GetPhotoActivity;
import com.zendatia.app.application.circle.fragment.CircleFragment;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.publish.activity.PublishAnimationActivity;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.view.TitleBar;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The extension's media contexts (recorder, ffmpeg, imageTool) and the publishing of an animation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends BackendTestCase {

    /** Calls a context function as the AIR side does. */
    private static FREObject call(FREContext context, String name, Object... args) throws Exception {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            // Integer, Boolean and String arguments are wrapped; any FREObject passes through as
            // is, and any other type fails the String cast.
            argv[i] = a instanceof FREObject ? (FREObject) a : a instanceof Integer ? FREObject.newObject((Integer) a)
                    : a instanceof Boolean ? FREObject.newObject((Boolean) a) : FREObject.newObject((String) a);
        }
        return context.getFunctions().get(name).call(context, argv);
    }

    private static FREArray array(String... items) throws Exception {
        FREObject[] elements = new FREObject[items.length];
        for (int i = 0; i < items.length; i++) {
            elements[i] = FREObject.newObject(items[i]);
        }
        return FREArray.newArray(elements);
    }

    /** The codes of the status events of this level, oldest first. */
    private static List<String> events(AppEntry air, String level) {
        // Each event's level serves as the event name and its code as the payload, e.g. level
        // "ffmpegMainAsyncCallback" with a JSON code.
        List<String> codes = new ArrayList<>();
        for (FREContext.StatusEvent event : air.getStatusEvents()) {
            if (event.level.equals(level)) {
                codes.add(event.code);
            }
        }
        return codes;
    }

    /**
     * The picture is width x 20 in one colour; a .png name gives lossless PNG, anything else JPEG
     * at quality 90, so exact colour checks use PNG sources.
     */
    private static File picture(File dir, String name, int color, int width) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static File dir(String name) {
        // The random UUID suffix gives each call a fresh directory under the cache dir, so runs
        // don't see each other's files.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + UUID.randomUUID());
        dir.mkdirs();
        return dir;
    }

    private static boolean isMp3(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // At least 101 bytes, with an MPEG frame sync at the start: the first byte all ones and
        // the top three bits of the second set.
        return bytes.length > 100 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xe0) == 0xe0;
    }

    @Test
    public void ffmpegRunsTheArgumentListAndReturnsItsExitStatus() throws Exception {
        // AppEntry is the AIR host; createContext returns the named context whose function map
        // call uses.
        AppEntry air = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext ffmpeg = air.createContext("ffmpeg");
        File dir = dir("ffmpeg");
        String in = picture(dir, "in.png", Color.BLUE, 30).getPath();
        String out = new File(dir, "out.jpg").getPath();
        // scale=10:8 makes the 30x20 input 10x8; exit status 0 means success, checked by the
        // decoded height.
        assertEquals(0, call(ffmpeg, "ffmpegMain", array("-y", "-i", in, "-vf", "scale=10:8", out)).getAsInt());
        assertEquals(8, BitmapFactory.decodeFile(out).getHeight());
        // A missing input file must give a nonzero exit status.
        assertNotEquals(0, call(ffmpeg, "ffmpegMain", array("-y", "-i", dir + "/none.png", out)).getAsInt());

        // The final 7 is an index echoed back in the callback, letting the AIR side match results
        // to requests.
        call(ffmpeg, "ffmpegMainAsync", array("-y", "-i", in, "-vf", "scale=6:4", out), 7);
        waitFor("async result", () -> events(air, "ffmpegMainAsyncCallback").size() == 1);
        assertEquals("{\"index\":7, \"result\":true}", events(air, "ffmpegMainAsyncCallback").get(0));
        // The async run overwrote out, so its width is now 6.
        assertEquals(6, BitmapFactory.decodeFile(out).getWidth());
    }

    @Test
    public void recordingIsPreviewedAsMp3AtEachPitch() throws Exception {
        AppEntry air = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext recorder = air.createContext("recorder");
        // Without the record permission the check is false, and setMicrophone starts the
        // permission screen instead.
        assertFalse(call(recorder, "checkMicrophone").getAsBool());
        call(recorder, "setMicrophone");
        assertEquals(PermissionsActivity.class.getName(), shadowOf(air).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(call(recorder, "checkMicrophone").getAsBool());

        // The microphone is Robolectric's AudioRecord; its MediaPlayer is told each file's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        File dir = dir("rec");
        // Recordings and their previews are written into this directory, as the expected paths
        // below show.
        call(recorder, "createMP3Recorder", dir.getPath());
        String id = call(recorder, "startRecorder").getAsString();
        // Sleeping lets the recorder capture some audio before it stops.
        Thread.sleep(400);
        call(recorder, "stopRecorder");
        call(recorder, "preview", id, 0);
        waitFor("the recording's mp3", () -> events(air, "RECORD_PLAY_MP3_BACK").size() == 1);
        // The file name is the recording id followed by the pitch as a float, e.g. pitch 0 gives
        // id + "0.0.mp3".
        assertEquals(new File(dir, id + "0.0.mp3").getPath(), events(air, "RECORD_PLAY_MP3_BACK").get(0));
        assertTrue(isMp3(events(air, "RECORD_PLAY_MP3_BACK").get(0)));

        // Pitch 3 yields a second file, id + "3.0.mp3", and a second event.
        call(recorder, "preview", id, 3);
        waitFor("the pitch-changed mp3", () -> events(air, "RECORD_PLAY_MP3_BACK").size() == 2);
        assertEquals(new File(dir, id + "3.0.mp3").getPath(), events(air, "RECORD_PLAY_MP3_BACK").get(1));
        assertTrue(isMp3(events(air, "RECORD_PLAY_MP3_BACK").get(1)));
        call(recorder, "stopPreview");
    }

    @Test
    public void imageToolPicksMasksAndUploadsPictures() throws Exception {
        // The app obtains a user token at start; the test waits for it before using the image
        // tool, whose uploads come last.
        waitFor("the start's token", () -> UserInfoData.getUserToken() != null);
        AppEntry air = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext tool = air.createContext("imageTool");
        File dir = dir("image");
        File source = picture(dir, "source.png", Color.RED, 20);

        call(tool, "getPhoto");
        // getPhoto records a start of GetPhotoActivity, which is built from that intent and in
        // turn starts the picker for a result.
        GetPhotoActivity get = Robolectric.buildActivity(GetPhotoActivity.class, shadowOf(air).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(get).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // Returning the picker result with KEY_IMAGE must emit the path as the callback code and
        // finish GetPhotoActivity.
        shadowOf(get).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.KEY_IMAGE, source.getPath()));
        assertEquals(source.getPath(), events(air, "getPhotoCallback").get(0));
        assertTrue(get.isFinishing());

        // The mask: opaque on its left half, transparent on its right half.
        Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // A default Paint fills opaque black; the rect covers x 0 to 10 of 20, the left half.
        new Canvas(mask).drawRect(0, 0, 10, 20, new Paint());
        File maskFile = new File(dir, "mask.png");
        try (FileOutputStream out = new FileOutputStream(maskFile)) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call(tool, "imageMaskTailor", source.getPath(), maskFile.getPath(), true, 0, 0, 1);
        waitFor("the masked picture", () -> events(air, "imageMaskTailorCallback").size() == 1);
        Bitmap masked = BitmapFactory.decodeFile(events(air, "imageMaskTailorCallback").get(0));
        // Pixel (4, 10) lies under the opaque half and keeps the source red; (15, 10) under the
        // transparent half must have alpha 0.
        assertEquals(Color.RED, masked.getPixel(4, 10));
        assertEquals(0, Color.alpha(masked.getPixel(15, 10)));

        File upload = new File(events(air, "imageMaskTailorCallback").get(0));
        call(tool, "uploadImage", upload.getPath());
        // A second upload of a file that does not exist; its callback code is expected to be
        // empty.
        call(tool, "uploadImage", dir + "/none.png");
        waitFor("both uploads", () -> events(air, "uploadImageCallback").size() == 2);
        List<String> keys = events(air, "uploadImageCallback");
        assertTrue(keys.toString(), keys.contains(""));
        // With two codes, indexOf("") is 0 or 1, so 1 minus it picks the other one: empty at 0
        // gives index 1.
        String key = keys.get(1 - keys.indexOf(""));
        assertTrue(key, key.startsWith("{qiniu-image-donghua}/"));
        // Swapping the braced prefix for "/image-donghua" gives the store's file path, whose bytes
        // must equal the uploaded file's.
        assertArrayEquals(Files.readAllBytes(upload.toPath()), (byte[]) backend.store.row("files",
                key.replace("{qiniu-image-donghua}", "/image-donghua")).get("bytes"));
    }

    @Test
    public void publishedAnimationBecomesAFeedOnTheCircleTab() throws Exception {
        // Log in without the login screen (not the job here): a user + exkey in the stand-in's store
        // and the LoginResult its exkey endpoint returns.
        Map<String, Object> user = PassportRoutes.newUser(backend.store, "138" + (int) (Math.random() * 1e8), "", "director");
        String token = UUID.randomUUID().toString();
        // The token row ties the token id to the user's gid, as the backend expects for later
        // requests.
        backend.store.put("tokens", token, Json.obj("tokenId", token, "uid", user.get("gid")));
        Map<String, Object> result = PassportRoutes.loginResult(user, token, PassportRoutes.newExkey(backend.store, user), "exkey");
        // The Gson round trip turns the map into the LoginResult type that UserInfoData.init
        // takes.
        UserInfoData.init(Json.GSON.fromJson(Json.GSON.toJson(result), LoginDataBean.LoginResult.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_circle).performClick();
        shadowOf(getMainLooper()).idle();
        View circle = null;
        // circle ends as the view of the last CircleFragment found, and stays null if there is
        // none.
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            circle = fragment instanceof CircleFragment ? fragment.getView() : circle;
        }

        // The AIR side asks for the publish page with the cover it rendered and the activity it is for.
        AppEntry air = Robolectric.buildActivity(AppEntry.class).setup().get();
        FREContext interactive = air.createContext("interactive");
        File dir = dir("anim");
        File cover = picture(dir, "cover.jpg", Color.GREEN, 40);
        // The arguments are the cover path, an empty string and JSON with the activity id and
        // title; the page must show the title as " # Spring # ".
        call(interactive, "startPublishActivity", cover.getPath(), "", "{\"activity_id\":\"A7\",\"activity_title\":\"Spring\"}");
        PublishAnimationActivity page = Robolectric.buildActivity(PublishAnimationActivity.class,
                shadowOf(air).getNextStartedActivity()).setup().get();
        assertEquals(" # Spring # ", ((TextView) page.findViewById(R.id.tv_activity_title)).getText().toString());
        View publish = ((TitleBar) page.findViewById(R.id.title_bar)).getRightLayout();
        publish.performClick();
        // Publishing with no title is refused with this toast, and the page stays open.
        assertEquals("动画标题一定是要填写的哦，亲❤", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        String title = "anim " + UUID.randomUUID();
        ((EditText) page.findViewById(R.id.issue_edit_title)).setText(title);
        ((EditText) page.findViewById(R.id.issue_edit_content)).setText("with ");
        ((EditText) page.findViewById(R.id.issue_edit_content)).setSelection(5);
        page.findViewById(R.id.animation_at_text).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picker returns gid U42 and name "@Amy "; the stored at_list later holds nickname
        // Amy, without the @ and the trailing space.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("gid", "U42").putExtra("name", "@Amy "));
        // The toggle is pressed once before publishing; the stored feed is later expected to have
        // remix 0.
        page.findViewById(R.id.toggleButton).performClick();
        publish.performClick();
        assertTrue(page.isFinishing());
        // Finishing the page must report back to the AIR side with an event whose code contains
        // the title.
        assertTrue(events(air, "showPublicViewCallback").get(0).contains(title));

        // The AIR side renders the frames and hands them over.
        File frames = new File(dir, "frames");
        frames.mkdirs();
        List<String> comics = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Six frames alternate blue (odd) and red (even), 36 px wide, named by six-digit
            // index, e.g. __pikimg_000001.jpg.
            comics.add(picture(frames, String.format("__pikimg_%06d.jpg", i), i % 2 == 0 ? Color.RED : Color.BLUE, 36).getPath());
        }
        File music = new File(dir, "music.mp3");
        Files.copy(main.getResources().openRawResource(R.raw.empty), music.toPath());
        // The completion JSON points at the frames, the comic list, a 500 duration, two empty dub
        // tracks, background music at volume 0.5 and activity A7.
        call(interactive, "videoRecordComplete", Json.GSON.toJson(Json.obj("id", "A" + UUID.randomUUID(), "preview", cover.getPath(),
                "videoFramesPath", frames.getPath(), "commics", comics, "video_duration", 500,
                "dubParams", Json.obj("mp3s", new String[]{"", ""}, "volume", 1), "bgMusicParams", Json.obj("mp3s", new String[]{music.getPath()}, "volume", 0.5),
                "extras", Json.obj("activity", "1", "activity_id", "A7", "activity_title", "Spring"))));

        ProgressBar bar = circle.findViewById(R.id.progress_bar);
        TreeSet<Integer> shown = new TreeSet<>(); // each progress the circle tab's bar shows
        // shown.add runs on every poll, and && false discards its result, so the lambda records
        // each progress seen and returns only the comparison.
        waitFor("the video made", () -> shown.add(bar.getProgress()) && false || bar.getProgress() >= 50);
        waitFor("the feed posted", () -> shown.add(bar.getProgress()) && false || bar.getProgress() == 100);
        // Advancing the clock 100 ms lets delayed posts run before the list and progress layout
        // are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = circle.findViewById(R.id.lv);
        assertEquals(title, ((FeedBean) list.getAdapter().getItem(0)).getSubject());
        // The smallest recorded value above 0 must be below 100, proving an intermediate progress
        // was shown, not just a jump to done.
        assertTrue(shown.toString(), shown.higher(0) != null && shown.higher(0) < 100);
        assertEquals(View.GONE, circle.findViewById(R.id.progress_layout).getVisibility());
        Map<String, Object> feed = backend.store.row("feeds", ((FeedBean) list.getAdapter().getItem(0)).getFeed_id());
        assertEquals(user.get("gid"), feed.get("uid"));
        assertEquals("with @Amy ", feed.get("content"));
        assertEquals("[{nickname=Amy, uid=U42}]", String.valueOf(feed.get("at_list")));
        // The store holds this number as a Long, hence 0L.
        assertEquals(0L, feed.get("remix"));
        assertEquals("A7", feed.get("activity_id"));
        for (String file : new String[]{"video", "image_strip", "content_cover"}) {
            String path = String.valueOf(feed.get(file)).replaceFirst("^\\w+://[^/]+", "");
            assertTrue(file + " " + feed.get(file), backend.store.row("files", path) != null);
        }
        // Clears the user data this test set up, so later tests don't start logged in.
        UserInfoData.clean();
    }
}
