/*
 * Robolectric tests of CaptureActivity, the QR scanner. One code arrives as a camera preview frame
 * built from a ZXing-encoded share link, another as an album picture returned for the image
 * picker, and each must open the feed or person page it names. A blank picture and a code with
 * foreign text must instead show a NormalDialog tip and start nothing. Native graphics mode gives
 * bitmaps real pixels, so the PNG files written here decode back into codes.
 */
package com.zendatia.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendatia.app.BackendTestCase;
import com.zendatia.app.MainActivity;
import com.zendatia.app.R;
import com.zendatia.app.application.zxing.activity.CaptureActivity;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.backend.Json;
import com.zendatia.backend.PassportRoutes;
import com.zendatia.backend.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.zendatia.app.home.LinkRoutingTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends BackendTestCase {

    /** J24: a code seen by the camera and one in an album picture are decoded, looked up and opened. */
    @Test
    public void scannedCodesAreDecodedAndRouted() throws Exception {
        String feedId;
        String uid;
        synchronized (backend.store) {
            // A fresh user and one feed give the ids that the two scanned links must open.
            uid = (String) PassportRoutes.newUser(backend.store, "135" + System.nanoTime() % 100000000, "", "scan").get("gid");
            feedId = (String) Social.createFeed(backend.store, uid, Json.obj("subject", "scan")).get("feed_id");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan entry on the main screen starts the scanner; its intent is replayed to build
        // CaptureActivity.
        main.findViewById(R.id.rl_qrcode_scan).performClick();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().visible().get();

        // the preview surface comes up and the camera shows the code the share sheet makes for a feed
        SurfaceView surface = capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = surface.getHolder();
        // Calling surfaceCreated on each registered callback brings up the preview; the camera is
        // then read from the capture fragment's mCamera field.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture.getFragmentManager().findFragmentById(R.id.fl_zxing_container), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview's own size, so each matrix cell maps to one frame
        // pixel.
        BitMatrix code = new QRCodeWriter().encode("http://sns.app.example/share?id=" + feedId, BarcodeFormat.QR_CODE, size.width, size.height);
        // For a 640x480 preview the frame is 460800 bytes, of which the first 307200 are
        // luminance; the chroma bytes stay 0, and the decoder reads only luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: the luminance plane first
        for (int i = 0; i < size.width * size.height; i++) {
            // Pixel i sits at column i % width and row i / width; dark cells become 0 and light
            // ones 255, black on white.
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding and the lookup finish later, so the wait only peeks and leaves the intent for
        // assertStarted.
        waitFor("feed opened", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertStarted("camera", VideoPlayActivity.class, feedId);

        // the album: the picker answers with a picture of a person page's code
        capture.findViewById(R.id.rl_title_right).performClick();
        // The title's right button starts the picker, which pickPicture answers with a 300-pixel
        // code of a person-page link carrying uid.
        pickPicture(capture, CommonUtil.createQRCode("http://sns.appvendor.example/homepage/works?uid=" + uid, 300));
        waitFor("person opened", () -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertStarted("album", PersonHomePageActivity.class, uid);
    }

    /** A picture without a code, and a code that is not the app's, both end in the tip. */
    @Test
    public void unreadableOrForeignCodeShowsTheTip() throws Exception {
        // Started straight from the application context, without MainActivity.
        CaptureActivity.startCaptureActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().visible().get();
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);
        capture.findViewById(R.id.rl_title_right).performClick();
        pickPicture(capture, blank);
        // No wait here: the tip for a picture without a code is already shown once the result has
        // been delivered.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof NormalDialog && tip.isShowing());
        tip.dismiss();

        capture.findViewById(R.id.rl_title_right).performClick();
        pickPicture(capture, CommonUtil.createQRCode("just some words", 300));
        // The foreign code's tip comes after decoding, so the wait looks for a NormalDialog other
        // than the one just dismissed.
        waitFor("tip", () -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog() instanceof NormalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing may have been started for a code that is not the app's.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Answers the album picker the screen started with a picture file of bitmap. */
    private static void pickPicture(Activity activity, Bitmap bitmap) throws Exception {
        // Takes the intent the click started and checks that it targets ImagePickerActivity before
        // answering it.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // A nanoTime name gives each picture its own file in the cache directory; PNG at quality
        // 100 keeps the pixels exact.
        File file = new File(activity.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file path under KEY_IMAGE to the activity, as the picker
        // would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePickerActivity.KEY_IMAGE, file.getPath()));
    }
}
