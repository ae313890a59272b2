/*
 * Lists mentions of the current user. Each row shows the first user_info entry's nickname joined
 * to the content, the publish time, the fixed hint @了你, that user's avatar and the content cover.
 * Tapping the avatar opens that user's home page by gid. The list is stored as the same object the
 * caller passed and must be non-null. Every item needs at least one user_info entry with an
 * avatar.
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
import com.zendatia.app.me.bean.AtListBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.MyCircleImageView;

import java.util.List;

public class ListShowAtListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AtListBean.ResultBean> mList;
    public ListShowAtListAdapter(Context mContext, List<AtListBean.ResultBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    @Override
    public int getCount() {
        // The list must be non-null, because size is called on it with no check.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder ;
        if (convertView == null){
            // Uses the same row layout as ListShowCommentAdapter; the two differ in the hint text
            // they set.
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
        final AtListBean.ResultBean resultBean = mList.get(position);
        // Only the first user_info entry is read. The text is nickname, a colon, then content, so
        // nickname A with content hi shows A:hi.
        viewHolder.name.setText(resultBean.getUser_info().get(0).getNickname() + ":"+ resultBean.getContent());
        viewHolder.time.setText(resultBean.getPublish_time());
        viewHolder.list_show_hint.setText("@了你");
        // The avatar uses the head placeholder for both loading and error, while the cover below
        // uses the image placeholder.
        MyImageLoaderHelper.Builder.create(mContext).load(resultBean.getUser_info().get(0).getAvatar().getMiddle())
                .placeHolder(R.mipmap.follow_loading_headimage).error(R.mipmap.follow_loading_headimage)
                .target(viewHolder.imge_ciecle).execute();

        String content_cover = resultBean.getContent_cover();
        MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image).target(viewHolder.img_follw).execute();
        // The listener is replaced on every bind, so a tap opens the user of the item the row
        // currently shows.
        viewHolder.imge_ciecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid is read when the tap happens, from the first user_info entry of the
                // captured item.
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
        ImageView img_follw;
        MyCircleImageView imge_ciecle;
        TextView name;
        TextView list_show_hint;
        TextView time;
    }

    /**
     * 下拉刷新 清除内容
     *
     */
    public void clearList() {
        // Empties the caller's list in place and refreshes, ahead of a pull-to-refresh reload.
        mList.clear();
        notifyDataSetChanged();
    }
}
