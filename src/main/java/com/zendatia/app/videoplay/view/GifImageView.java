/*
 * An ImageView that plays a list of frame bitmaps as a looping background animation and encodes
 * the matching frame files into GIF bytes on a worker thread. setAnimFiles stores the frames and
 * posts setup to the UI thread. That setup builds the AnimationDrawable unless GIF mode is on,
 * marks the view loaded and starts an encode. getAnimGifBytes delivers the bytes to a
 * java.util.logging Handler, using it as a callback: the LogRecord's parameters are the bytes and
 * the first frame file, and cached bytes are reused once they exist. releaseContent frees the
 * frames and clears the cache, and any encode still running then discards its result.
 */
package com.zendatia.app.videoplay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendatia.app.util.AnimationUtils;
import com.zendatia.app.util.GifEncoder;
import com.zendatia.app.util.image.ImageTarget;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class GifImageView extends ImageView {
    private Context mContext;
    private ArrayList<File> mAnimFrameFiles;
    private ArrayList<Bitmap> mBitmaps;
    private AnimationDrawable mAnimation;
    /**
     * Finished GIF bytes, cached after the first encode. They are read and written under the
     * view's lock.
     */
    private byte[] mGifBytes;
    private boolean mLoaded = false;
    /**
     * True while an encode is running, so that a second call does not start another thread.
     */
    private boolean mGifBytesCreating = false;

    /**
     * A one-shot listener: the next published record is forwarded to it, and then it is cleared.
     */
    private Handler mListenedHandler = null;
    /**
     * The current encode thread. A thread that finds a different value here, including null after
     * releaseContent, drops its output.
     */
    private Thread mGifThread;
    private boolean usergif;

    /**
     * Acts as a completion callback, not as a logger. publish takes the bytes from the record's
     * first parameter, caches them, forwards the record to any waiting listener and clears the
     * creating flag, all under the view's lock.
     */
    private Handler mGifCreateHandler = new Handler() {
        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }


        @Override
        public void publish(LogRecord logrecord) {
            byte[] bytes = (byte[]) logrecord.getParameters()[0];
            synchronized (GifImageView.this) {
                mGifBytes = bytes;
                if (mListenedHandler != null) {
                    mListenedHandler.publish(logrecord);
                    mListenedHandler = null;
                }
                mGifBytesCreating = false;
            }
        }
    };

    public GifImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GifImageView(Context context, AttributeSet attrs, int defStype) {
        super(context, attrs, defStype);
        mContext = context;
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores its spec and keeps the 320:212 ratio of the encoded frames. For
        // example, a width of 640 gives 640*212/320 = 424.
        int height = width * 212 / 320;
        setMeasuredDimension(width, height);
    }

    public void setAnimFiles(ArrayList<File> files, ArrayList<Bitmap> bds) {
        // Defaults to the AnimationDrawable path rather than GIF mode.
        setAnimFiles(files, bds, false);
    }

    public void setAnimFiles(ArrayList<File> files, ArrayList<Bitmap> bds, boolean useGif) {
        usergif = useGif;

        mAnimFrameFiles = files;
        LogUtil.i("gif","一组gif图片大小：");
        // files must not be null, because it is iterated here before anything else.
        for (File file :files){
            LogUtil.i("gif","图片大小："+file.length());
        }
        mBitmaps = bds;
        final ArrayList<Bitmap> bdlist = bds;
        // Frame setup runs later on the UI thread, and mLoaded is set to true once the frames
        // are in place.
        post(new Runnable() {
            @Override
            public void run() {
                // In GIF mode no AnimationDrawable is built. The encoded bytes are decoded and
                // shown as the image once the encode ends.
                if (!usergif) {
                    mAnimation = new AnimationDrawable();
                    mAnimation.setOneShot(false);
                    int len = bdlist.size();
                    for (int i = 0; i < len; i++) {
                        BitmapDrawable bd = new BitmapDrawable(getResources(), bdlist.get(i));
                        // Each frame lasts 1000/6 = 166 ms in integer math, about six frames per
                        // second, which matches the encoder's base rate.
                        mAnimation.addFrame(bd, 1000 / 6);
                    }
                    setBackground(mAnimation);
                    mAnimation.run();
                }
                mLoaded = true;
                // Starts an encode with no listener, so the bytes are only cached for a later
                // caller.
                getAnimGifBytes(null);
            }
        });

    }

    /**
     * Works only once frames exist: either the AnimationDrawable was built, or GIF mode has
     * finished setup. Earlier calls return without keeping the handler. Cached bytes are published
     * at once on the caller's thread. Otherwise a thread is started, unless one is already
     * running, in which case the handler waits for that one.
     */
    public synchronized void getAnimGifBytes(Handler handler) {
        // Nothing is encoded or published until the frames are set up.
        if (mAnimation != null || (usergif && mLoaded)) {
            if (handler != null) {
                mListenedHandler = handler;
            }
            if (mGifBytes != null) {
                mGifCreateHandler.publish(getRecordWithBytes(mGifBytes, mAnimFrameFiles.get(0)));
            } else if (!mGifBytesCreating) {
                mGifThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            int frameScale = 1;//每几帧取一帧
                            int len = mAnimFrameFiles.size();
                            // Long sequences are thinned: more than 30 frames keeps every third,
                            // and 21 to 30 keeps every second. With 36 frames that gives 12 frames
                            // at 6/3 = 2 fps, so playback still lasts about 6 s.
                            if (len > 30) {
                                frameScale = 3;
                            } else if (len > 20) {
                                frameScale = 2;
                            }
                            GifEncoder gifEncoder = new GifEncoder();
                            gifEncoder.setQuality(80);
                            gifEncoder.setFrameRate(6 / frameScale);
                            gifEncoder.setRepeat(0);
                            ByteArrayOutputStream b_stream = new ByteArrayOutputStream();
                            gifEncoder.start(b_stream);
                            for (int i = 0; i < len; i++) {
                                // If the list has shrunk since len was read, the partial GIF is
                                // finished and thrown away. The creating flag is cleared only if
                                // this thread is still the current one.
                                if (i >= mAnimFrameFiles.size()) {
                                    gifEncoder.finish();
                                    b_stream.close();
                                    synchronized (GifImageView.this) {
                                        if (mGifThread == this) {
                                            mGifBytesCreating = false;
                                        }
                                    }
                                    return;
                                }
                                if (i % frameScale == 0 && mAnimFrameFiles != null && mAnimFrameFiles.size() > 0 && mAnimFrameFiles.get(i) != null) {
                                    Bitmap bm = BitmapFactory.decodeFile(mAnimFrameFiles.get(i).getPath());
                                    if (bm != null) {
                                        // Every kept frame is scaled to 320x212 without filtering,
                                        // the size that the onMeasure ratio assumes.
                                        gifEncoder.addFrame(Bitmap.createScaledBitmap(bm, 320, 212, false));
                                        LogUtil.i("gif","gif图一张图片的原始大小："+bm.getWidth()+"---"+bm.getHeight());
                                    }
                                }
                            }
                            gifEncoder.finish();
                            synchronized (GifImageView.this) {
                                // A replaced or released thread closes its stream and returns
                                // without publishing.
                                if (mGifThread != this) {
                                    b_stream.close();
                                    return;
                                }
                                if (mAnimFrameFiles != null && mAnimFrameFiles.size() > 0) {
                                    // The lock is reentrant, so publish can take the same monitor
                                    // to cache the bytes and clear the flag.
                                    mGifCreateHandler.publish(getRecordWithBytes(b_stream.toByteArray(), mAnimFrameFiles.get(0)));
                                }
                            }
                            b_stream.close();

                            if (usergif) {
                                // In GIF mode, the UI thread hands the cached bytes to the image
                                // loader and sets the decoded bitmap as the image.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MyImageLoaderHelper.Builder.create(mContext)
                                                .load(mGifBytes)
                                                .target(new ImageTarget() {
                                                    @Override
                                                    public void onResourceReady(Bitmap bitmap) {
                                                        setImageBitmap(bitmap);
                                                    }
                                                })
                                                .execute();
                                    }
                                });
                            }

                        } catch (IOException e) {
                            // An I/O failure is only printed, and the creating flag is not reset
                            // here.
                            e.printStackTrace();
                        }
                    }
                };
                // The flag is set before start while the lock is held, so a concurrent caller
                // waits for this encode instead of starting another.
                mGifBytesCreating = true;
                mGifThread.start();
            }
        }
    }


    /**
     * The parameters hold the bytes first and the thumbnail file second. publish reads index 0.
     */
    private LogRecord getRecordWithBytes(byte[] bytes, File thumb) {
        LogRecord logRecord = new LogRecord(Level.INFO, "gifshare");
        Object[] objs = new Object[]{bytes, thumb};
        logRecord.setParameters(objs);
        return logRecord;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void releaseContent() {
        // A transparent background replaces the animation before its frames are recycled.
        setBackgroundColor(0x00000000);
        if (mAnimation != null) {
            AnimationUtils.recycleAnimationDrawable(mAnimation);
            mAnimation = null;
        }
        if (mBitmaps != null) {
            // This is the caller's list object, so clearing it also empties the list that was
            // passed to setAnimFiles.
            mBitmaps.clear();
            mBitmaps = null;
        }
        // The cached bytes and the creating flag are reset, and a running encode is dropped.
        synchronized (this) {
            if (mGifBytes != null) {
                mGifBytes = null;
            }
            mGifBytesCreating = false;
            // Nulling the thread makes any encode still running discard its output instead of
            // publishing.
            mGifThread = null;
            mListenedHandler = null;
        }
        mContext = null;
        // isLoaded now reports false, and getAnimGifBytes does nothing until setAnimFiles is
        // called again.
        mLoaded = false;
    }
}
