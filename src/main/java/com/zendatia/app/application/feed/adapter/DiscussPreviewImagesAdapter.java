/*
 * Fills a grid with one post's image URLs, one cell per URL. Each cell loads its image through
 * MyImageLoaderHelper at a fixed 158 by 158 with centre crop and a loading placeholder. A tap on
 * any cell opens the owning post's detail screen by its feed id, the same target as the single
 * preview in DiscussListAdapter.
 */
package com.zendatia.app.application.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendatia.app.R;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

public class DiscussPreviewImagesAdapter extends IBaseAdapter<String, DiscussPreviewImagesAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The post that owns the images; only its feed id is read, when a cell is tapped.
     */
    private FeedBean feedBean;

    public DiscussPreviewImagesAdapter(Context context, List<String> list, FeedBean feedBean) {
        super(context, list);
        this.feedBean = feedBean;
        mContext = context;
    }

    @Override
    protected void onBindHolder(DiscussPreviewImagesAdapter.ViewHolder holder, int position) {
        String imageUrl = getItemBean(position);

        MyImageLoaderHelper.Builder.create(mContext).load(imageUrl).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).override(158, 158).centerCrop().execute();

        // Re-attached on each bind. Every cell opens the same post, whatever its position.
        holder.iv_discuss_preview_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedPicAndTextActivity.startFeedPicAndTextActivity(mContext, feedBean.getFeed_id());

            }
        });
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_discuss_preview_images, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends SuperViewHolder {
        ImageView iv_discuss_preview_image;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_discuss_preview_image = (ImageView)itemView.findViewById(R.id.iv_discuss_preview_image);
        }
    }
}
