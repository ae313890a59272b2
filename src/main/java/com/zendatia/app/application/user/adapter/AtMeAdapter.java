/*
 * Binds "@ me" notification items into item_like_me rows. Each row shows the sender's name with
 * text, the time, a fixed hint, a cover image and the sender's avatar, and tapping the avatar
 * opens that user's home page. Content type 2 changes the text source, the placeholder image and
 * the visibility of the discuss-area logo.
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

public class AtMeAdapter extends IBaseAdapter<FeedBean, AtMeAdapter.Holder> {

	public AtMeAdapter(Context context, List<FeedBean> list) {
		super(context, list);
	}

	@Override
	protected void onBindHolder(Holder holder, int position) {
		// Declared final so the avatar click listener below captures this bind's bean.
		final FeedBean feedBean = getItemBean(position);

		int contentType = feedBean.getContent_type();
		String content_cover = feedBean.getContent_cover();
		// Type 2 shows the intro with the home_review_default placeholder and the logo visible.
		// Any other type shows the content with follow_loading_image and the logo hidden. Both
		// branches set the visibility because holders are reused.
		if (contentType == 2) {
			holder.name.setText(feedBean.getUser_info().getNickname() + ":" + feedBean.getIntro());
			MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.home_review_default)
					.error(R.mipmap.home_review_default).target(holder.img_follw).execute();
			((Holder) holder).tv_discuss_area_logo.setVisibility(View.VISIBLE);
		} else {
			holder.name.setText(feedBean.getUser_info().getNickname() + ":" + feedBean.getContent());
			MyImageLoaderHelper.Builder.create(mContext).load(content_cover).placeHolder(R.mipmap.follow_loading_image)
					.error(R.mipmap.follow_loading_image).target(holder.img_follw).execute();
			((Holder) holder).tv_discuss_area_logo.setVisibility(View.GONE);
		}
		holder.time.setText(feedBean.getPublish_time());
		// The hint is the same for every row of this adapter.
		holder.list_show_hint.setText("@了你");
		// With no avatar object, loadHeader is called with an empty address for this bind.
		if (feedBean.getUser_info().getAvatar() != null) {
			String avatarImage = feedBean.getUser_info().getAvatar().getMiddle();
			((Holder) holder).hv_header.loadHeader(avatarImage);
		} else {
			((Holder) holder).hv_header.loadHeader("");
		}
		((Holder) holder).hv_header.setVipLevel(feedBean.getUser_info().getRole_type());
		((Holder) holder).hv_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gid is read when the tap happens, from the bean captured at bind time.
				String gid = feedBean.getUser_info().getGid();
				PersonHomePageActivity.startPersonHomePageActivity(mContext, gid);
			}
		});
	}

	@Override
	protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
		// Inflated without a parent, using the same row layout as the comment and like adapters.
		View reviewView = View.inflate(mContext, R.layout.item_like_me, null);
		return new Holder(reviewView);
	}

	/**
	 * Looks up the row's views once per inflated row so binding does not search the layout again.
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
