/*
 * Feeds a ListView with "liked you" notices, one row per ResultBean, showing the liker's nickname,
 * the publish time, a round avatar and the liked content's cover image. Tapping the avatar opens
 * that user's home page. Rows are recycled through a ViewHolder kept in the view's tag, so getView
 * rebinds every field on each call and overwrites what the row showed at its previous position.
 * The list is held by reference, and clearList empties it in place and refreshes the ListView.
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
import com.zendatia.app.me.bean.ListShowBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.MyCircleImageView;

import java.util.List;

public class ListShowLikeAdapter extends BaseAdapter {

    /**
     * This is the caller's list, not a copy, so changes made to it elsewhere must be followed by
     * notifyDataSetChanged before the ListView sees them.
     */
    private List<ListShowBean.ResultBean> mList;
    private Context mContext;

    public ListShowLikeAdapter(List<ListShowBean.ResultBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the ID, so an ID follows the slot rather than the item when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has no recycled one to hand back. The
        // holder goes into the tag so later calls can skip the findViewById lookups.
        if (view==null){
           view=LayoutInflater.from(mContext).inflate(R.layout.list_show_item_layout,null);
            holder=new ViewHolder();
            holder.name=(TextView) view.findViewById(R.id.list_show_name);
            holder.list_show_hint=(TextView) view.findViewById(R.id.list_show_hint);
            holder.time=(TextView) view.findViewById(R.id.list_show_time);
            holder.img_follw=(ImageView) view.findViewById(R.id.list_show_img);
            holder.imge_ciecle=(MyCircleImageView) view.findViewById(R.id.list_show_img_head);
            view.setTag(holder);
        }else{
            holder=(ViewHolder) view.getTag();
        }
        // This is final so the avatar click listener below can capture it.
        final ListShowBean.ResultBean resultBean=mList.get(i);
        // Each item needs at least one user_info entry, and the first one supplies the nickname,
        // avatar and gid. A nickname "abc" shows as "abc:赞了你".
        holder.name.setText(resultBean.getUser_info().get(0).getNickname()+":赞了你");
        holder.time.setText(resultBean.getPublish_time());
        // The hint is blanked on every bind, so like rows never show hint text.
        holder.list_show_hint.setText("");
        MyImageLoaderHelper.Builder.create(mContext)
                .load(resultBean.getUser_info().get(0).getAvatar().getMiddle()).
                placeHolder(R.mipmap.follow_loading_headimage).error(R.mipmap.follow_loading_headimage).target(holder.imge_ciecle)
                .execute();
        //图片
        final String content_cover = resultBean.getContent_cover();
        MyImageLoaderHelper.Builder.create(mContext).load(content_cover).
                placeHolder(R.mipmap.follow_loading_image).
                error(R.mipmap.follow_loading_image).
                target(holder.img_follw).execute();

        // A fresh listener replaces the old one on each bind, so a recycled avatar opens the home
        // page of its current item's user.
        holder.imge_ciecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String gid = resultBean.getUser_info().get(0).getGid();
                PersonHomePageActivity.startPersonHomePageActivity(mContext,gid);
            }
        });
       return view;
    }

    class ViewHolder{
        TextView name;
        TextView time;
        TextView list_show_hint;
        ImageView img_follw;
        MyCircleImageView imge_ciecle;
    }
    /*List集合的清空*/
    public void clearList(){
        // The list is emptied in place, so the caller's reference sees the same empty list; the
        // notify call makes the ListView drop its rows.
        mList.clear();
        notifyDataSetChanged();
    }
}
