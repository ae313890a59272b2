/*
 * An Android service whose static field holds one shared player for the whole process. Binding is
 * unsupported, and start only launches the service through startService.
 */
package cn.com.oblenex.venvy.play;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {

    private static IMediaPlayer mediaPlayer;

    public static IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        context.startService(intent);
    }

    public static void setMediaPlayer(IMediaPlayer mp) {
        // Passing a different player, or null, stops the old one if it is playing and releases it
        // before the swap; passing the same instance skips this block, so the current player stays
        // in place.
        if (mediaPlayer != null && mediaPlayer != mp) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = mp;
    }
}
