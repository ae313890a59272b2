/*
 * Binds a grid of animated images where each item but the last is the URL of a zip of numbered
 * frame images, and the last item, when it is "whole", shows a combined animation. Binding an
 * earlier position starts a worker thread that takes the zip from the app cache or downloads it,
 * unzips it into a sibling folder, decodes the frames and hands them to the row's GifImageView on
 * the UI thread. mZipFiles is shared by these threads and records each position's cache file, so
 * the last row can gather every other frame from the earlier folders. Tapping a loaded image asks
 * it for its gif bytes, which come back through mHandler to open sharing.
 */
package com.zendatia.app.videoplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.videoplay.view.GifImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.xutils.common.util.MD5;

public class GifAdapter extends IBaseAdapter<String, GifAdapter.Holder> {
    private List<String> mList;
    private GridView mGridView;
    private FeedBean mFeedBean;
    private BitmapFactory.Options mOptions;
    private int mSampleSize;
    private ArrayList<File> mZipFiles = new ArrayList<File>();
    private Context context;
    private Activity activity;

    private static String FOLDER_PREFIX = "giftemp_";

    // 收到 gif 数据后在界面线程打开分享
    private Handler mHandler = new Handler() {

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }

        // A java.util.logging Handler used as a callback: only a record whose message equals
        // "gifshare" acts, with parameter 0 the gif bytes and parameter 1 the thumbnail file. The
        // share is posted to the content view so it runs on the UI thread whatever thread
        // published.
        @Override
        public void publish(LogRecord record) {
            if (record.getMessage().equals("gifshare")) {
                final LogRecord record2 = record;
                View rootView = ((Activity) mContext).findViewById(R.id.content);
                rootView.post(new Runnable() {

                    @Override
                    public void run() {
                        byte[] bytes = (byte[]) record2.getParameters()[0];
                        File thumb = (File) record2.getParameters()[1];
                        ShareContentUtil.openUmengShareEmoji(mFeedBean,
                                (Activity) mContext, bytes, thumb);
                    }
                });
            }
        }
    };

    public GifAdapter(Context context, List<String> list, FeedBean feedBean) {
        super(context, list);
        this.context = context;
        this.mList = list;
        this.mFeedBean = feedBean;
        mOptions = new BitmapFactory.Options();
        // More than 5 items decodes frames at half width and height: 6 items give a sample size of
        // 2, and 5 items give 1.
        mSampleSize = mList.size() > 5 ? 2 : 1;
        this.mOptions.inSampleSize = this.mSampleSize;

        activity = (Activity) context;
    }

    @Override
    protected void onBindHolder(final Holder holder, final int position) {
        // Only the last position starts the combined load; every bind starts a fresh thread, so
        // rebinding a row loads it again.
        if (position == this.mList.size() - 1) {
            // 开始加载
            new Thread(new Runnable() {

                @Override
                public void run() {
                    loadTheLastGif(mList.size() - 1, holder);
                }
            }).start();
        } else if (position < this.mList.size() - 1) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    loadZip(position, holder);
                }
            }).start();
        }

        holder.mImageView.setBackgroundResource(R.mipmap.follow_loading_image);
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.statistics("FEEDSDETAIL_DETAIL", "点击", "gif");
                GifImageView view = (GifImageView) v;
                if (view.isLoaded()) {// 加载完成的gif图才可分享
                    view.getAnimGifBytes(mHandler);
                }
            }
        });
    }


    @Override
    protected Holder onCreateHolder(int i, ViewGroup viewGroup) {
        View view = View.inflate(mContext, R.layout.gif_item_layout, null);
        return new Holder(view);
    }

    /**
     * mZipFiles keeps each file at its position; positions not recorded yet hold null. GridView binds
     * position 0 twice (measure and layout), so two downloads of one url may run at once: each
     * writes a file of its own and moves it onto the cache file when whole.
     */
    public void loadZip(final int position, final Holder holder) {
        String url = this.mList.get(position);
        if (!TextUtils.isEmpty(url)) {
            final File file = getCacheFileByURL(url);
            try {
                synchronized (this) {
                    // Pads with nulls so set works out of order: if position 3 arrives first on an
                    // empty list, the list becomes [null, null, null, file].
                    while (mZipFiles.size() <= position) {
                        mZipFiles.add(null);
                    }
                    mZipFiles.set(position, file);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // A non-empty cache file counts as a finished download, because the download only
            // renames a fully written .part file onto it; an empty file is the placeholder left
            // while a download runs.
            if (file.exists() && file.length() > 0) {
                // On a cache hit the unzip and decode run on this worker thread.
                handleZipFile(position, holder, file);
            } else {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    // Leaves an empty placeholder under the cache name until the download renames
                    // onto it.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String url2 = url;
                new Thread() {
                    @Override
                    public void run() {
                        File part = null;
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            // The partial file sits in the cache directory beside the target, so
                            // the rename below stays within one directory.
                            part = File.createTempFile(file.getName(), ".part", file.getParentFile());
                            URL zip = new URL(url2);

                            URLConnection con = zip.openConnection();
                            // Connect and read timeouts are both 6 s.
                            con.setConnectTimeout(6000);
                            con.setReadTimeout(6000);
                            in = con.getInputStream();
                            byte bytes[] = new byte[1024];
                            out = new FileOutputStream(part);
                            int len = -1;
                            while ((len = in.read(bytes)) != -1) {
                                out.write(bytes, 0, len);
                            }
                            out.close();
                            in.close();
                            // The rename comes only after both streams close, so the cache name
                            // receives the whole body at once, never a partial one.
                            part.renameTo(file);

                            final LogRecord record = new LogRecord(Level.INFO,
                                    "loadzip");
                            // The position is boxed into a log record and read back on the UI
                            // thread, where handleZipFile unzips and decodes.
                            Object[] objs = {position};
                            record.setParameters(objs);
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    int position = (Integer) record.getParameters()[0];
                                    handleZipFile(position, holder, file);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeQuietly(out);
                            closeQuietly(in);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (part != null) {
                                part.delete();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cache name is the MD5 of the URL, an underscore and the text after the last slash, so a
     * URL ending in /b.zip gives <md5>_b.zip. Hashing the full URL keeps equal file names from
     * different paths apart.
     */
    private File getCacheFileByURL(String url) {
        String name = MD5.md5(url) + "_"
                + url.substring(url.lastIndexOf("/") + 1);
        File cache = PikApplication.getInstance().getCacheDir();
        cache.exists();
        File result = new File(cache, name);
        return result;
    }

    /**
     * Unzips when the frame folder is missing or empty (an empty one is deleted first), then lists
     * and decodes the frames on the calling thread; only the hand-off to the view is posted to the
     * UI thread. An IOException from unzipping is logged, and the row gets no frames.
     */
    private void handleZipFile(int position, final Holder holder, File file) {
        File zipFile = file;
        File folder = getZipFolder(zipFile);
        try {
            if (!folder.exists()) {
                FileUtils.unZipFile(zipFile, folder.getPath(), true);
            } else {
                if (folder.listFiles().length == 0) {
                    FileUtils.deleteDir(folder);
                    FileUtils.unZipFile(zipFile, folder.getPath(), true);
                }
            }
            final ArrayList<File> files = getSortedFiles(folder);
            // 开始加载图片
            if (files.size() > 0) {
                final ArrayList<Bitmap> bitmaps = getBitmaps(files);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        holder.mImageView.setAnimFiles(files, bitmaps);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The folder sits beside the zip and is named giftemp_ plus the zip's name.
     */
    private File getZipFolder(File zipFile) {
        return new File(zipFile.getParent(), FOLDER_PREFIX + zipFile.getName());
    }

    /**
     * Frames are files named 0, 1, 2 and so on, picked by number rather than listing order. The
     * folder's entry count bounds the search: a folder holding 0, 2 and 3 has 3 entries, so names
     * 0 to 2 are tried and [0, 2] is returned.
     */
    private ArrayList<File> getSortedFiles(File folder) {
        int len = folder.list().length;
        ArrayList<File> result = new ArrayList<File>(len);
        for (int i = 0; i < len; i++) {
            File file = new File(folder, i + "");
            if (file.exists()) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Builds the combined animation only when the last item is the text "whole": for each earlier
     * position it takes frames 0, 2, 4 and so on of that position's folder, in position order. If
     * mZipFiles has no entry yet for some earlier position, it returns without touching the view;
     * positions whose file or folder is missing add no frames.
     */
    private void loadTheLastGif(int position, final Holder holder) {
        if (mList.get(position).equals("whole")) {
            int len = position;
            final ArrayList<File> files = new ArrayList<File>();
            for (int i = 0; i < len; i++) {
                if (mZipFiles == null || i >= mZipFiles.size()) {
                    return;
                }
                if (mZipFiles != null && mZipFiles.get(i) != null && mZipFiles.get(i).exists()) {
                    File folder = getZipFolder(mZipFiles.get(i));
                    if (folder.exists()) {
                        ArrayList<File> curs = getSortedFiles(folder);
                        for (int j = 0; j < curs.size(); j++) {
                            if (j % 2 == 0) {
                                files.add(curs.get(j));
                            }
                        }
                    }

                }

            }
            final ArrayList<Bitmap> bitmaps = getBitmaps(files);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    holder.mImageView.setAnimFiles(files, bitmaps);
                }
            });
        }
    }

    /**
     * Files that no longer exist are skipped, so the bitmap list can be shorter than the file
     * list; a file that fails to decode adds null.
     */
    private ArrayList<Bitmap> getBitmaps(ArrayList<File> files) {
        ArrayList<Bitmap> bdlist = new ArrayList<Bitmap>(files.size());
        int len = files.size();
        for (int i = 0; i < len; i++) {
            File file = files.get(i);
            if (file.exists()) {
                String path = file.getPath();
                Bitmap bm = getBitmap(path);
                bdlist.add(bm);
            }
        }
        return bdlist;
    }

    private Bitmap getBitmap(String path) {
        Bitmap bm = BitmapFactory.decodeFile(path, mOptions);
        return bm;
    }

    public void setGridView(GridView view) {
        mGridView = view;
    }

    /**
     * Drops the adapter's references; threads already running keep the holder and file they
     * captured.
     */
    public void destroy() {
        if (mOptions != null) {
            mOptions = null;
        }
        mContext = null;
        mGridView = null;
        mZipFiles = null;
        mList = null;
    }

    public static class Holder extends SuperViewHolder {
        GifImageView mImageView;

        public Holder(View view) {
            super(view);
            mImageView = (GifImageView) view.findViewById(R.id.image);
        }

    }
}
