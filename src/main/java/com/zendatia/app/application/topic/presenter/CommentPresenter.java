/*
 * Posts and deletes comments for a single feed, keeping a shared comment list, its adapter and an
 * optional count label in step. Tapping a comment opens a bottom menu: choosing reply stores a
 * reply target and prefix through reply, and delete calls the engine and then prunes the list.
 * sendComment joins the prefix to the edit box text, posts it, inserts a locally built FeedBean at
 * the head of the list, bumps the count and broadcasts a FeedCommentNotify. Reply state lives in
 * fields that reset clears after each send and before each new reply.
 */
package com.zendatia.app.application.topic.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.adapter.CommentAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentPresenter {

    private Context mContext;
    private CommentAdapter mAdapter;
    private TextView tv_comment_num;
    private FeedBean commentFeed;
    /**
     * Comment being replied to. Its feed id becomes the parentId of the next send, and it is
     * attached to the local bean on success. It is null for a top-level comment.
     */
    private FeedBean replyComment;
    /**
     * Held by reference, so inserts and removals here change the caller's list; setmCommentList
     * swaps it.
     */
    private List<FeedBean> mCommentList;
    private OnCommentSuccessListener onCommentSuccessListener;
    private FeedsEngine feedsEngine;
    /**
     * Blocks a second sendComment while a request is in flight; both callbacks clear it.
     */
    private boolean isSending;
    /**
     * Text put in front of the typed comment when replying, empty otherwise; it also serves as the
     * edit hint.
     */
    private String replyPrefix = "";
    /**
     * Mentions sent with the comment; the reply menu action adds the replied-to user here and
     * reset clears it.
     */
    private List<AtNameTag> commentAtList;
    /**
     * Non-null only while a reply is pending; it selects the reply success toast over the plain
     * one.
     */
    private AtNameTag replyUser;
    private SendCommentView sendCommentView;

    /**
     * Wires this presenter into the send view, fetches the FeedsEngine and installs the item click
     * menu. The list must be non-null because later code indexes and inserts into it.
     */
    public CommentPresenter(Context context, CommentAdapter adapter, SendCommentView sendCommentView, TextView textView_CommentCount, @NonNull List<FeedBean> list, FeedBean commentFeed) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.sendCommentView = sendCommentView;
        this.tv_comment_num = textView_CommentCount;
        this.commentFeed = commentFeed;
        sendCommentView.setPresenter(this);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        commentAtList = new ArrayList<>();
        mCommentList = list;
        mAdapter.setOnCommentItemClickListener(new CommentAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClickListener(FeedBean bean) {
                final FeedBean commentBean = bean;
                List<String> menuItemList = new ArrayList<>();
                menuItemList.add("回复");
                // The delete entry is offered only when the current user wrote the comment,
                // compared by uid.
                if (UserInfoData.getCurrentUid().equals(commentBean.getUid())) {
                    menuItemList.add("删除");
                }
                BottomMenuPopupWindowHelper.showPopMenu(mContext, menuItemList, new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {
                    @Override
                    public void onClick(int position, String menuItem) {
                        switch (menuItem) {
                            case "回复":
                                // reset runs before reply so an earlier reply target, earlier
                                // mentions and typed text do not carry over; the target is then
                                // re-added to the mention list.
                                reset();
                                reply(commentBean.getUid(), commentBean.getUser_info().getNickname(), commentBean);
                                commentAtList.add(new AtNameTag(commentBean.getUser_info().getNickname(), commentBean.getUid()));
                                sendCommentView.getEdit_comment().requestFocus();
                                // The soft keyboard is opened 100 ms later through the
                                // application's posting helper, after focus has been requested.
                                PikApplication.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtil.showSoftKeyboard(mContext, sendCommentView.getEdit_comment());
                                    }
                                }, 100);
                                break;
                            case "删除":
                                deleteComment(commentBean.getFeed_id());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes on the server first and changes local state only on success; on error nothing
     * changes and no message is shown.
     */
    private void deleteComment(final String commentFeedId) {
        feedsEngine.deleteComment(commentFeedId, new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String result) {
                PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_delete_comment_success));
                // Removes every entry with the matching feed id, stepping i back after each
                // removal so the item that shifted into slot i is still checked. For example, ids
                // [a,b,b] with b removed ends as [a].
                for (int i = 0; i < mCommentList.size(); i++) {
                    if (mCommentList.get(i).getFeed_id().equals(commentFeedId)) {
                        mCommentList.remove(i);
                        i--;
                    }
                }
                // Lowers the stored and displayed count by one before the adapter redraws.
                addCommentNum(-1);
                mAdapter.notifyDataSetChanged();
                // Broadcasts the parent feed's id with a delta of -1 to EventBus subscribers.
                EventBus.getDefault().post(new FeedCommentNotify(commentFeed.getFeed_id(),-1));

            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Applies a delta to the feed's stored comment_count. When a label was supplied, it shows the
     * count after the pinglun string and two spaces. For example, a count of 5 with n = -1 stores
     * and displays 4.
     */
    private void addCommentNum(int n) {
        int origin = commentFeed.getComment_count();
        origin += n;
        if (tv_comment_num != null)
            tv_comment_num.setText(mContext.getString(R.string.pinglun) + "  " + origin);
        commentFeed.setComment_count(origin);
    }


    public void setOnCommentSuccessListener(OnCommentSuccessListener onCommentSuccessListener) {
        this.onCommentSuccessListener = onCommentSuccessListener;
    }

    /**
     * Posts against the feed this presenter was built with.
     */
    public void sendComment() {
        sendComment(null);
    }

    /**
     * Returns early, without a request, when a send is pending, when login is needed, or when the
     * edit box is empty (with a toast). An empty commentFeedId falls back to the presenter's feed.
     */
    public void sendComment(String commentFeedId) {
        if (isSending) return;
        if (LoginActivity.hasNeedStartLoginActivity(mContext)) {
            return;
        }
        if (TextUtils.isEmpty(sendCommentView.getEdit_comment().getText().toString())) {
            PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_comment_cant_be_null));
            return;
        }
        if (TextUtils.isEmpty(commentFeedId)) {
            commentFeedId = commentFeed.getFeed_id();
        }
        // The prefix is only a hint in the edit box, so it is added here; for a plain comment it
        // is empty and the content is just the typed text.
        final String content = (TextUtils.isEmpty(replyPrefix) ? "" : replyPrefix) + sendCommentView.getEdit_comment().getText().toString();
        final String finalCommentFeedId = commentFeedId;
        // An empty parentId marks a top-level comment; a reply passes the replied-to comment's
        // feed id.
        String parentId = replyComment != null ? replyComment.getFeed_id() : "";
        // Set only after every check passes, so a rejected attempt never leaves the flag set.
        isSending = true;
        feedsEngine.sendComment(content, commentFeedId, parentId, commentAtList, new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String feedid) {
                // Builds a local copy of the new comment from the current user's uid, small avatar
                // and nickname, using the id the server returned.
                FeedBean bean = new FeedBean();
                FeedBean.UserInfoBean userInfoBean = new FeedBean.UserInfoBean();
                String gid = UserInfoData.getCurrentUid();
                userInfoBean.setGid(gid);
                bean.setUid(gid);
                FeedBean.UserInfoBean.AvatarBean avatarBean = new FeedBean.UserInfoBean.AvatarBean();
                avatarBean.setSmall(UserInfoData.getAvatarInfo().getSmall());
                userInfoBean.setAvatar(avatarBean);
                userInfoBean.setNickname(UserInfoData.getBaseInfo().getNickname());
                bean.setContent(content);
                bean.setPublish_time("刚刚");
                bean.setUser_info(userInfoBean);
                bean.setFeed_id(feedid);
                // Copies the mention list because reset clears commentAtList further down.
                bean.setAt_list(new ArrayList<>(commentAtList));
                bean.setOriginal_id(finalCommentFeedId);
                // New comments go to the top of the list.
                mCommentList.add(0, bean);
                addCommentNum(1);
                if (replyUser != null) {
                    PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_add_reply_success));
                    // Attaches the replied-to comment before reset nulls replyComment.
                    bean.setOriginal_comment(replyComment);
                } else {
                    PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_add_comment_success));
                }
                // reset must follow the bean setup and the reply check, since it clears the
                // prefix, mentions and reply target they read.
                reset();
                CommonUtil.hideSoftKeyboard(mContext, sendCommentView.getEdit_comment());
                mAdapter.notifyDataSetChanged();
                // Uses finalCommentFeedId, which may be an id passed by the caller rather than
                // this presenter's feed.
                EventBus.getDefault().post(new FeedCommentNotify(finalCommentFeedId,1));
                if (onCommentSuccessListener != null) {
                    onCommentSuccessListener.onCommentSuccess();
                }
                isSending = false;
            }


            @Override
            public void onError(Exception exception) {
                // Only the flag is cleared; the typed text and reply target stay in place.
                isSending = false;
            }
        });
    }

    /**
     * Replaces the list that later sends and deletes edit in place.
     */
    public void setmCommentList(List<FeedBean> mCommentList) {
        this.mCommentList = mCommentList;
    }

    /**
     * Records the target user and comment and builds a prefix from the reply_comment string, the
     * nickname and a full-width colon. The prefix is shown as the hint rather than inserted as
     * text, and sendComment adds it in front of the typed text.
     */
    public void reply(String uid, String nickName, FeedBean bean) {
        replyUser = new AtNameTag(nickName, uid);
        replyPrefix = mContext.getString(R.string.reply_comment) + nickName + "：";
        replyComment = bean;
        sendCommentView.getEdit_comment().setHint(replyPrefix);
    }

    /**
     * Returns input to top-level comment mode: it clears the reply target, mentions and text, and
     * restores the default hint.
     */
    private void reset() {
        replyUser = null;
        replyComment = null;
        commentAtList.clear();
        sendCommentView.getEdit_comment().setText("");
        replyPrefix = "";
        sendCommentView.getEdit_comment().setHint(mContext.getString(R.string.hint_comment_edit));
    }

    /**
     * Called after a successful send, once the list and the count are updated.
     */
    public interface OnCommentSuccessListener {
        void onCommentSuccess();
    }
}
