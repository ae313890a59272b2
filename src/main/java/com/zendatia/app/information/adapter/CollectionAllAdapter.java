/*
 * Shows up to three collection counters, pairing each count from the supplied list with the label
 * at the same index in titles, and opens a list screen for that collection kind when a row is
 * tapped. onCreateHolder inflates the row layout, Holder looks up its two text views once, and
 * onBindHolder fills them and attaches a click handler keyed on the row's position. List order
 * carries meaning: index 0 is the theme count, 1 the works count and 2 the topic count.
 */
package com.zendatia.app.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.StatisticsHelper;

import java.util.List;

public class CollectionAllAdapter extends IBaseAdapter<Integer, CollectionAllAdapter.Holder> {

    private static final String THEME_COLLECTION = "收藏的主题";
    private static final String FEEDS_COLLECTION = "收藏的作品";
    private static final String TOPIC_COLLECTION = "收藏的专题";

    private String mUid;
    private String currentStatistics;
    /**
     * titles is indexed by adapter position, so the count list must hold at most three entries; a
     * fourth would throw ArrayIndexOutOfBoundsException when bound.
     */
    private String[] titles = new String[]{THEME_COLLECTION, FEEDS_COLLECTION, TOPIC_COLLECTION};

    public CollectionAllAdapter(Context mContext, List<Integer> collectionNum,String uid,String currentStatistics) {
        super(mContext, collectionNum);
        mUid = uid;
        this.currentStatistics = currentStatistics;
    }

    @Override
    protected void onBindHolder(Holder holder, final int position) {
        // The Integer is turned into a String because setText(int) would treat the count as a
        // string resource id.
        holder.tv_collection_num.setText(getItem(position).toString());
        holder.tv_title.setText(titles[position]);

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; each case logs a click event built from its
                // label, then starts ListActivity with a type key matching that row.
                switch (position) {
                    case 0://主题收藏
                        StatisticsHelper.statistics(currentStatistics,"事件",THEME_COLLECTION+"点击");
                        ListActivity.startListActivity(mContext, "type_theme_collection", mUid,currentStatistics);
                        break;
                    case 1://作品收藏
                        StatisticsHelper.statistics(currentStatistics,"事件",FEEDS_COLLECTION+"点击");
                        // The works case passes only the type key, with no uid or statistics
                        // source.
                        ListActivity.startListActivity(mContext, "type_feeds_collection");
                        break;
                    case 2://专题收藏
                        StatisticsHelper.statistics(currentStatistics,"事件",TOPIC_COLLECTION+"点击");
                        // The topic case passes the uid but an empty statistics string.
                        ListActivity.startListActivity(mContext, "type_topic_collection", mUid,"");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
        View itemView = View.inflate(mContext, R.layout.item_person_home_page_collection_all, null);
        return new Holder(itemView);
    }

    public static class Holder extends SuperViewHolder {
        TextView tv_title;
        TextView tv_collection_num;

        public Holder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_collection_num = (TextView) itemView.findViewById(R.id.tv_collection_num);
        }
    }
}
