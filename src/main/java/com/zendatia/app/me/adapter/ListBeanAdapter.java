/*
 * Binds a list of users to rows showing nickname, avatar with a role-type badge, and either a
 * follow button or a followed icon. The row for the logged-in user's own gid shows the icon. For
 * other users, when showSeek is true, the state comes from the item's follow flag or from
 * mFollowedGids. Tapping follow with no token passes code 220102 to CodeReturn. Otherwise a follow
 * request is posted; a true result records the gid, updates the row if it still shows that item,
 * and shows a toast.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.me.bean.ListBeanData;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.HeaderView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;

public class ListBeanAdapter extends BaseAdapter {
    private List<ListBeanData.ResultBean> mList;
    private Context mContext;
    /**
     * Only when this is true does getView set the button and icon from the follow state for other
     * users' rows.
     */
    private boolean showSeek;
    /**
     * Gids followed from this list, kept so rebound rows still show the followed icon.
     */
    private Set<String> mFollowedGids = new HashSet<String>();

    public ListBeanAdapter(List<ListBeanData.ResultBean> mList, Context mContext,boolean showSeek) {
        this.mList = mList;
        this.mContext = mContext;
        this.showSeek=showSeek;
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
        return position;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            // Inflating with a null parent means the root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.seek_result_itme_layout,null);
            viewHolder= new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.seek_text_username);
            viewHolder.hv_header = (HeaderView) convertView.findViewById(R.id.hv_header);
            viewHolder.seek_btn_attention = (Button) convertView.findViewById(R.id.seek_btn_attention);
            viewHolder.seek_img_attention = (ImageView) convertView.findViewById(R.id.seek_img_attention);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置当前用户不显示关注按钮
        final ListBeanData.ResultBean resultBean=mList.get(position);
        // The tag records which item this row currently shows. The follow callback compares
        // against it to tell whether the row still belongs to the item it was tapped for.
        viewHolder.seek_btn_attention.setTag(resultBean);
        // The current uid is read only when base info exists. An item whose gid matches it is the
        // user's own row, which hides the follow button and shows the icon.
        String gid = "";
        if (UserInfoData.getBaseInfo()!=null){
            gid = UserInfoData.getCurrentUid();
        }
        if (gid.equals(resultBean.getGid())){
            viewHolder.seek_btn_attention.setVisibility(View.GONE);
            viewHolder.seek_img_attention.setVisibility(View.VISIBLE);
        }else {
            if (showSeek){
                // A gid followed from this list counts as followed even while the item's own flag
                // is still false. For example, scrolling away and back keeps the icon on that row.
                boolean is_follow = resultBean.isIs_follow() || mFollowedGids.contains(resultBean.getGid());
                if (is_follow){
                    viewHolder.seek_btn_attention.setVisibility(View.GONE);
                    viewHolder.seek_img_attention.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.seek_btn_attention.setVisibility(View.VISIBLE);
                    viewHolder.seek_img_attention.setVisibility(View.GONE);
                }
            }
            // A final copy of the holder, so the inner callback can reach the row's views.
            final ViewHolder attentionHolder1 = viewHolder;
            // A new listener is set on every bind, so a tap always acts on the item the row
            // currently shows.
            viewHolder.seek_btn_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null token means no logged-in user. Code 220102 goes to CodeReturn and no
                    // request is sent.
                    if (UserInfoData.getUserToken() == null) {
                        CodeReturn.setReturnCode(220102, mContext);
                    } else {
                        RequestParams requestParams = CircleHttpApi.RequestParamsPostFollowReqult(
                                UserInfoData.getUserToken(), resultBean.getGid());
                        CircleHttpApi.loadPostFollow(requestParams, new HttpSuccessResult<Boolean>() {
                            @Override
                            public void onSuccessResult(Boolean aBoolean) {
                                // A false result changes nothing: no gid is recorded and no toast
                                // is shown.
                                if (!aBoolean) {
                                    return;
                                }
                                // The gid is recorded before the row is checked, so a later bind
                                // shows the icon even if this row was recycled in the meantime.
                                mFollowedGids.add(resultBean.getGid());
                                // This is an identity check against the tag. If the row now shows
                                // a different item, only the set is updated and the other item's
                                // button is left alone.
                                if (attentionHolder1.seek_btn_attention.getTag() == resultBean) {
                                    attentionHolder1.seek_btn_attention.setVisibility(View.GONE);
                                    attentionHolder1.seek_img_attention.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(mContext, "关注成功!", Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onReturnCode(int code) {
                                // Codes other than success are handed to CodeReturn to handle.
                                CodeReturn.setReturnCode(code, mContext);
                            }
                            @Override
                            public void onHttpError(Throwable ex, boolean isOnCallback) {
                                // Request failures are handed to CodeReturn.setOnToastError.
                                CodeReturn.setOnToastError(mContext);
                            }
                        });
                    }
                }
            });

        }

        // Nickname, avatar and role badge are set on every row whichever branch ran above.
        // getAvatar must be non-null.
        viewHolder.name.setText(mList.get(position).getNickname());
        String avatar_middle = resultBean.getAvatar().getMiddle();
        viewHolder.hv_header.loadHeader(avatar_middle);
        viewHolder.hv_header.setVipLevel(resultBean.getRole_type());
        return convertView;
    }

    /**
     * 加载更多adapter更新
     */
    public void addList(List<ListBeanData.ResultBean> list) {
        // A null page is ignored without a refresh.
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        // Also clears the image loader's disk cache before emptying the list. mFollowedGids is
        // kept, so users followed before a refresh still show as followed.
        MyImageLoaderHelper.clearCacheDiskSelf();
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder{
        TextView name;
        Button seek_btn_attention;
        ImageView seek_img_attention;
        HeaderView hv_header;

    }

}
