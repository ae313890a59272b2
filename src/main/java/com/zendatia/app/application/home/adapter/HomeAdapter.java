/*
 * Builds the home page list, where each CateItem is one section drawn as one of five view types
 * sharing four row layouts: a vertical topic list, a feed grid, a horizontal strip of recommended
 * users, or a single ad image. getItemViewType picks the type from the item's type string and
 * column count. getView inflates that type's layout only when no recycled view is given, caching
 * the child views in a holder stored as the view's tag. Nested adapters live in those holders and
 * are refilled, not rebuilt, when a row view is reused. Taps on more-links, users and ads record a
 * statistics event before opening the matching screen.
 */
package com.zendatia.app.application.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.activity.FeedsCateListActivity;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.home.view.HomeItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.application.user.adapter.TopicAdapter;
import com.zendatia.app.application.user.bean.UserBean;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.HorizontalListView;
import com.zendatia.app.view.ProportionImageView;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends BaseAdapter {
    /**
     * View type ids; they must stay within 0 to getViewTypeCount() - 1, because ListView keeps a
     * separate recycling pool for each type.
     */
    private static final int TYPE_SPECIAL = 0;
    private static final int TYPE_FEEDS_2 = 1;
    private static final int TYPE_FEEDS_3 = 2;
    private static final int TYPE_USERS = 3;
    private static final int TYPE_AD = 4;
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to its list show up after
     * notifyDataSetChanged.
     */
    private List<CateItem> mList;

    public HomeAdapter(Context context, List<CateItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are built from mList inside getView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Horizontal padding for section rows; the ad row applies the same value above and below
        // instead.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.home_page_cate_item_padding_left_right);
        // ListView only passes back a convertView from a row of the same view type, so casting its
        // tag to that type's holder matches.
        switch (getItemViewType(position)) {
            case TYPE_SPECIAL:
                HolderSpecialTopic holderSpecial;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_cate_special_topic, null);
                    holderSpecial = new HolderSpecialTopic();
                    holderSpecial.tv_cate_title = (TextView) convertView.findViewById(R.id.tv_cate_title);
                    holderSpecial.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
                    holderSpecial.lv = (ListView) convertView.findViewById(R.id.clv);
                    convertView.setTag(holderSpecial);
                } else {
                    holderSpecial = (HolderSpecialTopic) convertView.getTag();
                }
                // Special-topic rows take their entries as FeedBean objects converted from the
                // section's data.
                final CateItem specialItem = mList.get(position);
                List<FeedBean> specialTopicList = specialItem.getFeedBeanFromData();
                // The topic adapter is created once per row view; when that view is recycled for
                // another section, only its data is replaced.
                if (holderSpecial.topicAdapter == null) {
                    holderSpecial.topicAdapter = new TopicAdapter(mContext, specialTopicList);
                    holderSpecial.topicAdapter.setHomeStatisticParam("帖子", specialItem.getTitle());
                } else {
                    holderSpecial.topicAdapter.setData(specialTopicList);
                }
                holderSpecial.lv.setAdapter(holderSpecial.topicAdapter);
                // Called after setAdapter so the height measured for the nested list uses the
                // current topics.
                CommonUtil.setListViewHeightBasedOnChildren(holderSpecial.lv);
                holderSpecial.topicAdapter.notifyDataSetChanged();
                holderSpecial.tv_cate_title.setText(specialItem.getTitle());
                // The more-link is shown only when the section reports more items; its tap opens
                // the full list using item_id from the section's parameter map.
                holderSpecial.ll_more.setVisibility(specialItem.isHas_more() ? View.VISIBLE : View.GONE);
                final ListView lv = holderSpecial.lv;
                holderSpecial.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsHelper.statistics("HOME_DETAIL", "栏目", "栏目-" + specialItem.getTitle());
                        ListActivity.startSpecialCateListActivity(mContext, "type_topic_cate_list", specialItem.getTitle(), (String) specialItem.getItem_param().get("item_id"));
                    }
                });
                convertView.setPadding(padding, 0, padding, 0);
                break;
            case TYPE_FEEDS_2:
            case TYPE_FEEDS_3:
                HolderFeeds holderFeeds;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_cate_feeds, null);
                    holderFeeds = new HolderFeeds();
                    holderFeeds.tv_cate_title = (TextView) convertView.findViewById(R.id.tv_cate_title);
                    holderFeeds.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
                    holderFeeds.hiv = (HomeItemView) convertView.findViewById(R.id.hiv);
                    convertView.setTag(holderFeeds);
                } else {
                    holderFeeds = (HolderFeeds) convertView.getTag();
                }
                // Grid sections hand their data and column count to HomeItemView, which lays out
                // the cells; the 2- and 3-column types share this layout but are recycled
                // separately.
                final CateItem feedsItem = mList.get(position);
                holderFeeds.hiv.setDividerHeight(DensityUtil.dip2px(mContext, 8));
                holderFeeds.hiv.setHomeDataList(feedsItem.getData(), feedsItem.getColumn());
                holderFeeds.hiv.setCateItem(feedsItem);
                holderFeeds.tv_cate_title.setText(feedsItem.getTitle());
                holderFeeds.ll_more.setVisibility(feedsItem.isHas_more() ? View.VISIBLE : View.GONE);
                holderFeeds.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsHelper.statistics("HOME_DETAIL", "栏目", "栏目-" + feedsItem.getTitle());
                        // Opens the full grid screen for this section using its item_id and title.
                        FeedsCateListActivity.startCateListActivity(mContext, (String) feedsItem.getItem_param().get("item_id"), feedsItem.getTitle());
                    }
                });
                convertView.setPadding(padding, 0, padding, 0);
                break;
            case TYPE_USERS:
                HolderHotUser holderHotUser;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_cate_hot_user, null);
                    holderHotUser = new HolderHotUser();
                    holderHotUser.tv_cate_title = (TextView) convertView.findViewById(R.id.tv_cate_title);
                    holderHotUser.ll_more = (LinearLayout) convertView.findViewById(R.id.ll_more);
                    holderHotUser.hlv = (HorizontalListView) convertView.findViewById(R.id.hlv);
                    convertView.setTag(holderHotUser);
                } else {
                    holderHotUser = (HolderHotUser) convertView.getTag();
                }
                CateItem hotUserItem = mList.get(position);
                // The click listener below is recreated on every bind, so it always indexes the
                // list of the section now shown; tapping the third avatar opens user_datas.get(2).
                final List<UserBean> user_datas = hotUserItem.getUser_data();
                if (holderHotUser.hotUserAdapter == null) {
                    holderHotUser.hotUserAdapter = new HotUserAdapter(mContext, user_datas);
                } else {
                    holderHotUser.hotUserAdapter.setData(user_datas);
                }
                holderHotUser.hlv.setAdapter(holderHotUser.hotUserAdapter);
                holderHotUser.hotUserAdapter.notifyDataSetChanged();
                holderHotUser.hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        StatisticsHelper.statistics("HOME_DETAIL", "栏目", "推荐用户");
                        UserBean itemBean = user_datas.get(pos);
                        PersonHomePageActivity.startPersonHomePageActivity(mContext, itemBean.getGid());
                    }
                });
                holderHotUser.tv_cate_title.setText(hotUserItem.getTitle());
                // The recommended-users section never shows a more-link.
                holderHotUser.ll_more.setVisibility(View.GONE);
                convertView.setPadding(padding, 0, padding, 0);
                break;
            case TYPE_AD:
                HolderAD holderAD;
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_cate_ad, null);
                    holderAD = new HolderAD();
                    holderAD.piv = (ProportionImageView) convertView.findViewById(R.id.piv);
                    convertView.setTag(holderAD);
                } else {
                    holderAD = (HolderAD) convertView.getTag();
                }
                final CateItem cateItem = mList.get(position);
                // An ad row is one image; its tap passes the item's link and parameter map to
                // ItemClickHelper.handleTurn for routing.
                MyImageLoaderHelper.Builder.create(mContext).load(cateItem.getContent_cover()).
                        placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).
                        target(holderAD.piv).execute();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsHelper.statistics("HOME_DETAIL", "栏目", "广告位-" + cateItem.getTitle());
                        ItemClickHelper.handleTurn(mContext, cateItem.getItem_link(), cateItem.getItem_param());
                    }
                });
                // Unlike the other rows, the ad keeps its full width and gets the padding above
                // and below.
                convertView.setPadding(0, padding, 0, padding);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        CateItem cateItem = mList.get(position);
        // A FeedsItem becomes a grid only with 2 or 3 columns; any other count, such as 1, is
        // drawn as a vertical topic list like SpecialsItem. Unknown type strings also fall back to
        // TYPE_SPECIAL.
        switch (cateItem.getType()) {
            case "FeedsItem":
                if (cateItem.getColumn() == 2) {
                    return TYPE_FEEDS_2;
                } else if (cateItem.getColumn() == 3) {
                    return TYPE_FEEDS_3;
                } else {
                    return TYPE_SPECIAL;
                }
            case "SpecialsItem":
                return TYPE_SPECIAL;
            case "DiscoverUsersItem":
                return TYPE_USERS;
            case "ADItem":
                return TYPE_AD;
            default:
                return TYPE_SPECIAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least the highest type id plus one; the ids run from 0 to 4.
        return 5;
    }

    /**
     * The holders cache the child views found at inflation so rebinding skips findViewById; the
     * special-topic and user holders also keep their nested adapter for reuse.
     */
    class HolderSpecialTopic {
        TextView tv_cate_title;
        LinearLayout ll_more;
        ListView lv;
        TopicAdapter topicAdapter;
    }

    class HolderFeeds {
        TextView tv_cate_title;
        LinearLayout ll_more;
        HomeItemView hiv;
    }

    class HolderHotUser {
        TextView tv_cate_title;
        LinearLayout ll_more;
        HotUserAdapter hotUserAdapter;
        HorizontalListView hlv;
    }

    class HolderAD {
        ProportionImageView piv;
    }
}
