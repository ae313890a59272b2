/*
 * Binds a course's opus entries into rows created through the IBaseAdapter and SuperViewHolder
 * base, which supplies mContext and getItemBean. onCreateHolder inflates item_opus_list and caches
 * its views, and onBindHolder fills them for one position. Each row shows the author's avatar,
 * nickname and publish time plus the content cover. A row whose author gid matches the current
 * user's id gets a highlight background.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.me.bean.CourseDetailBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.HeaderView;

import java.util.List;

public class OpusListAdapter extends IBaseAdapter<CourseDetailBean.OpusBean, OpusListAdapter.ViewHolder> {

    public OpusListAdapter(Context context, List<CourseDetailBean.OpusBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        CourseDetailBean.OpusBean opusBean=this.getItemBean(position);
        // The avatar is loaded only when the bean has one. Otherwise hv_header is left as it was.
        if (opusBean.getUser_info().getAvatar()!=null){
            String middle = opusBean.getUser_info().getAvatar().getMiddle();
            holder.hv_header.loadHeader(middle);
        }
        holder.tv_user_name.setText(opusBean.getUser_info().getNickname());
        holder.tv_feed_time.setText(opusBean.getPublish_time());
        // The loading image shows while the cover downloads, and it stays in place if the download
        // fails.
        MyImageLoaderHelper.Builder.create(mContext).load(opusBean.getContent_cover()).
                placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_content_cover)
                .execute();
        // equals is called on the author's gid, so every item must carry a non-null gid. Both
        // branches set a colour, so a recycled row always drops the highlight it had from an
        // earlier position.
        if (opusBean.getUser_info().getGid().equals(UserInfoData.getCurrentUid())){
            holder.ll_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.opus_list_item_bg));
        }else {
            holder.ll_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup parent) {
        // The row is inflated without a parent; the base adapter takes it from here.
        View view = View.inflate(mContext, R.layout.item_opus_list, null);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views once, at creation, so binding does no lookups.
     */
    static class ViewHolder extends SuperViewHolder {
        public HeaderView hv_header;
        public TextView tv_user_name;
        public TextView tv_feed_time;
        public ImageView iv_content_cover;
        public LinearLayout ll_item_layout;

        ViewHolder(View view) {
            super(view);
            hv_header = (HeaderView) view.findViewById(R.id.hv_header);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_feed_time = (TextView) view.findViewById(R.id.tv_feed_time);
            iv_content_cover = (ImageView) view.findViewById(R.id.iv_content_cover);
            ll_item_layout = (LinearLayout) view.findViewById(R.id.ll_item_layout);
        }
    }
}
