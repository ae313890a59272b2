/*
 * Shows the image files of one folder in a grid, newest first, with an extra first cell for taking
 * a photo. newInstance stores the folder path in the fragment's arguments. initDataFragment reads
 * it back and builds the path list: the camera marker at index 0, then the results of queryImages.
 * That list goes to ImageAdapter. A tap hands the tapped path, marker included, to
 * ImagePickerActivity.finishWithPath, which tells the camera cell from an image by that marker.
 */
package com.zendatia.app.imagePicker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendatia.app.R;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.imagePicker.ImagePickerActivity;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 图片选择fragment：显示一个文件夹里的图片，第一格为拍照
 */
public class ImagePickerFragment extends BaseFragment {

    /**
     * Arguments key shared by newInstance, which writes the folder, and initDataFragment, which
     * reads it.
     */
    private static final String KEY_FOLDER = "folder";
    /**
     * 拍照格的路径，ImagePickerActivity.finishWithPath 收到它时打开相机
     */
    private static final String PATH_CAMERA = "/camera";
    /**
     * Decode size in pixels for each grid thumbnail, used as both width and height.
     */
    private static final int THUMB_SIZE = 200;

    private GridView mGridView;
    private ImageAdapter mAdapter;

    /**
     * Create the fragment through this factory, because initDataFragment calls getArguments() with
     * no null check and needs the folder stored here.
     */
    public static ImagePickerFragment newInstance(String folder) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOLDER, folder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_image_picker, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mGridView = (GridView) view.findViewById(R.id.grid_view);
    }

    @Override
    public void initDataFragment() {
        List<String> paths = new ArrayList<String>();
        // The marker is added before the images, so position 0 is always the camera cell and image
        // positions start at 1.
        paths.add(PATH_CAMERA);
        paths.addAll(queryImages(getArguments().getString(KEY_FOLDER)));
        mAdapter = new ImageAdapter(getActivity(), paths);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the host to be ImagePickerActivity. getActivity() returns null
                // once the fragment is detached, and a tap is then ignored.
                ImagePickerActivity activity = (ImagePickerActivity) getActivity();
                if (activity != null) {
                    activity.finishWithPath(mAdapter.getItemBean(position));
                }
            }
        });
    }

    /**
     * 文件夹里的图片，最新的在前
     */
    private List<String> queryImages(String folder) {
        List<String> list = new ArrayList<String>();
        // Accepts only regular files whose lower-cased name ends in one of the listed extensions.
        // Lowering with Locale.US makes a name such as "PHOTO.JPG" match the same way on any
        // device locale.
        File[] files = new File(folder).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase(Locale.US);
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png") || name.endsWith(".gif")
                        || name.endsWith(".bmp") || name.endsWith(".webp"));
            }
        });
        // listFiles returns null when the path does not exist, is not a directory or cannot be
        // read. The empty list is returned then, and the grid shows only the camera cell.
        if (files == null) {
            return list;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // f1 is subtracted from f2, so a later modification time sorts first. The long
                // difference is reduced to its sign rather than cast to int, because a cast could
                // overflow. For example, f1 at 1000 and f2 at 5000 give 4000, so the result is 1
                // and f2 comes before f1.
                long diff = f2.lastModified() - f1.lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
        for (File file : files) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }

    /**
     * One adapter serves both kinds of cell, told apart by comparing the path with PATH_CAMERA.
     */
    static class ImageAdapter extends IBaseAdapter<String, ImageAdapter.ViewHolder> {

        ImageAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
            View view = View.inflate(mContext, R.layout.item_image_picker, null);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindHolder(ViewHolder holder, int position) {
            String path = getItemBean(position);
            // For the camera cell, any pending Glide load on the reused ImageView is cancelled and
            // its drawable dropped. Without this, a recycled cell could still show, or later
            // receive, the thumbnail of the image it held before.
            if (PATH_CAMERA.equals(path)) {
                holder.tv_camera.setVisibility(View.VISIBLE);
                Glide.clear(holder.iv_image);
                holder.iv_image.setImageDrawable(null);
            } else {
                // Image cells hide the camera label, which a recycled camera cell may have left
                // visible.
                holder.tv_camera.setVisibility(View.GONE);
                MyImageLoaderHelper.Builder.create(mContext)
                        .load(path)
                        .override(THUMB_SIZE, THUMB_SIZE)
                        .placeHolder(R.mipmap.loading_image)
                        .error(R.mipmap.loading_image)
                        .target(holder.iv_image)
                        .execute();
            }
        }

        static class ViewHolder extends SuperViewHolder {
            ImageView iv_image;
            TextView tv_camera;

            ViewHolder(View view) {
                super(view);
                iv_image = (ImageView) view.findViewById(R.id.iv_image);
                tv_camera = (TextView) view.findViewById(R.id.tv_camera);
            }
        }
    }
}
