/*
 * Course list adapter built on IBaseAdapter. onCreateHolder inflates item_course_list_item into a
 * ViewHolder, and onBindHolder fills that holder for a position with the course's title, subtitle
 * and cover image. The cover uses loading_image as both placeholder and error image.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.me.bean.CourseListBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

public class CourseListAdapter extends IBaseAdapter<CourseListBean.DataBean, CourseListAdapter.ViewHolder> {

    public CourseListAdapter(Context context, List<CourseListBean.DataBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        // getItemBean, from the base class, supplies the bean for this position.
        CourseListBean.DataBean dataBean = getItemBean(position);
        holder.tv_course_title.setText(dataBean.getTitle());
        holder.tv_course_sub_title.setText(dataBean.getSub_title());
        MyImageLoaderHelper.Builder.create(mContext)
                .load(dataBean.getContent_cover())
                .placeHolder(R.mipmap.loading_image)
                .error(R.mipmap.loading_image)
                .target(holder.iv_course_image).execute();
    }

    @Override
    protected ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        // View.inflate with a null parent gives a root that has no parent layout params.
        View itemView = View.inflate(mContext, R.layout.item_course_list_item, null);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up the title, subtitle and image views once, when the holder is created.
     */
    static class ViewHolder extends SuperViewHolder {

        public TextView tv_course_title;
        public TextView tv_course_sub_title;
        public ImageView iv_course_image;

        ViewHolder(View itemView) {
            super(itemView);
            tv_course_title = (TextView) itemView.findViewById(R.id.tv_course_title);
            tv_course_sub_title = (TextView) itemView.findViewById(R.id.tv_course_sub_title);
            iv_course_image = (ImageView) itemView.findViewById(R.id.iv_course_image);
        }
    }

}
