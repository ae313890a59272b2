/*
 * List adapter for recommended users. Each row shows an avatar, a nickname, an intro line chosen
 * by role type and a follow button. Rows are recycled through a ViewHolder stored as the view's
 * tag. The adapter never changes follow state itself: a button tap calls the RelationFollow
 * registered through setRelationFollow, passing the position and the holder so that the listener
 * can update the row. Tapping the row body opens the user's home page by gid.
 */
package com.zendatia.app.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.discover.bean.HotIpRecommend;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.view.HeaderView;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter  {
    /**
     * Kept by reference from the caller; deleteData clears this same list, so the caller's list is
     * emptied too.
     */
    private List<HotIpRecommend.DatasBean> mList;
    private Context mContext;
    /**
     * Has to be set through setRelationFollow before any follow button is tapped, because the
     * click handler calls it directly.
     */
    private RelationFollow relationFollow;

    public DiscoverAdapter.RelationFollow getRelationFollow() {
        return relationFollow;
    }

    public void setRelationFollow(DiscoverAdapter.RelationFollow relationFollow) {
        this.relationFollow = relationFollow;
    }

    public DiscoverAdapter(List<HotIpRecommend.DatasBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Only new rows pay for inflation and findViewById; recycled rows take their holder
            // back from the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_user, null);
            holder = new ViewHolder();
            holder.hv_header = (HeaderView) convertView.findViewById(R.id.hv_header);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tv_certification = (TextView) convertView.findViewById(R.id.tv_certification);
            holder.mBtn = (Button) convertView.findViewById(R.id.btn_attention);
            holder.ll_item_recommend_user = (LinearLayout) convertView.findViewById(R.id.ll_item_recommend_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_user_name.setText(mList.get(position).getNickname());
        /**
         * RoleType < 10 简介 >=10 官方简介
         */
        int type = mList.get(position).getRole_type();
        String tv_car = "";
        // Role types 0–9 hide the VIP tag and use the plain intro, while 10–19 show it and use the
        // official intro; in both cases an empty intro falls back to the no_certification string.
        // Any other value, for example 25 or -1, leaves the text empty and keeps whatever tag
        // visibility the recycled view last had.
        if (type >= 0 && type <= 9) {
            holder.hv_header.setVipTagVisibility(View.GONE);
            tv_car = TextUtils.isEmpty(mList.get(position).getIntro()) ? mContext.getResources().getString(R.string.no_certification) : mList.get(position).getIntro();
        } else if (type >= 10 && type <= 19) {
            holder.hv_header.setVipTagVisibility(View.VISIBLE);
            tv_car = mList.get(position).getOfficial_intro();
            tv_car = TextUtils.isEmpty(tv_car) ? mContext.getResources().getString(R.string.no_certification) : tv_car;
        }
        holder.tv_certification.setText(tv_car);

        // The middle-size avatar is loaded, and the raw role type is passed to setVipLevel even
        // when it falls outside 0–19.
        String avatar = mList.get(position).getAvatar().getMiddle();
        holder.hv_header.loadHeader(avatar);
        holder.hv_header.setVipLevel(mList.get(position).getRole_type());

        /**
         * 是否关注
         */
        if (mList.get(position).isIs_follow()) {
            // Both branches set the text and the background, so a recycled button never keeps the
            // previous row's follow state.
            holder.mBtn.setText(mContext.getString(R.string.cancel_attention));
            holder.mBtn.setBackgroundResource(R.drawable.corners_ashy_bg);
        } else if (!mList.get(position).isIs_follow()) {
            //未关注
            holder.mBtn.setText(mContext.getString(R.string.add_attention));
            holder.mBtn.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
        }
        /**
         * ip主页
         */
        holder.ll_item_recommend_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid is read from mList when the row is tapped, so it reflects the list's
                // contents at that moment, not at bind time.
                String IPID = mList.get(position).getGid();
                PersonHomePageActivity.startPersonHomePageActivity(mContext, IPID);
            }
        });
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击时未关注
                if (!mList.get(position).isIs_follow()) {
                    // The branch follows the flag currently stored in the list. The adapter never
                    // flips that flag, so the button keeps its label until the callback or a later
                    // rebind changes it.
                    relationFollow.onAttention(position,holder);
                } else {
                    relationFollow.onNoAttention(position,holder);
                }
            }
        });

        return convertView;
    }

    /**
     * Public so that RelationFollow implementations can restyle the button and the other row views
     * directly.
     */
    public class ViewHolder {
        public HeaderView hv_header;
        public TextView tv_user_name;
        public TextView tv_certification;
        public Button mBtn;
        public LinearLayout ll_item_recommend_user;
    }
    /**
     * onAttention is called for a row that is not yet followed and onNoAttention for one that
     * already is.
     */
    public interface RelationFollow{
        void onAttention(int position,ViewHolder holder);
        void onNoAttention(int position,ViewHolder holder);
    }

    /**
     * 清空数据
     */
    public void deleteData() {
        mList.clear();
        notifyDataSetChanged();
    }
}
