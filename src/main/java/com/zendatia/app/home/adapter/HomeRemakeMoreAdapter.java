/*
 * Renders a list of HomeListData groups as two kinds of rows. A group with a non-empty banner
 * becomes a single banner image (type 0). Any other group becomes a MyRemakeActivityItemView that
 * shows the group's items (type 1). Because getViewTypeCount and getItemViewType describe these
 * two kinds, the list recycles a row only into a row of the same kind, which keeps the holder
 * casts valid. Tapping an item in a type-1 row adds a visit count for it and passes its link, ids
 * and the group's activity fields to ItemClickHelper.
 */
package com.zendatia.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.home.HttpHomeApi.HomeHttpApi;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.home.view.MyHomeItemView;
import com.zendatia.app.home.view.MyRemakeActivityItemView;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.ProportionImageView;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

public class HomeRemakeMoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeBeanVo.HomeListData> mList;

    /**
     *
     * @param context
     * @param list 网络数据
     */
    public HomeRemakeMoreAdapter(Context context,List<HomeBeanVo.HomeListData> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public int getCount() {
        // mList is dereferenced directly, so the list must be non-null from construction and in
        // every setData call.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so item lookup and stable
        // ids through the adapter are not available; rows handle their own clicks instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeBeanVo.HomeListData data2;
        // The same banner test decides both the layout inflated here and the type the list uses
        // when recycling, so the two can never disagree.
        switch (getItemViewType(position)){

            case 0://单个banner
                LogUtil.i("pik","加载一个单个banner");
                HolderOne holderOne;
                if(convertView == null){
                    convertView = View.inflate(mContext, R.layout.item_remake_more_one,null);
                    holderOne = new HolderOne();
                    holderOne.piv = (ProportionImageView) convertView.findViewById(R.id.home_image_one);
                    convertView.setTag(holderOne);
                }else{
                    // The list hands back only a convertView of this same type, so its tag is a
                    // HolderOne.
                    holderOne = (HolderOne) convertView.getTag();
                }


                 data2 = mList.get(position);
                // A group reaches this branch only when its banner is non-empty, so the image load
                // runs for every type-0 row.
                if(!TextUtils.isEmpty(data2.getBanner())) {
                    LogUtil.i("pik", "加载banner图片");
                    MyImageLoaderHelper.Builder.create(mContext).load(data2.getBanner()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(holderOne.piv).execute();
                }
                break;
            case 1://正常首页内容  即一排2 个数据
                LogUtil.i("pik","加载一排两个");
                HolderTwo holderTwo;
                if(convertView == null){
                    convertView = View.inflate(mContext,R.layout.item_remake_more_two,null);

                    holderTwo = new HolderTwo();
                    holderTwo.mraiv = (MyRemakeActivityItemView) convertView.findViewById(R.id.hiv);
                    convertView.setTag(holderTwo);
                }else{
                    // A recycled type-1 row carries a HolderTwo in its tag for the same reason as
                    // in the banner branch.
                    holderTwo = (HolderTwo) convertView.getTag();
                }

                //获取首页更多数据
                 data2 = mList.get(position);

                List<HomeBeanVo.HomeData> homeDataList = data2.getData();
                // A null or empty item list leaves the item view showing whatever it last
                // displayed.
                if(homeDataList != null && homeDataList.size() > 0){
                    // A color value of 0 is treated as "no color", so the mask and background are
                    // left as they are; on a recycled row they keep the previous group's color.
                    if (data2.getBackgroudColorInt() != 0) {
                        holderTwo.mraiv.setMask(data2.getBackgroudColorInt());
                        holderTwo.mraiv.setBackgroundColor(data2.getBackgroudColorInt());
                    }
                    holderTwo.mraiv.setHomeDataList(homeDataList);
                }
                // The listener is replaced on every bind and captures this position's group as
                // data2, so a click always refers to the group now shown.
                holderTwo.mraiv.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.i("pik","跳转翻拍动画");
                        // The clicked child view must carry a MyHomeItemView.ViewHolder in its tag
                        // with homeData filled in; anything else fails at this cast or on the next
                        // dereference.
                        MyHomeItemView.ViewHolder vh  = (MyHomeItemView.ViewHolder) v.getTag();

                        //点击量
                        HomeHttpApi.addVisitNum(vh.homeData.getId());
                        //加载详情
                        LogUtil.i("pik",vh.homeData.getItem_link() + "---" + data2.getItem_link());
                        // The item's own link wins, and the group's link is only a fallback. For
                        // example, an item link of "" with a group link of "g" resolves to "g",
                        // while an item link of "i" resolves to "i" whatever the group link is.
                        String url =  (TextUtils.isEmpty(vh.homeData.getItem_link())? data2.getItem_link() : vh.homeData.getItem_link());
                        ItemClickHelper.handleTurnEvent(mContext , url, vh.homeData.getId(), vh.homeData.getAnim_id(), data2.getActivity(), data2.getActivity_title());
                    }
                });
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values that getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty banner gives type 1, the grid of items; any other banner gives type 0,
        // the single image.
        return TextUtils.isEmpty(mList.get(position).getBanner())? 1 : 0;
    }


    //刷新Listview 数据
    public void setData(List<HomeBeanVo.HomeListData> list){
        // Only the reference is swapped, and the caller has to refresh the list for the new rows
        // to appear.
        mList = list;
    }

    class HolderOne{
        ProportionImageView piv;
    }

    class HolderTwo{
        MyRemakeActivityItemView mraiv;
    }
}
