/*
 * Binds the user's works to a ListView. Each row is inflated once, its child views are cached in a
 * ViewHolder stored as the row's tag, and the row is refilled for each position. Items that are
 * not folders show their preview image, title, optional activity label, formatted duration and
 * update time. Folder items get a blank row with the placeholder image. The list passed to the
 * constructor is kept as the same object, so addList and clearList change the caller's list in
 * place and then call notifyDataSetChanged.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendatia.app.R;
import com.zendatia.app.me.bean.MyAnim;
import com.zendatia.app.util.TimeUtils;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.RoundAngleImageView;

import java.util.List;

/**
 * 作品列表自定义适配器
 */
 public class CartoonAdapter extends BaseAdapter {
     private List<MyAnim.ResultBean> mList;
     private Context mContext;
     public CartoonAdapter(List<MyAnim.ResultBean> mSrtList, Context mContext) {
        this.mList = mSrtList;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never called for it.
        return mList == null ? 0 : mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across addList or clearList.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final  MyAnim.ResultBean resultBean;
        if(convertView == null){
            // Inflating with a null parent means the root's layout_ attributes from
            // cartoon_item_layout are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cartoon_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.cartoon_img = (RoundAngleImageView) convertView.findViewById(R.id.cartoon_img);
            viewHolder.cratoon_text_cotent = (TextView) convertView.findViewById(R.id.cratoon_text_cotent);
            viewHolder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            viewHolder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
            viewHolder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
            viewHolder.ll_activity_title = (LinearLayout) convertView.findViewById(R.id.ll_activity_title);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches below set every view again, because a recycled row still shows the
        // previous item's data.
        resultBean = mList.get(position);
        boolean isFolder = resultBean.isIsFolder();
        if (!isFolder){
            // The middle-size preview address is loaded with follow_loading_image as both
            // placeholder and error image.
            String image = resultBean.getPreview().getMiddle();
            MyImageLoaderHelper.Builder.create(mContext).load(image).placeHolder(R.mipmap.follow_loading_image)
                    .error(R.mipmap.follow_loading_image).target(viewHolder.cartoon_img).execute();
            viewHolder.cratoon_text_cotent.setText(resultBean.getTitle());
            // A null or empty title falls back to the text 未命名.
            if (!TextUtils.isEmpty(resultBean.getTitle())){
                viewHolder.cratoon_text_cotent.setText(resultBean.getTitle());
            }else{
                viewHolder.cratoon_text_cotent.setText("未命名");
            }

            if (!TextUtils.isEmpty(resultBean.getActivity_title())) {
                // The label gets one space on each side. The container is hidden when there is no
                // label, so a recycled row does not keep a stale one.
                viewHolder.tv_activity_title.setText(" " + resultBean.getActivity_title() + " ");
                viewHolder.ll_activity_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_activity_title.setVisibility(View.GONE);
            }


            // The duration from extdata is turned into the time label by TimeUtils.formatSecond.
            double duration = resultBean.getExtdata().getDuration();
            String second = TimeUtils.formatSecond(duration);
            viewHolder.tv_video_time.setText(second);
            viewHolder.tv_date_time.setText(resultBean.getUpdatedtime());
        } else {
            // Cancels a load still running for the previous item, so it cannot land on this row.
            Glide.clear(viewHolder.cartoon_img);
            // After the pending load is cleared, the placeholder is set directly so the old item's
            // image is not left showing.
            viewHolder.cartoon_img.setImageResource(R.mipmap.follow_loading_image);
            viewHolder.cratoon_text_cotent.setText("");
            viewHolder.tv_video_time.setText("");
            viewHolder.tv_date_time.setText("");
            viewHolder.ll_activity_title.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder{
        RoundAngleImageView cartoon_img;
        TextView cratoon_text_cotent;
        TextView tv_video_time;
        TextView tv_date_time;
        TextView tv_activity_title;
        LinearLayout ll_activity_title;
    }

    /**
     * 加载更多adapter更新
     */
    public void addList(List<MyAnim.ResultBean> list) {
        // Appends onto the list given to the constructor. Both that list and the argument must be
        // non-null, and the list must accept addAll.
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 下拉刷新 清除内容
     *
     */
    public void clearList() {
        // Empties the shared list in place and refreshes the view, ahead of a pull-to-refresh
        // reload.
        mList.clear();
        notifyDataSetChanged();
    }
}
