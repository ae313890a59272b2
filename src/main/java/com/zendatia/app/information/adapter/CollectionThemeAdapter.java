package com.zendatia.app.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.information.bean.ThemeCollectionResult;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

public class CollectionThemeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ThemeCollectionResult.CollectTheme> mList;
    private String currentStatistics;

    public CollectionThemeAdapter(Context mContext, List<ThemeCollectionResult.CollectTheme> mList, String currentStatistics) {
        this.mContext = mContext;
        this.mList = mList;
        this.currentStatistics = currentStatistics;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so rows are found only by indexing mList
        // inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_theme_collection, null);
            holder = new Holder();
            holder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_copyright = (TextView) convertView.findViewById(R.id.tv_copyright);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Final so the click listener captures this row's theme; the listener is replaced on every
        // bind, so a recycled row opens the theme it currently shows.
        final ThemeCollectionResult.CollectTheme theme = mList.get(position);
        // The same loading image serves as placeholder and error image, so a failed load looks
        // like one still pending.
        MyImageLoaderHelper.Builder.create(mContext)
                .load(theme.getThumb())
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(holder.iv_cover)
                .execute();
        holder.tv_title.setText(theme.getTitle());
        holder.tv_copyright.setText("@" + theme.getCopyright());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.statistics(currentStatistics,"事件","收藏的主题点击");
                // Passes the theme's owner uid, the "my_theme" mode key and the theme id.
                PersonHomePageActivity.startPersonHomePageActivity(mContext, theme.getUid(), "my_theme", theme.getId());
            }
        });
        return convertView;
    }

    class Holder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_copyright;
    }
}
