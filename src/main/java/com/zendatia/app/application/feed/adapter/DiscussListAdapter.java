/*
 * Binds discussion posts (FeedBean) into list rows. Each row uses either a compact pinned layout
 * that shows only the subject, or a full layout with text, images, author, counters and action
 * buttons. Each bind reads one bean and sizes and loads its pictures, either through
 * MyImageLoaderHelper or through a nested DiscussPreviewImagesAdapter grid. It then wires click
 * handlers that open detail or profile screens, call FeedsEngine to like or delete, or open a
 * bottom menu. The like and delete callbacks write back into the same bean and the inherited list,
 * so the adapter's data stays in step with what the row shows.
 */
package com.zendatia.app.application.feed.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.feed.FeedOperationHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.SpannableTextView;
import com.zendatia.app.view.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Rows are created by onCreateHolder and filled by onBindHolder; getItemBean and the mList edited
 * on delete come from the IBaseAdapter base.
 */
public class DiscussListAdapter extends IBaseAdapter<FeedBean, DiscussListAdapter.ViewHolder> {
    /**
     * Landscape limit for the single-image sizing in onBindHolder; a wider picture is cropped into
     * a box this wide and 260 high.
     */
    private int largeWidthSize;
    /**
     * Portrait limit for the single-image sizing; a taller picture is cropped into a box 250 wide
     * and this high.
     */
    private int largeHeightSize;
    private Context mContext;
    /**
     * The bottom menu hands back the chosen label, and the switch in onBindHolder matches it
     * against these same constants, so a label and its case must stay identical.
     */
    private static final String MENU_REPORT = "举报";
    private static final String MENU_DELETE = "删除";
    /**
     * Used for the like and delete requests.
     */
    private FeedsEngine feedsEngine;
    /**
     * Same object as mContext, cast once; sharing, the popup menu and the delete dialog all need
     * an Activity.
     */
    private Activity activity;

    /**
     * The list is passed to the base adapter, and the image size limits are fixed here rather than
     * taken from the screen.
     */
    public DiscussListAdapter(Context context, List<FeedBean> list) {
        super(context, list);
        mContext = context;
        largeWidthSize = 400;
        largeHeightSize = 320;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        // The cast throws ClassCastException when the adapter is built with a context that is not
        // an Activity, so callers must pass an Activity.
        activity = (Activity) mContext;
    }


    @Override
    protected void onBindHolder(final DiscussListAdapter.ViewHolder holder, final int position) {
        // Holders are recycled, so every view touched in a branch is set explicitly each time.
        // Each listener below is re-attached so that its closure captures this position's feedBean
        // and holder, not those of a row bound earlier.
        final FeedBean feedBean = getItemBean(position);
        // Pinned posts show only their subject in the top layout, and the normal layout is hidden.
        // None of the views or listeners below are touched for them.
        if (feedBean.isTop()) {
            holder.ll_item_discuss_list_top.setVisibility(View.VISIBLE);
            holder.ll_item_disscuss_normal.setVisibility(View.GONE);
            holder.tv_title_top.setText(feedBean.getSubject());
        } else {
            holder.ll_item_discuss_list_top.setVisibility(View.GONE);
            holder.ll_item_disscuss_normal.setVisibility(View.VISIBLE);
            holder.tv_discuss_title.setText(feedBean.getSubject());

            // A string of only whitespace counts as empty. The text is cleared first so a recycled
            // view does not keep the previous post's content. setAtNameText then applies the intro
            // together with its at-list, and a tapped name opens that user's home page by uid.
            if (!TextUtils.isEmpty(feedBean.getIntro().trim())) {
                holder.tv_discuss_content.setText("");
                holder.tv_discuss_content.setVisibility(View.VISIBLE);
                holder.tv_discuss_content.setAtNameText(feedBean.getIntro(), feedBean.getAt_list(), new ParseTextSpannableHelper.OnNameClickListener() {
                    @Override
                    public void onNameClick(AtNameTag tag) {
                        PersonHomePageActivity.startPersonHomePageActivity(mContext, tag.getUid());
                    }
                });
            } else {
                holder.tv_discuss_content.setText("");
                holder.tv_discuss_content.setVisibility(View.GONE);
            }


            // Exactly one non-empty URL uses the single preview image. Two or more URLs use the
            // grid. A null or empty list hides both.
            List<String> imagesList = feedBean.getImages();

            if (imagesList != null && imagesList.size() == 1) {
                if (!TextUtils.isEmpty(imagesList.get(0))) {
                    holder.iv_discuss_preview_image.setVisibility(View.VISIBLE);
                    holder.gridView.setVisibility(View.GONE);
                    // Element 0 is used as the width and element 1 as the height. Both are read by
                    // getImageUrlWH from the URL string, not from the downloaded picture.
                    int[] imageUrlWH = MyImageLoaderHelper.Builder.getImageUrlWH(imagesList.get(0));
                    int width = imageUrlWH[0];
                    int height = imageUrlWH[1];
                    // Portrait case. Example: 600 by 900 has a height above 320, so it is cropped
                    // to 250 by 320. 300 by 310 loads at its own scale because its width exceeds
                    // 250. 200 by 300 is only centre-cropped.
                    if (height > width) {
                        if (height > largeHeightSize) {//大于
                            holder.iv_discuss_preview_image.setMaxWidth(250);
                            holder.iv_discuss_preview_image.setMaxHeight(largeHeightSize);
                            holder.iv_discuss_preview_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).override(250, largeHeightSize).centerCrop().execute();
                        } else if (width > 250) {
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).execute();
                        } else {
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).centerCrop().execute();
                        }


                    } else if (height < width) {
                        if (width > largeWidthSize) {//大于
                            holder.iv_discuss_preview_image.setMaxWidth(largeWidthSize);
                            holder.iv_discuss_preview_image.setMaxHeight(260);
                            holder.iv_discuss_preview_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).override(largeWidthSize, 260).centerCrop().execute();
                        } else if (height <= 260) {
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).centerCrop().execute();
                        } else {
                            MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).execute();
                        }

                    } else if (height == width) {
                        MyImageLoaderHelper.Builder.create(mContext).load(imagesList.get(0)).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(holder.iv_discuss_preview_image).override(300, 300).execute();
                    }

                    // A tap on the single preview opens the post detail without the extra argument
                    // that the comment and content taps pass.
                    holder.iv_discuss_preview_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedPicAndTextActivity.startFeedPicAndTextActivity(mContext, feedBean.getFeed_id());
                        }
                    });
                } else {
                    holder.gridView.setVisibility(View.GONE);
                    holder.iv_discuss_preview_image.setVisibility(View.GONE);
                }
            } else if (imagesList != null && imagesList.size() > 1) {//多張圖片
                holder.gridView.setVisibility(View.VISIBLE);
                holder.iv_discuss_preview_image.setVisibility(View.GONE);
                // A fresh grid adapter is built on each bind, so the grid always holds this post's
                // own URLs and owning bean, even when the row is recycled.
                DiscussPreviewImagesAdapter discussPreviewImagesAdapter = new DiscussPreviewImagesAdapter(mContext, imagesList, feedBean);
                holder.gridView.setAdapter(discussPreviewImagesAdapter);
                discussPreviewImagesAdapter.notifyDataSetChanged();


            } else {
                holder.gridView.setVisibility(View.GONE);
                holder.iv_discuss_preview_image.setVisibility(View.GONE);
            }


            // getUser_info() must be non-null here and below. Only the avatar is optional; when it
            // is null, the header shows its placeholder.
            if (feedBean.getUser_info().getAvatar() != null) {
                // The middle-size avatar URL is the one handed to the header.
                String middle = feedBean.getUser_info().getAvatar().getMiddle();
                holder.hv_header.loadHeader(middle);
            } else {
                holder.hv_header.loadHeader(null);
            }

            // The author's role type drives the VIP level shown on the header.
            holder.hv_header.setVipLevel(feedBean.getUser_info().getRole_type());


            holder.tv_text_username.setText(feedBean.getUser_info().getNickname());
            holder.tv_text_time.setText(feedBean.getPublish_time());
            holder.tv_text_visit.setText(String.valueOf(feedBean.getVisit_count()));
            holder.tv_text_like.setText(String.valueOf(feedBean.getLike_count()));
            holder.tv_text_comment.setText(String.valueOf(feedBean.getComment_count()));
            // The like icon reflects the bean's current is_like flag; the like handler below
            // changes the same icon after a successful request.
            if (feedBean.isIs_like()) {
                holder.iv_image_like.setImageResource(R.mipmap.follow_like_down);
            } else {
                holder.iv_image_like.setImageResource(R.mipmap.follow_like);
            }

            // A count of zero shows a fixed word instead of a number. Other counts go through
            // UnitFormater: likes, visits and shares use likeNumFormat, and comments use
            // commonNumFormat.
            if (feedBean.getLike_count() == 0) {
                holder.tv_text_like.setText("赞");
            } else {
                holder.tv_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count()));//喜欢數量
            }

            if (feedBean.getComment_count() == 0) {
                holder.tv_text_comment.setText("评论");
            } else {
                holder.tv_text_comment.setText(UnitFormater.commonNumFormat(feedBean.getComment_count()));
            }


            if (feedBean.getVisit_count() == 0) {
                holder.tv_text_visit.setText("阅读");
            } else {
                holder.tv_text_visit.setText(UnitFormater.likeNumFormat(feedBean.getVisit_count()));
            }

            if (feedBean.getShare_count() == 0) {
                holder.tv_text_share.setText("分享");
            } else {
                holder.tv_text_share.setText(UnitFormater.likeNumFormat(feedBean.getShare_count()));
            }

            //跳轉到評論頁面
            holder.ll_layout_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The third argument depends on what was tapped: 1 from the comment button and
                    // 0 from the content text. What it changes is decided inside
                    // FeedPicAndTextActivity.
                    FeedPicAndTextActivity.startFeedPicAndTextActivity(mContext, feedBean.getFeed_id(), 1);
                }
            });

            holder.tv_discuss_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedPicAndTextActivity.startFeedPicAndTextActivity(mContext, feedBean.getFeed_id(), 0);

                }
            });

            //这里进行 喜欢操作
            holder.ll_layout_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //没有登录进行登录
                    if (!UserInfoData.getIsLogin()) {
                        LoginActivity.startLoginActivity(mContext);
                    } else {
                        // The request sends the like state from before the tap. The bean and row
                        // change only once the server replies, so a failed call leaves both as
                        // they were.
                        feedsEngine.doLikeFeed(feedBean.getFeed_id(), feedBean.getUid(), feedBean.isIs_like(), new HttpCommonCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The flag is flipped first, and the count then moves in the new
                                // direction. Example: 5 likes, not liked, becomes liked, shows 6
                                // and stores 6. 1 like, liked, becomes unliked; since 1 - 1 is 0,
                                // the placeholder word is shown and 0 is stored.
                                feedBean.setIs_like(!feedBean.isIs_like());
                                if (feedBean.isIs_like()) {
                                    holder.tv_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count() + 1));
                                    feedBean.setLike_count(feedBean.getLike_count() + 1);
                                    holder.iv_image_like.setImageResource(R.mipmap.follow_like_down);
                                } else {
                                    if ((feedBean.getLike_count() - 1) != 0) {
                                        holder.tv_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count() - 1));
                                    } else {
                                        holder.tv_text_like.setText("赞");
                                    }

                                    feedBean.setLike_count(feedBean.getLike_count() - 1);
                                    holder.iv_image_like.setImageResource(R.mipmap.follow_like);
                                }
                            }


                            @Override
                            public void onError(Exception e) {
                                // Only HttpException errors are reported. HTTP code 230101 gets no
                                // message, and every other HTTP code shows the like-failed toast.
                                // Other exception types show nothing.
                                if (e instanceof HttpException) {
                                    HttpException e2 = (HttpException) e;
                                    if (e2.getHttpCode() == 230101) {


                                    } else {
                                        PikApplication.getInstance().toast(mContext.getResources().getString(R.string.toast_like_feed_failed));
                                    }
                                }
                            }

                        });
                    }
                }
            });


            //分享作品
            holder.ll_layout_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A post with an empty feed id cannot be shared and gets a toast instead. For
                    // the second picture argument, the strip image is used when it is non-empty,
                    // otherwise the content cover is passed again.
                    if (!TextUtils.isEmpty(feedBean.getFeed_id()))
                        FeedOperationHelper.shareFeed(feedBean, activity, feedBean.getUser_info().getGid(), feedBean.getFeed_id(), feedBean.getContent_cover(), TextUtils.isEmpty(feedBean.getImage_strip()) ? feedBean.getContent_cover() : feedBean.getImage_strip(), feedBean.getUser_info().getNickname(), feedBean.getSubject(), feedBean.getContent(), feedBean.getVideo());
                    else {
                        PikApplication.getInstance().toast(mContext.getString(R.string.no_content_text_feed_delete));
                    }
                }
            });


            //查看更多操作
            holder.rl_layout_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UserInfoData.getIsLogin()) {
                        LoginActivity.startLoginActivity(mContext);
                    } else {
                        // Report appears only on other authors' posts and delete only on the
                        // user's own, decided by comparing the author's gid with the current uid.
                        // When base info is null, neither entry is added and an empty menu is
                        // shown.
                        List<String> menus = new ArrayList<>();
                        if (UserInfoData.getBaseInfo() != null && !(feedBean.getUser_info().getGid().equals(UserInfoData.getCurrentUid()))) {
                            menus.add(MENU_REPORT);
                        }
                        if (UserInfoData.getBaseInfo() != null && (feedBean.getUser_info().getGid().equals(UserInfoData.getCurrentUid()))) {
                            menus.add(MENU_DELETE);
                        }
                        BottomMenuPopupWindowHelper.showPopMenu(activity, menus, new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {
                            @Override
                            public void onClick(int position1, String menuString) {
                                switch (menuString) {
                                    case MENU_DELETE:
                                        // Deletion needs confirmation in a dialog; the negative
                                        // button does nothing.
                                        NormalDialog normalDialog = new NormalDialog(activity, "", "确定要删除这个作品吗？",
                                                PikApplication.getInstance().getString(R.string.pickerview_submit),
                                                PikApplication.getInstance().getString(R.string.pickerview_cancel));
                                        normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                                            @Override
                                            public void onPositive() {
                                                feedsEngine.deleteFeed(feedBean.getFeed_id(), new HttpCommonCallBack<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_delete_feed_success));
                                                        // The bean is removed by reference from the shared
                                                        // list, and the list is redrawn. A DeleteFeedNotify
                                                        // carrying this feed id and true is then posted on
                                                        // the default EventBus for other subscribers. Errors
                                                        // are only printed, so a failed delete leaves the
                                                        // row in place.
                                                        mList.remove(feedBean);
                                                        notifyDataSetChanged();
                                                        DeleteFeedNotify deleteFeedNotify = new DeleteFeedNotify(feedBean.getFeed_id(), true);
                                                        EventBus.getDefault().post(deleteFeedNotify);

                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onNegative() {

                                            }
                                        });

                                        normalDialog.show();
                                        break;
                                    case MENU_REPORT:
                                        // Reporting is handed to FeedOperationHelper with the feed
                                        // id only; no confirmation is shown here.
                                        FeedOperationHelper.reportFeed(feedBean.getFeed_id());
                                        break;
                                }
                            }
                        });
                    }


                }
            });


            //調轉到用戶個人主頁
            holder.relative_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the author block opens the author's home page by gid, the same
                    // target as a tapped at-name but keyed by the user info.
                    String list_gid = feedBean.getUser_info().getGid();
                    PersonHomePageActivity.startPersonHomePageActivity(mContext, list_gid);
                }
            });
        }
    }

    @Override
    protected ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        // Inflated with a null parent, so no parent layout parameters are applied at inflation
        // time.
        View view = View.inflate(mContext, R.layout.item_discuss_list, null);
        return new ViewHolder(view);
    }


    /**
     * Looks up each row view once per inflated layout, so binding never repeats findViewById.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView tv_discuss_title;
        public SpannableTextView tv_discuss_content;
        public GridView gridView;
        public HeaderView hv_header;
        public TextView tv_text_username;
        public TextView tv_text_time;
        public LinearLayout ll_top_state;
        public TextView tv_text_visit;
        public LinearLayout ll_layout_like;
        public TextView tv_text_like;
        public ImageView iv_image_like;
        public LinearLayout ll_layout_comment;
        public TextView tv_text_comment;
        public ImageView iv_discuss_preview_image;
        public ImageView iv_image_function;
        public RelativeLayout rl_layout_function;
        public RelativeLayout relative_head;
        public LinearLayout ll_layout_share;
        public TextView tv_text_share;
        public LinearLayout ll_item_discuss_list_top;
        public LinearLayout ll_item_disscuss_normal;
        public TextView tv_title_top;

        /**
         * Every id must exist in item_discuss_list; findViewById returns null for a missing id,
         * and onBindHolder would then fail on that field.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_discuss_title = (TextView) itemView.findViewById(R.id.tv_discuss_title);
            tv_discuss_content = (SpannableTextView) itemView.findViewById(R.id.tv_discuss_content);
            gridView = (GridView) itemView.findViewById(R.id.gridView);
            hv_header = (HeaderView) itemView.findViewById(R.id.hv_header);
            tv_text_username = (TextView) itemView.findViewById(R.id.tv_text_username);
            tv_text_time = (TextView) itemView.findViewById(R.id.tv_text_time);
            ll_top_state = (LinearLayout) itemView.findViewById(R.id.ll_top_state);
            tv_text_visit = (TextView) itemView.findViewById(R.id.tv_text_visit);
            ll_layout_like = (LinearLayout) itemView.findViewById(R.id.ll_layout_like);
            tv_text_like = (TextView) itemView.findViewById(R.id.tv_text_like);
            iv_image_like = (ImageView) itemView.findViewById(R.id.iv_image_like);
            ll_layout_comment = (LinearLayout) itemView.findViewById(R.id.ll_layout_comment);
            tv_text_comment = (TextView) itemView.findViewById(R.id.tv_text_comment);
            iv_discuss_preview_image = (ImageView) itemView.findViewById(R.id.iv_discuss_preview_image);
            iv_image_function = (ImageView) itemView.findViewById(R.id.iv_image_function);
            rl_layout_function = (RelativeLayout) itemView.findViewById(R.id.rl_layout_function);
            relative_head = (RelativeLayout) itemView.findViewById(R.id.relative_head);
            ll_layout_share = (LinearLayout) itemView.findViewById(R.id.ll_layout_share);
            tv_text_share = (TextView) itemView.findViewById(R.id.tv_text_share);
            ll_item_discuss_list_top = (LinearLayout) itemView.findViewById(R.id.ll_item_discuss_list_top);
            ll_item_disscuss_normal = (LinearLayout) itemView.findViewById(R.id.ll_item_disscuss_normal);
            tv_title_top = (TextView) itemView.findViewById(R.id.tv_title_top);
        }
    }
}
