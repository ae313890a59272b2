/*
 * Lists the items of one HomeListData group for a "more" page, reusing the home item layout with 5
 * dp of padding added on every side. Each row shows the item's title, visit count and cover image.
 * A tap anywhere on the row starts VideoPlayActivity and passes the item's id under the "feed_id"
 * extra. Rows are recycled through a ViewHolder kept in the view tag. The click listener is
 * attached again on every bind, so a recycled row always opens the item it currently shows.
 */
package com.zendatia.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.RoundAngleImageView;
import com.zendatia.app.view.videoview.util.DensityUtil;

/**
 * 描述： 首页活动更多页面
 */
public class HomeMoreAdapter extends BaseAdapter{

    private Context mContext;
    private HomeBeanVo.HomeListData mData;

    public HomeMoreAdapter(HomeBeanVo.HomeListData data, Context context){
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The count is the size of the group's inner list, and a null group gives zero rows.
        return mData != null ? mData.getData().size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_item_layout,null);
            // Padding is applied only when the cell is inflated, and recycled rows keep it.
            int padding = DensityUtil.dip2px(mContext,5);
            convertView.setPadding(padding, padding, padding, padding);
            viewHolder = new ViewHolder();
            // The cell was inflated with no parent and is not attached yet, so getRootView returns
            // the cell itself. The cast therefore needs the layout's root to be a RelativeLayout.
            viewHolder.mBaseLayout = (RelativeLayout) convertView.getRootView();
            viewHolder.mImageView = (RoundAngleImageView) convertView.findViewById(R.id.home_img_message);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.home_text_message);
            viewHolder.mHomeVisitCount = (TextView) convertView.findViewById(R.id.home_text_visit_sum);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Marked final so the click listener below can capture the item bound in this call.
        final HomeBeanVo.HomeData data = mData.getData().get(position);
        /**
         * 点击事件  观看视频
         */
        viewHolder.mBaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                // The receiving activity reads the item id back under the key "feed_id".
                intent.putExtra("feed_id",data.getId());
                Log.d("pik", "image_feed_id：" + data.getId());
                mContext.startActivity(intent);
            }
        });
        viewHolder.mTextName.setText(data.getTitle());
        viewHolder.mHomeVisitCount.setText(String.valueOf(data.getVisitCount()));
        String url = data.getContent_cover();
        MyImageLoaderHelper.Builder.create(mContext).load(url).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(viewHolder.mImageView).execute();

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // With no group set, this returns the boxed Integer 0 instead of an item, so a caller that
        // casts the result to HomeData needs data to be set first.
        return mData != null ?mData.getData().get(position) : 0;
    }

    /**
     * Holds the row root as the click target plus the image, title and visit-count views.
     */
    class ViewHolder{
        RoundAngleImageView mImageView;
        TextView mTextName;
        RelativeLayout mBaseLayout;
        TextView mHomeVisitCount;
    }
}
