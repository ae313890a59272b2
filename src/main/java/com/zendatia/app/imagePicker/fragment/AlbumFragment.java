/*
 * Builds a grid of photo albums from the device's image store and, when one is tapped, passes that
 * album's folder to ImagePickerActivity.openImagePicker. The base class calls initView to inflate
 * the layout, then initFindViewById to find the grid, and initDataFragment runs the query and
 * wires the adapter and click listener. queryAlbum asks MediaStore for one row per bucket (folder)
 * with its image count and one image path. replaceCameraToHead then moves the album named "Camera"
 * to the front. onPause releases the adapter, so mAdapter is null until initDataFragment runs
 * again.
 */
package com.zendatia.app.imagePicker.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zendatia.app.R;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.imagePicker.adapter.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择fragment
 */
public class AlbumFragment extends BaseFragment {

    /**
     * Filled by initFindViewById from the inflated layout and used by initDataFragment, so the
     * layout must be found before data is loaded.
     */
    private GridView mGridView;
    /**
     * Created in initDataFragment and cleared and set to null in onPause; the click listener reads
     * it to map a position to an album.
     */
    private AlbumAdapter mAdapter;
    private View mView;

    public static AlbumFragment newInstance() {
        AlbumFragment fragment = new AlbumFragment();
        return fragment;
    }

    @Override
    protected void initFindViewById(View mView) {
        mGridView = (GridView) mView.findViewById(R.id.list_grid_view);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so layout params in the root of fragment_album are not
        // applied against the container.
        mView = inflater.inflate(R.layout.fragment_album, null);
        return mView;
    }

    @Override
    public void initDataFragment() {
        // The query runs on the calling thread and must finish before the adapter is built.
        List<AlbumEntity> datas = queryAlbum(getActivity());
        mAdapter = new AlbumAdapter(datas, getActivity());
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each album row stores the path of one image from that bucket, not the folder
                // itself.
                AlbumEntity entity = (AlbumEntity) mAdapter.getItem(position);
                File file = new File(entity.getPath());
                // The folder comes from the parent of that image path: "/sdcard/DCIM/Camera/a.jpg"
                // gives "/sdcard/DCIM/Camera", which is what the picker is opened on.
                String path = file.getParent();
                // getActivity returns null once the fragment is detached, so the call is guarded;
                // the cast assumes the fragment is hosted only by ImagePickerActivity.
                ImagePickerActivity activity = (ImagePickerActivity) getActivity();
                if (activity != null) {
                    activity.openImagePicker(path);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // The null check also covers a pause before initDataFragment has built the adapter.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter = null;
        }
        super.onPause();
    }

    public List<AlbumEntity> queryAlbum(Activity context) {
        List<AlbumEntity> albumList = new ArrayList<AlbumEntity>();
        ContentResolver cr = context.getContentResolver();
        // The COUNT(1) column and the GROUP BY in the selection make each cursor row one bucket.
        // The provider wraps the selection in parentheses, so "0==0) GROUP BY (bucket_id" closes
        // into WHERE (0==0) GROUP BY (bucket_id). _ID and DATA then come from one image of that
        // bucket.
        String[] columns = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                "COUNT(1) AS count"};
        // Groups the images by bucket through the selection clause
        String selection = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
        String sortOrder = "description";
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder);
        // An empty result skips the loop and leaves albumList empty, which replaceCameraToHead
        // handles.
        if (cur.moveToFirst()) {
            int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
            int image_id_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucket_id_column = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucket_name_column = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // "count" is the alias given to COUNT(1) in the projection, so it is looked up by that
            // name rather than by a MediaStore constant.
            int count_column = cur.getColumnIndex("count");
            do {
                int id = cur.getInt(id_column);
                String image_path = cur.getString(image_id_column);
                int bucket_id = cur.getInt(bucket_id_column);
                String bucket_name = cur.getString(bucket_name_column);
                int count = cur.getInt(count_column);
                AlbumEntity gallery = new AlbumEntity();
                gallery.setId(id);
                gallery.setPath(image_path);
                gallery.setBuckitId(bucket_id);
                gallery.setBuckitName(bucket_name);
                gallery.setCount(count);
                albumList.add(gallery);
            } while (cur.moveToNext());
        }
        // Closed before the list is reordered, so no cursor stays open after the method returns.
        cur.close();
        replaceCameraToHead(albumList);
        return albumList;
    }

    /**
     * Moves the last album whose bucket name equals "Camera" (case-sensitive) to index 0. The loop
     * counts down from the end. If no album matches, entity ends as the element at index 0 and
     * index stays 0, so the remove and re-add leave the order unchanged. For an empty list entity
     * stays null and nothing happens.
     */
    private void replaceCameraToHead(List<AlbumEntity> list) {
        int index = 0;
        AlbumEntity entity = null;
        for (int len = list.size(); --len > -1; ) {
            entity = list.get(len);
            if (entity != null && "Camera".equals(entity.getBuckitName())) {
                index = len;
                break;
            }
        }

        if (entity != null) {
            list.remove(index);
            list.add(0, entity);
        }
    }

    /**
     * Holds one row of the bucket query: the id and path of one image, the bucket id and name, and
     * how many images the bucket holds.
     */
    public static class AlbumEntity {
        private int mId;
        private String mImagePath;
        private int mBuckitId;
        private String mBuckitName;
        private int mCount;

        public void setId(int value) {
            mId = value;
        }

        public int getId() {
            return mId;
        }

        public void setPath(String value) {
            mImagePath = value;
        }

        public String getPath() {
            return mImagePath;
        }

        public void setBuckitId(int value) {
            mBuckitId = value;
        }

        public int getBuckitId() {
            return mBuckitId;
        }

        public void setBuckitName(String value) {
            mBuckitName = value;
        }

        public String getBuckitName() {
            return mBuckitName;
        }

        public void setCount(int value) {
            mCount = value;
        }

        public int getCount() {
            return mCount;
        }
    }
}
