/*
 * Binds a list of video feed results to AdapterView rows, showing each author's nickname, content,
 * publish time and avatar. getView reuses inflated rows through a ViewHolder stored as the row's
 * tag, then rebinds text, image and both click listeners on every call. Tapping the avatar opens
 * the viewer's own profile screen when the author's gid matches the logged-in user's gid, and
 * otherwise opens the person page. Tapping the comment area passes the item's feed id, nickname,
 * gid and at list to the DeleteItem callback when logged in, and opens login otherwise. The
 * constructor's list is held by reference and changed in place by clearList and AddListVideoPlay.
 */
package com.zendatia.app.videoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.information.PersonDataActivity;
import com.zendatia.app.me.activity.MyInformationActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.videoplay.bean.VideoPlayBean;
import com.zendatia.app.view.CircleImageView;

import java.util.List;

public class VideoPlayAdapter extends BaseAdapter {
    private Context mcontext;
    private List<VideoPlayBean.ResultBean> mList;
    /**
     * Receives comment-area taps; onClick calls it without a null check, so it must be set through
     * setmDeleteItme before a logged-in user can tap a row.
     */
    private DeleteItem mDeleteItme;

    public DeleteItem getmDeleteItme() {
        return mDeleteItme;
    }

    public void setmDeleteItme(DeleteItem mDeleteItme) {
        this.mDeleteItme = mDeleteItme;
    }

    /**
     * The list is stored, not copied, so the caller and this adapter share one list; clearList and
     * AddListVideoPlay also need it to be non-null.
     */
    public VideoPlayAdapter(Context mcontext, List<VideoPlayBean.ResultBean> mList) {
        this.mcontext = mcontext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view draws nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise List.get throws on an out-of-range position.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change whenever items are inserted or removed before it.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the root view's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.video_play_item_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.video_text_username);
            holder.comment = (TextView) convertView.findViewById(R.id.video_text_content);
            holder.time = (TextView) convertView.findViewById(R.id.video_text_time);
            holder.relativeLayout6 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout6);
            holder.imge_ciecle = (CircleImageView) convertView.findViewById(R.id.img_video);
            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so both click listeners below act on this row's item; because the
        // listeners are replaced on every bind, a recycled row never keeps an earlier item's
        // handler.
        final VideoPlayBean.ResultBean videoResult = mList.get(position);
        holder.name.setText(videoResult.getUser_info().getNickname());
        holder.comment.setText(videoResult.getContent());
        holder.time.setText(videoResult.getPublish_time());
        // Built on every bind. Loading and failure both show the default head image, and RGB_565
        // uses 2 bytes per pixel, half of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.follow_loading_headimage) // resource or drawable
                .showImageOnFail(R.mipmap.follow_loading_headimage) // resource or drawable
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        // Requires user_info and its avatar to be non-null for every item.
        String small = videoResult.getUser_info().getAvatar().getSmall();

        /**设置头像*/
        if (!TextUtils.isEmpty(small)) {
            ImageLoader.getInstance().displayImage(small, holder.imge_ciecle, options);
        } else {
            holder.imge_ciecle.setImageResource(R.mipmap.follow_loading_headimage);
        }
        /**跳转到个人信息页面*/
        holder.imge_ciecle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String gid = videoResult.getUser_info().getGid();

                // When base info is null the comparison is skipped and the author's person page
                // opens.
                if (UserInfoData.getBaseInfo() != null && UserInfoData.getBaseInfo().getGid().equals(gid)) {
                    Intent intent = new Intent(mcontext, MyInformationActivity.class);
                    intent.putExtra("uid", gid);
                    intent.putExtra("title", 1);
                    mcontext.startActivity(intent);

                } else {
                    Intent intent = new Intent(mcontext, PersonDataActivity.class);
                    intent.putExtra("uid", gid);
                    mcontext.startActivity(intent);
                }
            }
        });
        /**点击评论：已登录则回调，未登录则弹出登录*/
        holder.relativeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String feed_id = videoResult.getFeed_id();
                final String nickname = videoResult.getUser_info().getNickname();
                final String gid = videoResult.getUser_info().getGid();
                // When logged out, the login page opens instead.
                if (UserInfoData.getIsLogin()) {
                    // Passes this row's position, so the callback can find the same item in the
                    // list.
                    mDeleteItme.setOndeteleItemListener(position, feed_id, nickname, gid, videoResult.getAt_list());
                } else {
                    LoginActivity.startLoginActivity(mcontext);
                }

            }

        });

        return convertView;
    }

    class ViewHolder {
        TextView name, comment, time;
        RelativeLayout relativeLayout6;
        CircleImageView imge_ciecle;

    }

    public interface DeleteItem {

        void setOndeteleItemListener(int position, String feedId, String nickname, String gid, String atList);
    }

    /**
     * 刷新清空数据
     */
    public void clearList() {
        // Empties the shared list itself, so the caller's reference is emptied too, then redraws.
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void AddListVideoPlay(List<VideoPlayBean.ResultBean> ListResult) {
        // Appends without calling notifyDataSetChanged, so the caller must call it for the new
        // rows to appear.
        mList.addAll(ListResult);
    }

}
