/*
 * Shows a team's content as either an animation card or a folder card, both held in the same
 * item_team_animation layout. onBindHolder switches on the item's type string. "anim" shows
 * rl_anim with the thumbnail, title and author line and hides rl_folder. "folder" does the reverse
 * and sets only the folder title. Both branches set both visibilities, so a recycled holder shows
 * only the section for its current item.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.me.bean.TeamAnimsListBean;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.RoundAngleImageView;

import java.util.List;

public class TeamAnimsListAdapter extends IBaseAdapter<TeamAnimsListBean.AnimBean.DataBean, TeamAnimsListAdapter.ViewHolder> {

    public TeamAnimsListAdapter(Context context, List<TeamAnimsListBean.AnimBean.DataBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        TeamAnimsListBean.AnimBean.DataBean dataBean = this.getItemBean(position);
        // equals is called on the type, so every item needs a non-null type. A type other than
        // "anim" or "folder" leaves the holder's visibilities and texts as they were.
        if (dataBean.getType().equals("anim")){
            holder.rl_anim.setVisibility(View.VISIBLE);
            holder.rl_folder.setVisibility(View.GONE);
            // The loading image stands in while the thumbnail downloads and stays if loading
            // fails.
            MyImageLoaderHelper.Builder.create(mContext).load(dataBean.getThumb()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(holder.image).execute();
            holder.title.setText(dataBean.getTitle());
            // An author line is built from the nickname, so "abc" shows as "作者：abc".
            holder.tv_author.setText("作者："+dataBean.getNickname());
        }else if (dataBean.getType().equals("folder")){
            holder.rl_folder.setVisibility(View.VISIBLE);
            holder.rl_anim.setVisibility(View.GONE);
            holder.tv_folder_title.setText(dataBean.getTitle());
        }
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_team_animation, null);
        return new ViewHolder(view);
    }

    /**
     * Looks up both the anim and the folder views once, since any row can switch between the two
     * kinds when it is rebound.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView title;
        public TextView tv_author;
        public RoundAngleImageView image;
        public ImageView iv_folder_image;
        public RelativeLayout rl_anim;
        public RelativeLayout rl_folder;
        public TextView tv_folder_title;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            tv_author = (TextView) view.findViewById(R.id.tv_author);
            image = (RoundAngleImageView) view.findViewById(R.id.iv_image);
            iv_folder_image = (ImageView) view.findViewById(R.id.iv_folder_image);
            rl_anim = (RelativeLayout) view.findViewById(R.id.rl_anim);
            rl_folder = (RelativeLayout) view.findViewById(R.id.rl_folder);
            tv_folder_title = (TextView) view.findViewById(R.id.tv_folder_title);
        }
    }
}
