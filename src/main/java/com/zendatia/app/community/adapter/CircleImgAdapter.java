/*
 * Fills a grid with one image cell per string in the list, appending each string to
 * AppConfig.QN_IMG_URL to form the URL loaded into the cell. Cells are reused through a ViewHolder
 * tag, and a placeholder shows while an image loads or when it fails.
 */
package com.zendatia.app.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendatia.app.R;
import com.zendatia.app.config.AppConfig;

import java.util.List;

/**
 * 关注界面图片gridview适配器
 */

public class CircleImgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount and getItem call isEmpty on it without a check.
     */
    private List<String> mList_img;

    public CircleImgAdapter(Context context, List<String> mList_img) {
        this.context = context;
        this.mList_img = mList_img;
    }

    @Override
    public int getCount() {
        // An empty list gives 0, the same value size() would return.
        return mList_img.isEmpty() ? 0 : mList_img.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; any other out-of-range position throws from List.get.
        return mList_img.isEmpty() ? null : mList_img.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView mImage;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a cell only when no recycled view is passed and keeps its image view in a
        // ViewHolder tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.circle_grid_item_layout, null);
            holder = new ViewHolder();
            holder.mImage = (ImageView) v.findViewById(R.id.circle_grid_item_iamge);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        DisplayImageOptions options;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.tututu)
                .showImageOnFail(R.mipmap.tututu)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Each entry is a path appended to the base URL; an entry "a/1.jpg" is loaded from
        // QN_IMG_URL followed by "a/1.jpg".
        String s = mList_img.get(position).toString();
        Log.w("pik", "String:" + s);
        String imag_path = AppConfig.QN_IMG_URL + s;
        Log.w("pik", "图片的url" + imag_path);
        ImageLoader.getInstance().displayImage(imag_path, holder.mImage, options);

        return v;
    }
}
