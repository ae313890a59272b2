/*
 * Feeds a GridView of animated images, one per zip URL, and loads them one at a time in a chain
 * instead of per row. The first bind of the last row for a data set starts loadZip(0) on a worker
 * thread. Each zip is taken from the cache or downloaded, then passed through mHandler to
 * handleZipFile, which unzips it, gives the frames to the row if it is on screen and calls
 * loadNext for the following position. When the next item is "whole", loadNext gathers every other
 * frame of all earlier positions for that row, and the chain stops. setGridView must be called
 * before loading, because without a grid the chain stops after the first zip.
 */
package com.zendatia.app.videoplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.videoplay.view.GifImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.xutils.common.util.MD5;

public class GifItemAdapter extends BaseAdapter {
    private List<String> mData;
    private Context mContext;
    private ArrayList<File> mZipFiles;
    private int mSampleSize;
    private BitmapFactory.Options mOptions;
    /**
     * Decoded bitmaps are keyed by file path, so the "whole" row reuses frames already decoded for
     * the single rows; destroy recycles them all.
     */
    private HashMap<String, Bitmap> mBitmapPool;
    private FeedBean mFeedBean;
    private GridView mGridView;
    private static String FOLDER_PREFIX = "giftemp_";
    private Timer mStartLoadTimer;
    /**
     * Set when the chain starts and cleared by setData, so each data set is loaded once.
     */
    private boolean mLoadStarted;
    private Handler mHandler = new Handler() {

        @Override
        public void close() {

        }

        @Override
        public void flush() {
        }

        @Override
        public void publish(LogRecord record) {
            // Messages are compared by reference; a loadzip record from loadZip matches because
            // both sides use the same interned string literal. publish runs handleZipFile directly
            // on the thread that published it, here the download thread.
            if (record.getMessage() == "loadzip") {
                int position = (Integer) record.getParameters()[0];
                handleZipFile(position);
            } else if (record.getMessage() == "gifshare") {
                final LogRecord record2 = record;
                final View rootView = ((Activity) mContext)
                        .findViewById(R.id.content);
                // Sharing is posted to the content view so it runs on the UI thread.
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

    public GifItemAdapter(List<String> data, Activity context, FeedBean feedBean) {
        mData = data;
        mContext = context;
        mZipFiles = new ArrayList<>();
        // More than 5 items decodes frames at half width and height: 6 items give a sample size of
        // 2, and 5 items give 1.
        mSampleSize = mData.size() > 5 ? 2 : 1;
        mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = mSampleSize;
        mBitmapPool = new HashMap<String, Bitmap>();
        mFeedBean = feedBean;
    }

    public void setGridView(GridView view) {
        mGridView = view;
    }

    public void setContext(Activity context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setData(List<String> data) {
        mData = data;
        // Stored files are not cleared; the restarted chain overwrites them by position.
        mLoadStarted = false;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gif_item_layout, null);
            holder = new ViewHolder();
            holder.mImageView = (GifImageView) convertView
                    .findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding the last row starts the chain from position 0, once per data set.
        if (position == mData.size() - 1 && !mLoadStarted) {
            mLoadStarted = true;
            startLoading();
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
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : Integer.valueOf(1);
    }

    public void startLoading() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The chain always begins at position 0, whichever row triggered it.
                loadZip(0);
            }
        }).start();
    }

    /**
     * Runs on a worker thread. mZipFiles keeps each file at its position, so a chain that starts
     * again from 0, or runs beside another, replaces entries instead of shifting them.
     */
    public void loadZip(final int position) {
        final String url = mData.get(position);
        final File file = getCacheFileByURL(url);
        // A null list means destroy has run, which ends the chain here; the local copy keeps this
        // call working on one list.
        ArrayList<File> zipFiles = mZipFiles;
        if (zipFiles == null) {
            return;
        }
        synchronized (this) {
            while (zipFiles.size() <= position) {
                zipFiles.add(null);
            }
            zipFiles.set(position, file);
        }
        // A non-empty cached zip is handled at once on this thread, without a download.
        if (file.exists() && file.length() > 0) {
            handleZipFile(position);
        } else {
            try {
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        URL zip = new URL(url);

                        URLConnection con = zip.openConnection();
                        // Connect and read timeouts are both 6 s.
                        con.setConnectTimeout(6000);
                        con.setReadTimeout(6000);
                        InputStream in = con.getInputStream();
                        try {
                            byte bytes[] = new byte[1024];
                            // The body streams straight into the cache file; the finally blocks
                            // close both streams even when a read fails.
                            OutputStream out = new FileOutputStream(file);
                            try {
                                int len = -1;
                                while ((len = in.read(bytes)) != -1) {
                                    out.write(bytes, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }

                        LogRecord record = new LogRecord(Level.INFO, "loadzip");
                        Object[] objs = {position};
                        record.setParameters(objs);
                        // Success continues the chain through handleZipFile and loadNext, so
                        // nothing here calls the next position.
                        mHandler.publish(record);
                        // 开始加载下一个
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (file.exists()) {
                            file.delete();
                        }
                        // On failure the chain skips ahead but never onto the last position: with
                        // 5 items, a failure at 2 moves to 3, while a failure at 3 stops because 4
                        // is not below 4.
                        if (position + 1 < mData.size() - 1) {
                            loadZip(position + 1);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Unzips when the frame folder is missing or empty, then updates the row only if it is on
     * screen; a row scrolled away gets no frames, yet the chain still moves on. Runs on whichever
     * thread called it, which is the worker thread for both cached and downloaded zips.
     */
    private void handleZipFile(int position) {
        if (mZipFiles != null) {
            File zipFile = mZipFiles.get(position);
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
                if (mGridView != null) {
                    // getChildAt counts visible children, so position is offset by the first
                    // visible position.
                    View cur = mGridView.getChildAt(position
                            - mGridView.getFirstVisiblePosition());
                    if (cur != null) {
                        ViewHolder holder = (ViewHolder) cur.getTag();
                        ArrayList<File> files = getSortedFiles(folder);
                        if (position % 2 == 0) {
                        }
                        holder.mImageView.setAnimFiles(files,
                                getBitmaps(files));
                    }

                    loadNext(position);
                }

            } catch (IOException e) {
                e.printStackTrace();
                zipFile.delete();
                try {
                    FileUtils.deleteDir(folder);
                } catch (Exception ignored) {
                }
                if (mGridView != null) {
                    loadNext(position);
                }
            }
        }
    }

    /**
     * Loads index position + 1, or, when that item is the text "whole", builds the combined row
     * from frames 0, 2, 4 and so on of each earlier folder and ends the chain. For data [a, b, c,
     * whole], finishing c leads here with index 3.
     */
    private void loadNext(int position) {
        int index = position + 1;
        if (index < mData.size()) {// 加载下一个
            if (mData.get(index).equals("whole")) {
                int len = index;
                ArrayList<File> files = new ArrayList<File>();
                for (int i = 0; i < len; i++) {
                    if (mZipFiles != null && mZipFiles.get(i).exists()) {
                        File folder = getZipFolder(mZipFiles.get(i));
                        if (folder.exists()) {
                            ArrayList<File> curs = getSortedFiles(folder);
                            for (int j = 0; j < curs.size(); j++) {
                                if (j % 2 == 0) {
                                    files.add(curs.get(j));
                                }
                            }
                        }

                        // The row is set inside the loop, so it is refreshed after each earlier
                        // position with a growing frame list, and the last pass holds the full
                        // set.
                        View whole = mGridView != null ? mGridView.getChildAt(index
                                - mGridView.getFirstVisiblePosition()) : null;
                        if (whole != null) {
                            ViewHolder holder = (ViewHolder) whole.getTag();
                            holder.mImageView.setAnimFiles(files,
                                    getBitmaps(files));
                        }
                    }
                }
            } else {
                loadZip(index);
            }
        }
    }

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

    /**
     * A stored null from a failed decode is not treated as a hit: get returns null, so the path is
     * decoded and stored again.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bm = mBitmapPool != null ? mBitmapPool.get(path) : null;
        if (bm == null) {
            bm = BitmapFactory.decodeFile(path, mOptions);
            if (mBitmapPool == null) {
                mBitmapPool = new HashMap<String, Bitmap>();
            }
            mBitmapPool.put(path, bm);
        }
        return bm;
    }

    /**
     * Frames are picked by the names 0 to n-1, where n is the folder's entry count, so a gap drops
     * later frames: entries 0, 2 and 3 give [0, 2].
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
     * The cache name is the MD5 of the URL, an underscore and the last path segment, placed in the
     * app cache directory.
     */
    private File getCacheFileByURL(String url) {
        String name = MD5.md5(url) + "_"
                + url.substring(url.lastIndexOf("/") + 1);
        File cache = PikApplication.getInstance().getCacheDir();
        cache.exists();
        File result = new File(cache, name);
        return result;
    }

    private File getZipFolder(File zipFile) {
        return new File(zipFile.getParent(), FOLDER_PREFIX + zipFile.getName());
    }

    /**
     * getChildAt only reaches visible children, so higher indexes return null and are skipped.
     * Pooled bitmaps are recycled in reverse order, then the fields are cleared; a chain still
     * running stops when loadZip or handleZipFile finds mZipFiles null.
     */
    public void destroy() {
        if (mStartLoadTimer != null) {
            mStartLoadTimer.cancel();
            mStartLoadTimer = null;
        }

        if (mGridView != null) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (mGridView.getChildAt(i) != null) {
                    ViewHolder holder = (ViewHolder) mGridView.getChildAt(i)
                            .getTag();
                    holder.mImageView.releaseContent();
                }
            }
        }

        if (mBitmapPool != null) {
            ArrayList<Bitmap> bms = new ArrayList<Bitmap>(mBitmapPool.values());
            int len = bms.size();
            for (int i = --len; i > -1; i--) {
                if (bms.get(i) != null) {
                    bms.get(i).recycle();
                }
            }
            bms.clear();
            mBitmapPool.clear();
            mBitmapPool = null;
        }
        if (mOptions != null) {
            mOptions = null;
        }
        mContext = null;
        mGridView = null;
        mZipFiles = null;
    }

    /**
     * Stored in the row view's tag so recycled views skip findViewById.
     */
    class ViewHolder {
        GifImageView mImageView;
    }
}
