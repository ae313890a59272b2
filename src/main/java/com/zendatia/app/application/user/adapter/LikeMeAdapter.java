/*
 * Binds "liked me" notification items into item_like_me rows. Each row shows the sender's nickname
 * with a fixed "liked you" text, the time, the avatar and a cover image, and tapping the avatar
 * opens that user's home page. Content type 2 changes the placeholder image and shows the
 * discuss-area logo.
 */
package com.zendatia.app.application.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.HeaderView;

import java.util.List;

public class LikeMeAdapter extends IBaseAdapter<FeedBean, LikeMeAdapter.Holder> {

	public LikeMeAdapter(Context context, List<FeedBean> list) {
		super(context, list);
	}

	@Override
	protected void onBindHolder(Holder holder, int position) {
		final FeedBean feedBean = getItemBean(position);
		// The item's content is not shown here; only the nickname plus a fixed phrase appears.
		holder.name.setText(feedBean.getUser_info().getNickname() + ":" + "赞了你");
		holder.time.setText(feedBean.getPublish_time());
		// Set to empty on every bind because the shared layout's hint slot is used by the other
		// adapters.
		holder.list_show_hint.setText("");
		// With no avatar object, an empty address is loaded so a reused holder shows no earlier avatar.
		if (feedBean.getUser_info().getAvatar() != null) {
			String avatarImage = feedBean.getUser_info().getAvatar().getMiddle();
			holder.hv_header.loadHeader(avatarImage);
		} else {
			holder.hv_header.loadHeader("");
		}
		holder.hv_header.setVipLevel(feedBean.getUser_info().getRole_type());
		String content_cover = feedBean.getContent_cover();
		// Type 2 uses home_review_default and shows the logo; other types use follow_loading_image
		// and hide it. Visibility is set in both branches because holders are reused.
		if (feedBean.getContent_type() == 2) {

			MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.home_review_default)
					.error(R.mipmap.home_review_default).target(holder.img_follw).execute();
			holder.tv_discuss_area_logo.setVisibility(View.VISIBLE);
		} else {
			MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.follow_loading_image)
					.error(R.mipmap.follow_loading_image).target(holder.img_follw).execute();
			holder.tv_discuss_area_logo.setVisibility(View.GONE);
		}
		holder.hv_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target user's gid is taken from the bean captured at bind time, when the tap
				// occurs.
				String gid = feedBean.getUser_info().getGid();
				PersonHomePageActivity.startPersonHomePageActivity(mContext, gid);
			}
		});
	}

	@Override
	protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
		// Inflated without a parent from the same layout used by the comment and @-me adapters.
		View reviewView = View.inflate(mContext, R.layout.item_like_me, null);
		return new Holder(reviewView);
	}

	/**
	 * Finds the row's views once when the row is created; binding only sets values on them.
	 */
	public static class Holder extends SuperViewHolder {
		TextView name, list_show_hint, time, tv_discuss_area_logo;
		ImageView img_follw;
		HeaderView hv_header;

		public Holder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.list_show_name);
			list_show_hint = (TextView) itemView.findViewById(R.id.list_show_hint);
			time = (TextView) itemView.findViewById(R.id.list_show_time);
			img_follw = (ImageView) itemView.findViewById(R.id.list_show_img);
			hv_header = (HeaderView) itemView.findViewById(R.id.hv_header);
			tv_discuss_area_logo = (TextView) itemView.findViewById(R.id.tv_discuss_area_logo);
		}

	}

}
