/*
 * Binds a list of remake-video result beans to list rows. Each row gets its cover image, its
 * content text and a visit count, and tapping the row opens VideoPlayActivity with that row's feed
 * id. Rows are recycled through a Holder stored as the view tag, so getView has to refill every
 * field on each call.
 */
package com.zendatia.app.videoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.videoplay.bean.RemakeVideoBean;

import java.util.List;

public class RemakeVideoAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Stores the caller's list reference. It may be null, which getCount treats as an empty list.
     */
    private List<RemakeVideoBean.ResultBean> mList;

    public RemakeVideoAdapter(Context context, List<RemakeVideoBean.ResultBean> resultBeen) {
        mContext = context;
        mList = resultBeen;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Holder holder;
        // A new row is inflated and its four views are looked up once. Later calls take them from
        // the tag instead of searching the layout again.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_remake_video, null);
            holder.iv_remake_video_item_preview = (ImageView) convertView.findViewById(R.id.iv_remake_video_item_preview);
            holder.tv_remake_video_time = (TextView) convertView.findViewById(R.id.tv_remake_video_time);
            holder.tv_remake_video_item_title = (TextView) convertView.findViewById(R.id.tv_remake_video_item_title);
            holder.tv_remake_video_item_visit_num = (TextView) convertView.findViewById(R.id.tv_remake_video_item_visit_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final RemakeVideoBean.ResultBean bean = mList.get(position);

        MyImageLoaderHelper.Builder.create(mContext)
                .load(bean.getContent_cover())
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(holder.iv_remake_video_item_preview)
                .execute();

        // Cleared on every bind so that a recycled row never keeps text left over from an earlier
        // item.
        holder.tv_remake_video_time.setText("");
        holder.tv_remake_video_item_title.setText(bean.getContent());
        // For example, a visit count of 12 shows the prefix followed by 12.
        holder.tv_remake_video_item_visit_num.setText("人气：" + bean.getVisit_count());

        // A new listener replaces the old one on each bind. Through the captured final bean, a
        // recycled row opens the feed it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(mContext, VideoPlayActivity.class);
                intents.putExtra("feed_id",bean.getFeed_id());
                mContext.startActivity(intents);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's views. An instance lives in the row's tag for as long as that row view is
     * reused.
     */
    class Holder {

        ImageView iv_remake_video_item_preview;
        TextView tv_remake_video_item_title;
        TextView tv_remake_video_time;
        TextView tv_remake_video_item_visit_num;
    }
}
