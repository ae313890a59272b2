package com.zendatia.app.application.circle.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.app.application.circle.pinterface.SearchResultView;

import java.util.List;

/**
 * Pages of the search screen, one per result view, in list order. Each result view must be a
 * View; the same instance is shown whenever its page comes back.
 */
public class SearchAllVpAdapter extends PagerAdapter {
    private Context mContext;
    private List<SearchResultView> mList;

    public SearchAllVpAdapter(Context context, List<SearchResultView> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) mList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
