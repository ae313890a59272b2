/*
 * Binds a list of home-screen categories, one row per category, where every row inflates the same
 * layout holding a grid, a single cover image and a banner, and cate_column decides which part is
 * shown. Column 2 shows a grid of at most getCateCount items, plus a "more" link that opens
 * HomeMoreActivity with the whole category. Column 1 shows one clickable cover when the category
 * has exactly one item, or hands all covers to initBanner for an auto-scrolling ViewFlow when it
 * has more. Tapping a grid cell, the cover or a banner page leads to VideoPlayActivity keyed by
 * "feed_id". The banner URL and id lists are adapter fields that each bind clears and refills.
 */
package com.zendatia.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zendatia.app.R;
import com.zendatia.app.home.HomeMoreActivity;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.home.view.CircleFlowIndicator;
import com.zendatia.app.home.view.ViewFlow;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per category, drawn as a grid, a single cover or a banner depending on cate_column.
 */
public class HomeAdapter extends BaseAdapter {
    /**
     * Held by reference, so clearList empties the caller's list as well.
     */
    private List<HomeBeanVo.HomeListData> mList;
    private Context mContext;
    /**
     * Parallel to linkUrlArray: the cover at index i belongs to the feed id at index i.
     */
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    private ArrayList<String> linkUrlArray = new ArrayList<String>(); //link feed_id
    /**
     * Replaced with a new pager adapter on every banner bind; it holds only the most recent one.
     */
    private ImagePagerAdapter mImageAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Keyed drawable cache; in this class it is only created and emptied by clearPool.
     */
    private HashMap<String, BitmapDrawable> mPool;

    public HomeAdapter(List<HomeBeanVo.HomeListData> list, Context context) {
        mList = list;
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        // Runs on the shared ImageLoader singleton each time an adapter is constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // One placeholder covers loading, an empty URI and a failed load; images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.follow_loading_image)
                .showImageForEmptyUri(R.mipmap.follow_loading_image)
                .showImageOnFail(R.mipmap.follow_loading_image).cacheInMemory(true)
                .cacheOnDisc(true).build();
        mPool = new HashMap<String, BitmapDrawable>();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never runs without a list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Past the null check, an out-of-range position throws from List.get.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only for new rows; recycled rows reuse the ViewHolder stored in the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_grid_layout, null);
            holder = new ViewHolder();
            holder.mGrid = (GridView) convertView.findViewById(R.id.home_grid_view);
            holder.mTitle = (TextView) convertView.findViewById(R.id.home_title_view);

            //viewPager
            holder.layout_viewpager = (RelativeLayout) convertView.findViewById(R.id.layout_viewpager);
            holder.mViewFlow = (ViewFlow) convertView.findViewById(R.id.viewflow);
            holder.mFramelayout = (FrameLayout) convertView.findViewById(R.id.framelayout);
            holder.mFlowIndicator = (CircleFlowIndicator) convertView.findViewById(R.id.viewflowindic);

            holder.home_image_one = (RoundAngleImageView) convertView.findViewById(R.id.home_image_one);
            holder.layout_home = (LinearLayout) convertView.findViewById(R.id.layout_home);
            holder.mMore = (TextView) convertView.findViewById(R.id.home_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 更新数据
        final HomeBeanVo.HomeListData homeListData = mList.get(position);
        holder.mTitle.setText(homeListData.getCate_title());
        // Column 2 selects the grid and column 1 the cover or banner. Any other value changes no
        // visibility, so a recycled row keeps the previous row's layout with only the title
        // updated.
        if (homeListData.getCate_column() == 2) {
            holder.layout_viewpager.setVisibility(View.GONE);
            holder.home_image_one.setVisibility(View.GONE);
            holder.layout_home.setVisibility(View.VISIBLE);
            holder.mGrid.setVisibility(View.VISIBLE);

            // Example: cate_count 0, an ordinary title and 7 items give min(7, 4) = 4, so the
            // "more" link shows; with 3 items the count is 3, equal to the size, and it is hidden.
            int count = getCateCount(homeListData);
            if (count == homeListData.getData().size()) {
                holder.mMore.setVisibility(View.GONE);
            } else {
                holder.mMore.setVisibility(View.VISIBLE);

                // The listener captures this row's data and replaces any listener left by an
                // earlier bind of the recycled view.
                holder.mMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, HomeMoreActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole category is passed, not just the capped list, so HomeListData
                        // must be Serializable.
                        bundle.putSerializable("data_more", homeListData);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }

            // The same capped list feeds the grid adapter and the click listener, so a clicked
            // position indexes the item its cell shows.
            final List<HomeBeanVo.HomeData> mImg = homeListData.getData(count);
            GridViewAdapter adapter = (GridViewAdapter) holder.mGrid.getAdapter();
            // A fresh grid adapter on every bind.
            GridViewAdapter mAdapter = new GridViewAdapter(mImg, mContext);
            holder.mGrid.setAdapter(mAdapter);

            holder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // start PlayActivity
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("feed_id", mImg.get(position).getId());
                    Log.d("pik", "Grid+++feed_id：" + mImg.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
        } else if (homeListData.getCate_column() == 1) {
            holder.layout_viewpager.setVisibility(View.VISIBLE);
            holder.mGrid.setVisibility(View.GONE);
            holder.layout_home.setVisibility(View.GONE);
            // 判断小集市首页的数据个数
            if (mList.get(position).getData().size() == 1) {  //等于1  显示一张图
                final List<HomeBeanVo.HomeData> data = homeListData.getData();

                for (int i = 0; i < data.size(); i++) {
                    holder.mGrid.setVisibility(View.GONE);
                    holder.layout_viewpager.setVisibility(View.GONE);
                    holder.home_image_one.setVisibility(View.VISIBLE);
                    final String content_cover = data.get(i).getContent_cover();
                    final String feed_id = data.get(i).getId();
                    // The cover loads asynchronously with the shared display options.
                    imageLoader.displayImage(content_cover, holder.home_image_one, options);
                    //点击图片的时候播放视频
                    holder.home_image_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("feed_id", feed_id);
                            Log.d("pik", "image_feed_id：" + feed_id);
                            mContext.startActivity(intent);
                        }
                    });

                }

            } else if (homeListData.getData().size() > 1) {  // 大于1 轮播条
                // Both lists are shared by all rows, so they are cleared before being filled with
                // this row's covers and ids.
                imageUrlList.clear();
                linkUrlArray.clear();
                final List<HomeBeanVo.HomeData> data = homeListData.getData();
                for (int i = 0; i < data.size(); i++) {
                    holder.home_image_one.setVisibility(View.GONE);
                    final String content_cover = data.get(i).getContent_cover();
                    final String feed_id = data.get(i).getId();
                    imageUrlList.add(content_cover);
                    linkUrlArray.add(feed_id);
                }
                initBanner(imageUrlList, linkUrlArray, holder);
            }
        }
        return convertView;
    }


    /**
     * A positive cate_count wins but is capped at the data size: cate_count 8 with 5 items gives
     * 5. Otherwise two specific titles allow 2 items, one allows 6, and all others 4. When
     * cate_count is 0 or less, cate_title must be non-null, or equals throws.
     */
    private int getCateCount(HomeBeanVo.HomeListData data) {
        int result;
        if (data.cate_count > 0) {
            result = Math.min(data.cate_count, data.getData().size());
        } else {
            if (data.cate_title.equals("动画翻拍大作战") || data.cate_title.equals("一键生成表情包")) {
                result = Math.min(data.getData().size(), 2);
            } else if (data.cate_title.equals("新手大作")) {
                result = Math.min(data.getData().size(), 6);
            } else {
                result = Math.min(data.getData().size(), 4);
            }
        }

        return result;
    }


    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    class ViewHolder {
        GridView mGrid;
        TextView mTitle;
        RelativeLayout layout_viewpager;
        ViewFlow mViewFlow;  //viewPager
        FrameLayout mFramelayout;
        CircleFlowIndicator mFlowIndicator;
        RoundAngleImageView home_image_one;
        TextView mMore;
        LinearLayout layout_home;
    }

    /**
     * The side buffer is set to the number of covers, pages advance every 3500 ms, and the start
     * position is size × 1000. For example, 3 covers start at 3000, a multiple of the count and
     * far from position 0.
     */
    private void initBanner(final ArrayList<String> imageUrlList, final ArrayList<String> linkUrlArray, final ViewHolder holder) {
        Log.d("pik", "viewpager:  feed_id：" + imageUrlList.toString());
        mImageAdapter = new ImagePagerAdapter(mContext, imageUrlList, linkUrlArray);
        holder.mViewFlow.setAdapter(mImageAdapter);
        holder.mViewFlow.setmSideBuffer(imageUrlList.size());
        holder.mViewFlow.setFlowIndicator(holder.mFlowIndicator);
        holder.mViewFlow.setTimeSpan(3500);
        holder.mViewFlow.setSelection(imageUrlList.size() * 1000);
        holder.mViewFlow.startAutoFlowTimer();
        // On down and move the banner asks its parents not to intercept, so horizontal swipes stay
        // with it inside the scrolling list; up releases that. Cancel and other actions change
        // nothing, and returning false lets ViewFlow handle every event itself.
        holder.mViewFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.mViewFlow.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        holder.mViewFlow.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        holder.mViewFlow.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
    }

    /**
     * Guarded because the pool field is only ever assigned in the constructor.
     */
    public void clearPool() {
        if (mPool != null) {
            mPool.clear();
        }
    }

    /**
     * After this, getCount returns 0 and the list redraws empty.
     */
    public void clearList() {
        mList.clear(); //clear动态数据
        notifyDataSetChanged();
    }

}
