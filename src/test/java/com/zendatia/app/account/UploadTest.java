/*
 * Uploads a random 700 KB file through the app's FileEngine and checks three things: the
 * listener's result, the backend's request log and the bytes served back. The size is chosen above
 * the 512 KB threshold, so the upload has to go through the chunked path. The listener writes into
 * a one-slot array that the test polls until it is set.
 */
package com.zendatia.app.account;

import com.google.common.io.ByteStreams;
import com.zendatia.app.engine.FileEngine;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.backend.AccountRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AccountTestCase {

    /** Files past the SDK's threshold (512 KB) go up in chunks, as the publish flows' videos do. */
    @Test
    public void aLargeFileGoesUpInChunksAndIsServedAtItsUrl() throws Exception {
        // 700 × 1024 = 716800 bytes, past the 512 KB (524288-byte) threshold.
        byte[] bytes = new byte[700 * 1024];
        new Random().nextBytes(bytes);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.mp4");
        Files.write(video.toPath(), bytes);
        // Null until the listener answers. The listener writes "failed" on failure so that the
        // wait still ends, and the assertion below then fails with that text as its message.
        String[] url = new String[1];
        BeanFactory.getFactory().getInstance(FileEngine.class).uploadFile("video-sns", video, new FileEngine.OnFileUploadListener() {
            @Override
            public void onProgressChange(double progress) {
            }

            @Override
            public void onComplete(String fileUrl) {
                url[0] = fileUrl;
            }

            @Override
            public void onFailed() {
                url[0] = "failed";
            }
        });
        waitFor("upload", () -> url[0] != null);
        // The listener reports a prefixed key rather than a full URL, which AccountRoutes.fileUrl
        // turns into a fetchable address below.
        assertTrue(url[0], url[0].startsWith("{qiniu-video-sns}/") && url[0].endsWith("_.mp4"));
        // A block-creation request sized to the whole file, 716800 here, shows that the chunked
        // path was taken.
        assertTrue(backend.requests().contains("POST /mkblk/" + bytes.length));
        try (InputStream in = new URL(AccountRoutes.fileUrl(url[0])).openStream()) {
            assertArrayEquals(bytes, ByteStreams.toByteArray(in));
        }
    }
}
