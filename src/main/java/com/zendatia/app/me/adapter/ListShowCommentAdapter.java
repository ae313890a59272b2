/*
 * Lists comments made to the current user. Each row shows the commenter's nickname and the comment
 * text, the publish time, the fixed hint 评论了你, the commenter's avatar and the cover of the
 * content. Tapping the avatar opens the commenter's home page by gid. The list is kept as the same
 * object the constructor receives, so clearList empties the caller's list too. The list must be
 * non-null, and each item must have a first user_info entry with an avatar.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.me.bean.ListSowCommentBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.MyCircleImageView;

import java.util.List;

/**
 * 评论我的适配器
 */
public class ListShowCommentAdapter extends BaseAdapter {
    private List<ListSowCommentBean.ResultBean> mList;
    private Context mContext;
    public ListShowCommentAdapter(List<ListSowCommentBean.ResultBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // There is no null check, so a null list would fail here. The constructor must be given a
        // list.
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is only the position and changes when the list is cleared.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView == null){
            // Inflating with a null parent drops the root's layout_ attributes. The layout is
            // shared with ListShowAtListAdapter.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_show_item_layout,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.list_show_name);
            viewHolder.list_show_hint = (TextView) convertView.findViewById(R.id.list_show_hint);
            viewHolder.time = (TextView) convertView.findViewById(R.id.list_show_time);
            viewHolder.img_follw = (ImageView) convertView.findViewById(R.id.list_show_img);
            viewHolder.imge_ciecle = (MyCircleImageView) convertView.findViewById(R.id.list_show_img_head);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row view is set again for this item, because a recycled row still holds the
        // previous one.
        final  ListSowCommentBean.ResultBean resultBean =mList.get(position);
        // Text is the first commenter's nickname, a colon, then the comment, so nickname B with
        // comment ok gives B:ok.
        viewHolder.name.setText(resultBean.getUser_info().get(0).getNickname()+":"+resultBean.getContent());
        viewHolder.time.setText(resultBean.getPublish_time());
        viewHolder.list_show_hint.setText("评论了你");
        // The commenter's middle-size avatar is loaded with follow_loading_headimage as both
        // placeholder and error image.
        String middle = resultBean.getUser_info().get(0).getAvatar().getMiddle();
        MyImageLoaderHelper.Builder.create(mContext).load(middle)
                .placeHolder(R.mipmap.follow_loading_headimage).error(R.mipmap.follow_loading_headimage)
                .target(viewHolder.imge_ciecle).execute();
        // The content cover uses follow_loading_image, so the two images show different
        // placeholders.
        String content_cover = resultBean.getContent_cover();
        MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image).target(viewHolder.img_follw).execute();
        // A fresh listener is attached on each bind, capturing this position's item.
        viewHolder.imge_ciecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid comes from the first user_info entry, the same one whose nickname and
                // avatar are shown.
                String gid = resultBean.getUser_info().get(0).getGid();
                PersonHomePageActivity.startPersonHomePageActivity(mContext,gid);
            }
        });
        return convertView;
    }
    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder{
         TextView name;
         TextView list_show_hint;
         TextView time;
         ImageView img_follw;
        MyCircleImageView imge_ciecle;
    }

    /**
     * 下拉刷新 清除内容
     *
     */
    public void clearList() {
        // Clears in place and refreshes, so the list is empty before new comments are loaded.
        mList.clear();
        notifyDataSetChanged();
    }
}
