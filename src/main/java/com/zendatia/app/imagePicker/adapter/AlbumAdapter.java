/*
 * Binds a list of album entries to rows that each show a cover thumbnail, the album's name and its
 * image count. onCreateHolder inflates a row and looks up its child views once, and onBindHolder
 * fills them for a position. The cover goes through MyImageLoaderHelper at a fixed size, with the
 * same loading image as both placeholder and error image.
 */
package com.zendatia.app.imagePicker.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.imagePicker.fragment.AlbumFragment.AlbumEntity;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

/**
 * 相册列表：每个相册显示一张封面、相册名和图片数
 */
public class AlbumAdapter extends IBaseAdapter<AlbumEntity, AlbumAdapter.ViewHolder> {

    /**
     * Decode size in pixels, passed as both width and height to override, so every cover is
     * requested at 200 by 200 whatever the size of its view.
     */
    private static final int COVER_SIZE = 200;

    public AlbumAdapter(List<AlbumEntity> list, Activity context) {
        super(context, list);
    }

    /**
     * 清空相册数据
     */
    public void clear() {
        // The list is emptied in place, then notifyDataSetChanged tells the attached view to
        // redraw, so it shows no rows.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        // The row is inflated with a null parent, so the view gets no layout params from a parent
        // at inflate time.
        View view = View.inflate(mContext, R.layout.item_album, null);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        AlbumEntity entity = getItemBean(position);
        holder.tv_album_name.setText(entity.getBuckitName());
        holder.tv_album_count.setText(String.valueOf(entity.getCount()));
        // The count is turned into text with String.valueOf because setText with an int would look
        // it up as a resource id.
        MyImageLoaderHelper.Builder.create(mContext)
                .load(entity.getPath())
                .override(COVER_SIZE, COVER_SIZE)
                .placeHolder(R.mipmap.loading_image)
                .error(R.mipmap.loading_image)
                .target(holder.iv_album_cover)
                .execute();
    }

    /**
     * Holds the three child views found once when a row is created, so binding a reused row needs
     * no further view lookups.
     */
    static class ViewHolder extends SuperViewHolder {
        ImageView iv_album_cover;
        TextView tv_album_name;
        TextView tv_album_count;

        ViewHolder(View view) {
            super(view);
            iv_album_cover = (ImageView) view.findViewById(R.id.iv_album_cover);
            tv_album_name = (TextView) view.findViewById(R.id.tv_album_name);
            tv_album_count = (TextView) view.findViewById(R.id.tv_album_count);
        }
    }
}
