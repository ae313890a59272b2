/*
 * Binds a list of feed entries to list rows, each showing the author's name, time and avatar, a
 * cover image, the post text with @-mentions tinted, a like count and a row of action buttons.
 * getView reuses inflated rows through a ViewHolder kept as the view's tag, then rebinds every
 * value and click listener for the row's position on each call. Like, share, favourite and delete
 * are handed to the LikeListener given through setmLikeListener, report is posted directly through
 * CircleHttpApi, and a logged-out user tapping like or favourite gets the login popup instead.
 * Callers grow or empty the backing list through addList and clearList, which both refresh the
 * view.
 */
package com.zendatia.app.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendatia.app.R;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.community.ImagePagerActivity;
import com.zendatia.app.community.bean.CircleList;
import com.zendatia.app.community.util.SodukuGridView;
import com.zendatia.app.information.PersonDataActivity;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.login.view.LoginPopupWindow;
import com.zendatia.app.me.activity.MyInformationActivity;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.LikeListener;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;

/**
 * 关注界面adapter
 *
 */

public class CircleAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list reference, so addList and clearList change that same
     * list in place.
     */
    private List<CircleList.CircleResultVo> mList;
    private Context mContext;
    /**
     * When false, the header holding avatar, name and time is disabled and no profile navigation
     * is attached.
     */
    private boolean isClick;
    /**
     * The like, share, favourite and delete handlers call this listener directly, so it must be
     * set before any of those buttons can be tapped.
     */
    private LikeListener mLikeListener;
    /**
     * Built once in the constructor and reused by every row; it is shown when a logged-out user
     * taps like or favourite.
     */
    private LoginPopupWindow loginPopupWindow;
    /*
    * 弹出窗里面的部分
    * */
    private PopupWindow mpPopupWindow;

    public void setmLikeListener(LikeListener mLikeListener) {
        this.mLikeListener = mLikeListener;
    }

    /**
     * The context must be an Activity, because it is cast to one to build the login popup; any
     * other Context throws ClassCastException here.
     */
    public CircleAdapter(Context mContext, List<CircleList.CircleResultVo> mList, boolean isClick) {
        this.mContext = mContext;
        this.mList = mList;
        this.isClick = isClick;
        loginPopupWindow = new LoginPopupWindow((Activity) mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view simply shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list itself is null; a position outside the list still throws
        // from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed ahead
        // of a row.
        return position;
    }

    /**
     * Inflates a row only when no recycled view is passed, caching its child views in a
     * ViewHolder; after that every image, visibility and listener is set again for this position,
     * because a recycled row still carries the previous item's state and closures.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the row is created without attaching it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_item_layout, null);
            holder = new ViewHolder();
            /*
             * 头部的名字，时间，头像
             * */
            holder.image_head_View = (CircleImageView) convertView.findViewById(R.id.circle_img_head);
            holder.text_name = (TextView) convertView.findViewById(R.id.circle_text_username);
            holder.text_time = (TextView) convertView.findViewById(R.id.circle_text_time);
            /*
            * 点赞的个数，评论的个数
            * */
            holder.circle_text_like = (TextView) convertView.findViewById(R.id.circle_text_like);
            holder.circle_text_comment = (TextView) convertView.findViewById(R.id.circle_text_comment);
            /*
            * 名字
            * */
            holder.text_name = (TextView) convertView.findViewById(R.id.circle_text_username);
            /*
            * 喜欢按钮
            * */
            holder.like_check = (ImageView) convertView.findViewById(R.id.circle_image_like);
            /*
             * 头部的整体布局，放头像和名字和时间
            * */
            holder.relative_head = (RelativeLayout) convertView.findViewById(R.id.relative_head);
            /*
            * 更多按钮
            * */
            holder.circle_layout_more = (RelativeLayout) convertView.findViewById(R.id.circle_layout_more);
            /*
            * 喜欢按钮
            * */
            holder.circle_layout_like = (LinearLayout) convertView.findViewById(R.id.circle_layout_like);
            /*
            *评论按钮
            * */
            holder.circle_layout_comment = (LinearLayout) convertView.findViewById(R.id.circle_layout_comment);
            /*
            * 分享按钮
            * */
            holder.circle_layout_share = (LinearLayout) convertView.findViewById(R.id.circle_layout_share);
            /*
            * 翻拍按钮
            * */
            holder.circle_layout_remake = (LinearLayout) convertView.findViewById(R.id.circle_layout_remake);
            /*
            * 转发按钮
            * */
            holder.circle_layout_transpond = (LinearLayout) convertView.findViewById(R.id.circle_layout_transpond);
            /*
            * 隐藏转发按钮
            * */
            holder.circle_layout_transpond.setVisibility(View.GONE);
            /*
            * 视频的封面
            * */
            holder.circle_item_img = (ImageView) convertView.findViewById(R.id.circle_item_img);
            /*
            * 放视频的图片
            * */
            holder.circle_image_gridview = (SodukuGridView) convertView.findViewById(R.id.circle_image_gridview);
            // ColorDrawable(0) is fully transparent, so tapping a cell in the image grid shows no
            // highlight.
            holder.circle_image_gridview.setSelector(new ColorDrawable(0)); //设置被选中的item的背景颜色
            /*
            * 内容
            * */
            holder.circle_text_content = (TextView) convertView.findViewById(R.id.circle_text_content);
            holder.my_direct = (Button) convertView.findViewById(R.id.my_direct);
            holder.circle_layout_function = (LinearLayout) convertView.findViewById(R.id.circle_layout_function);
            // Stored as the tag so the recycled-view branch below can get the cached child views
            // back without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every listener created below captures this entry, so a tap acts on the item bound at the
        // time, even after the row is recycled and rebound.
        final CircleList.CircleResultVo resultVo = mList.get(position);

        /*
         * 头部的名字，时间，头像
         * */
        holder.text_name.setText(resultVo.getUser_info().getNickname());
        holder.text_time.setText(resultVo.getPublish_time());

        /*
        * 设置显示图片
        * */

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.follow_loading_image)
                .showImageOnFail(R.mipmap.follow_loading_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The cover shows the loading placeholder until the image arrives and the same placeholder
        // if loading fails.
        ImageLoader.getInstance().displayImage(resultVo.getContent_cover(), holder.circle_item_img, options);

        // A separate option set is used so avatars fall back to the head placeholder rather than
        // the cover placeholder.
        DisplayImageOptions optionsd = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.follow_loading_headimage)
                .showImageOnFail(R.mipmap.follow_loading_headimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        /*
        * 需要判断一下，当头像为空时不让其加载
        * */
        String middle = resultVo.getUser_info().getAvatar().getMiddle();
        // When the avatar URL is empty no load is started; the head view is reset to the placeholder.
        if (!TextUtils.isEmpty(middle)) {
            ImageLoader.getInstance().displayImage(middle, holder.image_head_View, optionsd);
        } else {
            // A recycled row may still have a pending load for the previous item's avatar;
            // cancelling it stops that load from later replacing the placeholder set next.
            ImageLoader.getInstance().cancelDisplayTask(holder.image_head_View);
            holder.image_head_View.setImageResource(R.mipmap.follow_loading_headimage);
        }

        // The icon is chosen from is_like on every bind, so a recycled row never keeps the
        // previous item's liked state.
        if (resultVo.is_like()) {
            holder.like_check.setImageResource(R.mipmap.follow_like_down);
        } else {
            holder.like_check.setImageResource(R.mipmap.follow_like);
        }

        /*
        * 允许翻拍，分享按钮的显示
        * */

        String anim_id = resultVo.getAnim_id();

        int remix = resultVo.getRemix();
        // Both conditions are needed: an entry with a non-empty anim id but a remix value of 0, or
        // remix 1 with an empty id, hides the remake button.
        if (!TextUtils.isEmpty(anim_id) && remix == 1) {
            holder.circle_layout_remake.setVisibility(View.VISIBLE);
        } else {
            holder.circle_layout_remake.setVisibility(View.GONE);
        }

        /*
        * 点击封面进入视频播放
        * */
        holder.circle_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover opens the player for this entry, identified only by its feed
                // id.
                Intent intents = new Intent(mContext, VideoPlayActivity.class);
                intents.putExtra("feed_id", resultVo.getFeed_id());
                mContext.startActivity(intents);
            }
        });

        /*
        *评论的点击事件
        * */
        holder.circle_layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comments open the same player screen as the cover, with the same feed id.
                Intent intents = new Intent(mContext, VideoPlayActivity.class);
                intents.putExtra("feed_id", resultVo.getFeed_id());
                mContext.startActivity(intents);

            }
        });


        /*
         * 点击头像，进入个人资料，如果UID和登陆的UID相同就进入自己的资料
         * */

        if (isClick) {

            // Compares the viewer's gid with the author's gid to choose between the viewer's own
            // information screen and the author's profile page.
            holder.relative_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts empty so the equals call below has a non-null receiver when no user
                    // info is stored.
                    String gid = "";
                    //当前登录Id
                    if (UserInfoData.getBaseInfo() != null) {
                        gid = UserInfoData.getBaseInfo().getGid();
                    }
                    String list_gid = resultVo.getUser_info().getGid();
                    if (gid.equals(list_gid)) {

                        Intent intent = new Intent(mContext, MyInformationActivity.class);
                        intent.putExtra("title", 1);
                        mContext.startActivity(intent);

                    } else {

                        // The author's gid is passed under the key "uid" for the profile screen.
                        Intent intent = new Intent(mContext, PersonDataActivity.class);
                        intent.putExtra("uid", list_gid);
                        mContext.startActivity(intent);

                    }
                }
            });
        } else {
            // Disabling the header makes taps on the avatar or name do nothing in this mode.
            holder.relative_head.setEnabled(false);
        }


        /*
        * 分享粘贴
        * */
        holder.circle_layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is the attachment at index 1 when the attachment list has
                // more than one element, otherwise the cover; a list of three uses its second
                // element, and a list of one falls back to the cover.
                mLikeListener.onSharePaste(
                        resultVo.getFeed_id(),
                        resultVo.getContent_cover(),
                        resultVo.getAttach_list().size() > 1 ? resultVo.getAttach_list().get(1) : resultVo.getContent_cover(),
                        resultVo.getUser_info().getNickname(),
                        resultVo.getSubject(),
                        resultVo.getContent());
            }
        });
        /*
        * 转发按钮
        * */
        holder.circle_layout_transpond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "转发", Toast.LENGTH_SHORT).show();

            }
        });
        /*
        * 翻拍按钮
        * */
        holder.circle_layout_remake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a DonghuaTemplate from the feed id, the entry's anim id and the viewer's
                // gid (empty when no user info is stored), serialises it with Gson and passes the
                // JSON string to InteractiveContext to start the remake screen.
                String anim = resultVo.getAnim_id();
                String gid = "";
                if (UserInfoData.getBaseInfo() != null) {
                    gid = UserInfoData.getBaseInfo().getGid();
                }
                DonghuaTemplate bean = new DonghuaTemplate(resultVo.getFeed_id(), anim, gid);
                Gson gson = new Gson();
                String toJson = gson.toJson(bean);
                Log.d("pik", "翻拍挑转传的 json :" + toJson);
                InteractiveContext.getInstance().callStartDonghuaTemplateActivity(mContext, toJson);
            }
        });

        /*更多按钮*/
        holder.circle_layout_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取弹出窗口
                final View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.function_popupwindow_layout, null);

                // A new full-screen popup is built on each tap and kept in the field so the nested
                // button handlers can dismiss it; filling the screen lets the dimmed area take
                // taps through the root view listener.
                mpPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //设置窗口动画
                mpPopupWindow.setAnimationStyle(R.style.PopupAnimation);
                Button btn_sc = (Button) view.findViewById(R.id.function_sc);
                Button btn_qxgz = (Button) view.findViewById(R.id.function_qxgz);
                Button btn_jb = (Button) view.findViewById(R.id.function_jb);
                Button btn_qx = (Button) view.findViewById(R.id.function_qx);
                LinearLayout delete_layout = (LinearLayout) view.findViewById(R.id.delete_layout);
                Button btn_delete = (Button) view.findViewById(R.id.function_delete);
                // 0x80000000 is black at about half opacity in ARGB, dimming the feed behind the
                // popup.
                ColorDrawable dw = new ColorDrawable(0x80000000);
                /*判断是否收藏*/
                if (resultVo.is_fav()) {

                    // The favourite button label mirrors the current is_fav value, so the same
                    // button either adds or removes a favourite.
                    btn_sc.setText("取消收藏");

                } else if (!resultVo.is_fav()) {

                    btn_sc.setText("收藏");

                }
                /*删除，先判断是否登录，然后比较自己的gid和视频gid是否一样*/
                LoginDataBean.LoginBaseInfoVo myinfo = UserInfoData.getBaseInfo();
                boolean isLogin = UserInfoData.getIsLogin();
                // The delete row appears only when a user is logged in and the entry's uid equals
                // that user's gid; every other case hides it.
                if (isLogin && resultVo.getUid().equals(myinfo.getGid())) {
                    delete_layout.setVisibility(View.VISIBLE);

                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The popup is closed first, then deletion is left to the listener,
                            // which receives only the feed id.
                            mpPopupWindow.dismiss();
                            mLikeListener.onDeleteFeed(resultVo.getFeed_id());

                        }
                    });

                } else {
                    delete_layout.setVisibility(View.GONE);
                }
                //设置popupwindow背景
                mpPopupWindow.setBackgroundDrawable(dw);

                // 设置PopupWindow 的显示位置
                mpPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // When logged in, the listener gets the feed id, the is_fav value from before the
                // tap and the row position, and the adapter then rebinds all rows; otherwise the
                // login popup is centred over this row's function area.
                btn_sc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpPopupWindow.dismiss();

                        if (UserInfoData.getIsLogin()) {
                            mLikeListener.onFeedsFav(resultVo.getFeed_id(), resultVo.is_fav(), position);
                            notifyDataSetChanged();
                        } else {
                            // The login popup is anchored to this row's function layout, which the
                            // holder captured when the listener was created.
                            loginPopupWindow.showAtLocation(holder.circle_layout_function, Gravity.CENTER, 0, 0);

                        }
                    }
                });
                btn_qxgz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                        mpPopupWindow.dismiss();
                    }
                });
                btn_jb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the report for this feed id, then refreshes the rows and closes
                        // the popup.
                        initReport(resultVo.getFeed_id());
                        notifyDataSetChanged();
                        mpPopupWindow.dismiss();

                    }
                });
                btn_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpPopupWindow.dismiss();
                    }
                });
                // Because the popup fills the screen, a tap anywhere outside its buttons lands on
                // the root view and closes it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mpPopupWindow.dismiss();
                    }
                });
            }
        });


        /*
         * 设置颜色
         * */
        String content = resultVo.getContent();
        /*
        * 调用下面正则表达式通过@提取出名字
        * */

        List<MatchResult> matchResults = setAtFriend(content);
        Log.d("pik", "matchResults:" + matchResults.toString() + "ListSise():" + matchResults.size());
        int color1 = mContext.getResources().getColor(R.color.dodgerblue);
        // The offsets from setAtFriend index into this same content string, so each span lines up
        // with its mention.
        SpannableString span = new SpannableString(content);
        for (int i = 0; i < matchResults.size(); i++) {
            matchResults.get(i).getName(); //从@后面的到的名字
            int start = matchResults.get(i).getStart();
            int end = matchResults.get(i).getEnd();
//           从全部的话里找到该名字，并变化颜色

            Log.d("pik", "span:" + span.toString());
            // For "hi @amy there" the match runs from 3 to 7, so exactly "@amy" is coloured; the
            // exclusive flags keep text later inserted at either edge uncoloured.
            span.setSpan(new ForegroundColorSpan(color1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.circle_text_content.setText(span);
        // The count is shown as plain text followed by the like label and is rewritten on every
        // bind.
        holder.circle_text_like.setText(resultVo.getLike_count() + "赞");

        /*
        * 设置点赞按钮事件
        * */

        holder.circle_layout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //获取弹出窗口
                final View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.function_popupwindow_layout, null);

                // A logged-in tap passes the feed id, the author's gid, the current like state and
                // the row position to the listener; a logged-out tap centres the login popup over
                // the tapped view.
                if (UserInfoData.getIsLogin()) {
                    mLikeListener.onLikeListener(resultVo.getFeed_id(), resultVo.getUser_info().getGid(), resultVo.is_like(), position);

                } else {
                    loginPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        });

        return convertView;
    }

    /*
     * 加载数据
    * */
    public void addList(List<CircleList.CircleResultVo> list) {
        // Appends after the existing entries, so earlier rows keep their positions.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 刷新清空的方法
     */
    public void clearList() {
        // Empties the shared list and refreshes, so getCount returns 0 until addList is called
        // again.
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the child views found once at inflation so rebinding a recycled row does not search
     * the layout again.
     */
    private class ViewHolder {

        /*
         * 头部的名字，时间，头像
         * */
        public CircleImageView image_head_View;
        public TextView text_name, text_time;
        /*
        * 需要点赞和评论个数的按钮，用来自动刷新数据
        * */
        public TextView circle_text_like, circle_text_comment;
        /*
        * 点赞按钮按钮
        * */
        public ImageView like_check;
        /*
        * 内容 内容颜色变化
        * */
        public TextView circle_text_content;
        /*
         * 头部的整体布局，放头像和名字和时间
        * */
        public RelativeLayout relative_head;
        /*
        * 更多按钮
        * */
        public RelativeLayout circle_layout_more;
        /*
        * 喜欢按钮
        * */
        public LinearLayout circle_layout_like;
        /*
        *评论按钮
        * */
        public LinearLayout circle_layout_comment;
        /*
        * 分享按钮
        * */
        public LinearLayout circle_layout_share;
        /*
        * 翻拍按钮
        * */
        public LinearLayout circle_layout_remake;
        /*
        * 转发按钮
        * */
        public LinearLayout circle_layout_transpond;
        /*
        * 视频的封面
        * */
        public ImageView circle_item_img;
        /*
        * 放视频的图片
        * */
        public SodukuGridView circle_image_gridview;
        public Button my_direct;//关注

        public LinearLayout circle_layout_function;
    }

    /**
     * 大图浏览
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        // Opens the image pager with the full list of URLs and the index of the image to show
        // first.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }


    /*
     * 通过@提取出名字，记下名字出现的位置，把那个位置的字符串的颜色换成不同颜色
    * */

    public List<MatchResult> setAtFriend(String strfriend) {
        // Collects each run that starts with @ and continues with one or more characters that are
        // neither whitespace nor @; "@a@b c" gives "@a" at 0 to 2 and "@b" at 2 to 4, while a lone
        // "@" gives nothing. The input must be non-null, since the regex matcher throws on null.
        List<MatchResult> mAtList = new ArrayList<MatchResult>();
        String namePattern = "(@[^\\s@]+)";
        Pattern p = Pattern.compile(namePattern);
        Matcher m = p.matcher(strfriend);
        while (m.find()) {
            String mAt = m.group();
            int start = m.start();
            int end = m.end();
            MatchResult matchResult = new MatchResult(mAt, start, end);
            mAtList.add(matchResult);
        }
        Log.d("pik", "AtList:" + mAtList.toString());
        return mAtList;
    }

    /**
     * Holds one mention: the matched text including its leading @, an inclusive start offset and
     * an exclusive end offset into the content.
     */
    public class MatchResult {
        String name;
        int start, end;

        public MatchResult(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        @Override
        public String toString() {
            return "MatchResult{" +
                    "name='" + name + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    '}';
        }
    }

    /*举报提交*/
    private void initReport(String feed_id) {

        // Without a user token no request is made and the return-code handler is given a fixed
        // code instead.
        if (UserInfoData.getUserToken() == null) {

            CodeReturn.setReturnCode(220102, mContext);

        } else {
            // Builds the report request from the user token and the feed id; the remaining
            // arguments are passed exactly as shown.
            RequestParams params = CircleHttpApi.RequestParamsRequltReport(UserInfoData.getUserToken(), feed_id, "1", null);
            CircleHttpApi.loadPostReport(params, new HttpSuccessResult<Boolean>() {
                @Override
                public void onSuccessResult(Boolean aBoolean) {
                    // A true result shows the success toast and false shows the failure toast.
                    if (aBoolean) {
                        Toast.makeText(mContext, "举报成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onReturnCode(int returnCode) {
                    // A non-success return code from the server is passed on to CodeReturn to
                    // handle.
                    CodeReturn.setReturnCode(returnCode, mContext);

                }

                @Override
                public void onHttpError(Throwable ex, boolean isOnCallback) {
                    // Network or parsing failures show a generic error toast.
                    CodeReturn.setOnToastError(mContext);
                }
            });

        }

    }

    /**
     * Gson writes the three public fields under their own names, so the JSON keys are weiboId,
     * scriptId and userId.
     */
    public static class DonghuaTemplate {
        public String weiboId;
        public String scriptId;
        public String userId;


        public DonghuaTemplate(String weiboId, String scriptId, String userId) {
            this.weiboId = weiboId;
            this.scriptId = scriptId;
            this.userId = userId;
        }

    }
}
