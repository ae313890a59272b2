/*
 * Supplies banner images to a ViewFlow as ImageViews. getCount turns a list of two or more images
 * into an endless count, and every position is folded back with getRealPosition before either url
 * list is read. getView reuses the ImageView it is handed, loads the image through
 * MyImageLoaderHelper and binds a click. When the click happens, it goes to the listener or to the
 * link list.
 */
package com.zendatia.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendatia.app.R;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

/**
 * Banner images for a ViewFlow. With more than one image the count is endless and a position maps
 * to image position % size, so the banner can loop. A click goes to the item click listener, or,
 * when none is set, opens the image's link (if links were given).
 */
public class ImagePagerAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mImageUrlList;
    private List<String> mLinkUrlList;
    private OnViewPagerItemClickListener mOnItemClickListener;

    public ImagePagerAdapter(Context context, List<String> imageUrlList) {
        // With no link list, a click does nothing unless a listener is set.
        this(context, imageUrlList, null);
    }

    public ImagePagerAdapter(Context context, List<String> imageUrlList, List<String> linkUrlList) {
        mContext = context;
        mImageUrlList = imageUrlList;
        mLinkUrlList = linkUrlList;
    }

    @Override
    public int getCount() {
        int size = getSize();
        // Example: 3 images give Integer.MAX_VALUE and loop, 1 image gives 1 and does not loop,
        // and an empty or null list gives 0.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object getItem(int position) {
        return mImageUrlList.get(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // Folded once and captured as final, so the click handler uses the same index as the image
        // that was loaded.
        final int realPosition = getRealPosition(position);
        MyImageLoaderHelper.Builder.create(mContext)
                .load(mImageUrlList.get(realPosition))
                .placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image)
                .target(imageView)
                .execute();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener takes precedence over the links. The link branch checks the size
                // and the text because the link list may be shorter than the image list or hold
                // empty entries.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onclick(realPosition);
                } else if (mLinkUrlList != null && realPosition < mLinkUrlList.size()
                        && !TextUtils.isEmpty(mLinkUrlList.get(realPosition))) {
                    WebViewActivity.startWebViewActivity(mContext, mLinkUrlList.get(realPosition));
                }
            }
        });
        return imageView;
    }

    private int getSize() {
        return mImageUrlList == null ? 0 : mImageUrlList.size();
    }

    private int getRealPosition(int position) {
        // Example: position 7 with 3 images gives image 1.
        return position % getSize();
    }

    public void setOnItemClickListener(OnViewPagerItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Receives the index of the clicked image in the url list.
     */
    public interface OnViewPagerItemClickListener {
        void onclick(int position);
    }
}
