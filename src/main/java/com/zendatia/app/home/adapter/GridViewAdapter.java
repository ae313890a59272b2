/*
 * Supplies grid cells for a list of home items, each showing the item's title, its visit count and
 * a cover image loaded from the item's cover URL. One placeholder resource serves both while the
 * image loads and when loading fails. Cells are inflated once and then recycled, with a ViewHolder
 * kept in the view's tag so later binds skip the child lookups. setImg only replaces the list
 * reference, so redrawing is left to the caller.
 */
package com.zendatia.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.RoundAngleImageView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{

    private List<HomeBeanVo.HomeData> mImg;
    private Context mContext;

    public GridViewAdapter(List<HomeBeanVo.HomeData> img,Context context){
        this.mImg=img;
        this.mContext=context;
    }

    public void setImg(List<HomeBeanVo.HomeData> img){
        this.mImg=img;
    }


    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid asks for no views until a list is set.
        return mImg!=null?mImg.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; a position outside the list makes the list itself
        // throw.
        return mImg==null?null:mImg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A non-null convertView is a recycled cell whose tag was set at inflation, so the cast
        // below always finds a ViewHolder.
        if(convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (RoundAngleImageView) convertView.findViewById(R.id.home_img_message);
            viewHolder.mTextName = (TextView) convertView.findViewById(R.id.home_text_message);
            viewHolder.home_text_visit_sum = (TextView) convertView.findViewById(R.id.home_text_visit_sum);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // mImg is read without a null check here, because getView is only reached for positions
        // that getCount reported.
        viewHolder.mTextName.setText(mImg.get(position).getTitle());
        // The count goes through String.valueOf so that setText always gets text; an int passed
        // directly would be taken as a string resource id.
        viewHolder.home_text_visit_sum.setText(String.valueOf(mImg.get(position).getVisitCount()));
        String url = mImg.get(position).getContent_cover();
        MyImageLoaderHelper.Builder.create(mContext).load(url).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(viewHolder.mImageView).execute();

        return convertView;
    }

    /**
     * Caches the image and two text views of one inflated cell, so finding them once per cell is
     * enough.
     */
    class ViewHolder{
        RoundAngleImageView mImageView;
        TextView mTextName;
        TextView home_text_visit_sum;
    }
}
