/*
 * Lists comments on a feed, each one a FeedBean, with avatar, nickname, time, text with clickable
 * @-mentions, an optional quoted original comment and a label. When the list is null or empty and
 * isNotNeedNoContentView is false, getCount reports one row, and getItemViewType makes it a
 * no-comment placeholder. onCreateHolder picks the layout by that type and onBindHolder binds only
 * normal rows. Clicks on the row or text go to an OnCommentItemClickListener, and clicks on
 * avatar, name or mentions open a profile page. setAuthorUid marks the author's own comments with
 * a special label.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.SpannableTextView;

import java.util.List;

public class CommentAdapter extends IBaseAdapter<FeedBean, CommentAdapter.Holder> {
    /**
     * Public menu labels for reply and delete actions on a comment.
     */
    public static final String MENU_COMMENT_REPLY = "回复";
    public static final String MENU_COMMENT_DELETE = "删除";
    /**
     * View type ids; the adapter contract needs them between 0 and getViewTypeCount() - 1, which
     * returns 2.
     */
    private static final int TYPE_NO_CONTENT = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * May stay null; every click handler checks it before calling it.
     */
    private OnCommentItemClickListener onCommentItemClickListener;
    /**
     * Compared with each comment's uid during binding to decide whether that comment gets the
     * author label.
     */
    private String authorUid;
    /**
     * 是否不需要暂无评论的的view
     */
    private boolean isNotNeedNoContentView;

    public CommentAdapter(Context context, List<FeedBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The placeholder row has nothing to bind, and its Holder fields are all null.
            case TYPE_NO_CONTENT:

                break;
            case TYPE_NORMAL:
                // Final so the anonymous click listeners below can capture this row's comment.
                final FeedBean comment = getItemBean(position);
                holder.name.setText(comment.getUser_info().getNickname());
                // One listener instance serves the @-mentions in this comment and in the quoted
                // original, and it opens the profile for the tag's uid.
                ParseTextSpannableHelper.OnNameClickListener onNameClickListener = new ParseTextSpannableHelper.OnNameClickListener() {
                    @Override
                    public void onNameClick(AtNameTag tag) {
                        PersonHomePageActivity.startPersonHomePageActivity(mContext, tag.getUid());
                    }
                };
                holder.comment.setAtNameText(comment.getContent(), comment.getAt_list(), onNameClickListener);

                holder.time.setText(comment.getPublish_time());

                // When the avatar is null, the header image is cleared, but the VIP level is still
                // set.
                if (comment.getUser_info().getAvatar() != null) {
                    //加载头像小图
                    String small = comment.getUser_info().getAvatar().getSmall();
                    holder.hv_header.loadHeader(small);
                } else {
                    holder.hv_header.loadHeader("");
                }
                //头像设置VIP标识
                holder.hv_header.setVipLevel(comment.getUser_info().getRole_type());

                // The whole row and the comment text (next listener) report the same comment, so a
                // tap on either part reaches the same callback.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onCommentItemClickListener(comment);
                        }

                    }
                });

                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCommentItemClickListener != null) {
                            onCommentItemClickListener.onCommentItemClickListener(comment);
                        }
                    }
                });

                // Avatar and nickname open the profile by the user's gid, while mention spans use
                // the uid stored in the tag.
                holder.hv_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gid = comment.getUser_info().getGid();
                        PersonHomePageActivity.startPersonHomePageActivity(mContext, gid);
                    }
                });

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String gid = comment.getUser_info().getGid();
                        PersonHomePageActivity.startPersonHomePageActivity(mContext, gid);
                    }
                });

                // For a reply, the quoted text is built as nickname, a full-width colon, then
                // content; for nickname "Ann" and content "hi" that gives "Ann：hi", and the
                // clickable span covers [0, 3), only the name.
                FeedBean origin_comment = comment.getOriginal_comment();
                if (origin_comment != null) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    String origin_nickname = origin_comment.getUser_info().getNickname();
                    sb.append(origin_nickname);
                    sb.append("：");
                    sb.append(origin_comment.getContent());
                    AtNameTag atNameTag = new AtNameTag(origin_comment.getUser_info().getNickname(), origin_comment.getUid());
                    sb.setSpan(new ParseTextSpannableHelper.AtNameClickableSpan(onNameClickListener, atNameTag, PikApplication.getInstance().getResources().getColor(R.color.at_name_color)), 0, origin_nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The else branch hides this view, so a recycled row never shows a stale quote
                    // from an earlier comment.
                    holder.tv_origin_comment.setVisibility(View.VISIBLE);
                    // setAtNameText runs on the already-spanned builder, so mentions inside the
                    // quoted content also become clickable.
                    holder.tv_origin_comment.setAtNameText(sb, origin_comment.getAt_list(), onNameClickListener);
                } else {
                    holder.tv_origin_comment.setVisibility(View.GONE);
                }

                // Defaults to empty so rows without labels show nothing; only the first server
                // label is used when there are several.
                String labels = "";

                if (comment.getLabels() != null && !comment.getLabels().isEmpty()) {
                    labels = comment.getLabels().get(0);
                }
                String applicationId = "com.zendatia.app";
                // When authorUid is set and equals the comment's uid, the author tip string
                // replaces any server label; an empty or null authorUid skips this branch.
                if (!TextUtils.isEmpty(authorUid) && authorUid.equals(comment.getUid())) {
                    labels = mContext.getString(R.string.tip_comment_origin_author);
                    if (applicationId.equals("com.zendatia.kids")) {
                        holder.labels.setTextColor(mContext.getResources().getColor(R.color.feed_list_item_text_color));
                    } else {
                        holder.labels.setTextColor(mContext.getResources().getColor(R.color.gray));
                    }

                } else {
                    // Every branch sets the text color, so recycled rows don't keep the color from
                    // a previous comment.
                    holder.labels.setTextColor(mContext.getResources().getColor(R.color.at_name_color));
                }
                holder.labels.setText(labels);

                break;
        }
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
       // Stays null only for a type other than the two defined; getItemViewType returns only those
       // two.
       Holder holder=null;
        View itemView;
        switch (getItemViewType(position)) {
            case TYPE_NO_CONTENT:
                itemView = View.inflate(mContext, R.layout.item_no_comment_view, null);
                // The placeholder Holder skips all lookups, because item_no_comment_view has none
                // of the comment views.
                holder = new Holder(itemView,true);
                break;
            case TYPE_NORMAL:
                itemView = View.inflate(mContext, R.layout.item_comment, null);
                holder = new Holder(itemView,false);
                break;

        }
        return holder;
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type ignores position: it depends only on whether the list is empty. An empty list
        // with the flag false gives TYPE_NO_CONTENT for its single row, and any non-empty list
        // makes every row TYPE_NORMAL.
        return !isNotNeedNoContentView && (mList == null || mList.size() == 0) ? TYPE_NO_CONTENT : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Uses the same condition as getItemViewType (isEmpty matches size() == 0), so the extra
     * placeholder row and its type always agree.
     */
    @Override
    public int getCount() {
        //列表为空时显示一条暂无评论
        return !isNotNeedNoContentView && (mList == null || mList.isEmpty()) ? 1 : super.getCount();
    }

    public String getAuthorUid() {
        return authorUid;
    }

    /**
     * Doesn't refresh the list; rows bound earlier keep their old label until they are bound
     * again.
     */
    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public boolean isNotNeedNoContentView() {
        return isNotNeedNoContentView;
    }

    /**
     * Doesn't refresh by itself; the caller has to trigger a rebind for the count and the
     * placeholder to change.
     */
    public void setNotNeedNoContentView(boolean notNeedNoContentView) {
        isNotNeedNoContentView = notNeedNoContentView;
    }

    public static class Holder extends SuperViewHolder {
        TextView name;
        TextView labels;//标签，比如楼主
        SpannableTextView comment;
        TextView time;
        HeaderView hv_header;
        SpannableTextView tv_origin_comment;

        /**
         * With noContent true, every view field stays null, so binding must not touch them for the
         * placeholder type.
         */
        public Holder(View itemView, boolean noContent) {
            super(itemView);
            if(!noContent){
                name = (TextView) itemView.findViewById(R.id.video_text_username);
                labels = (TextView) itemView.findViewById(R.id.video_text_labels);
                comment = (SpannableTextView) itemView.findViewById(R.id.video_text_content);
                time = (TextView) itemView.findViewById(R.id.video_text_time);
                hv_header = (HeaderView) itemView.findViewById(R.id.hv_header);
                tv_origin_comment = (SpannableTextView) itemView.findViewById(R.id.tv_origin_comment);
            }
        }
    }

    /**
     * Gets the comment bound to the row or comment text that was tapped.
     */
    public interface OnCommentItemClickListener {
        void onCommentItemClickListener(FeedBean feed);
    }
}
