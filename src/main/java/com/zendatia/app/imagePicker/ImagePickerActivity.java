/*
 * Lets the user pick a photo from a device folder or take a new one, then returns its path to the
 * caller as the activity result. Each resume checks the write-storage permission through
 * PermissionsActivity. Once it is granted, the activity shows the DCIM/Camera folder's image grid,
 * or the album list if that folder is missing. The title bar's left button switches to the album
 * list and the right one cancels, while openAlbum, openImagePicker and finishWithPath are public
 * entry points for choosing views and results. Picking "/camera" launches MyCameraActivity, whose
 * target file is kept across recreation through the saved instance state and handled in
 * onActivityResult.
 */
package com.zendatia.app.imagePicker;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendatia.app.R;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.imagePicker.fragment.AlbumFragment;
import com.zendatia.app.imagePicker.fragment.ImagePickerFragment;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.util.permission.PermissionsChecker;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickerActivity extends StatActivity {

    /**
     * Intent extra key under which the chosen image's absolute path is returned with RESULT_OK.
     */
    public static final String KEY_IMAGE = "image";
    /**
     * Input flag: when true, the picked file's own path is returned instead of a processed copy in
     * the cache directory.
     */
    public static final String KEY_NEED_ROW_IMAGE = "need_row_image";
    private FragmentManager mFragmentManager;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Target file for the current camera shot, set by openCamera and saved and restored under
     * "photoFile" so it survives the activity being recreated while the camera screen is in front.
     */
    private File mCameraImagePath;
    private PermissionsChecker checker;
    private static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 99;

    private LinearLayout ll_title;
    private TextView mLeftTextView;
    private TextView mTitleTextView;
    private TextView mRightTextView;

    private ImagePickerFragment mImagePickerFragment;
    private AlbumFragment mAlbumFragment;
    /**
     * Fragment currently attached in content_layout, which the next changeFragment call removes.
     * It is null until the first fragment is shown.
     */
    private BaseFragment mCurrentFragment = null;
    private boolean needRowImage;

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 101;
    private static final int READ_EXTERNAL_PERMISSION_REQUEST_CODE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        LogUtil.i("test", "进入图片选择界面!!!!");
        // Defaults to false, so callers that omit the extra get a cache copy made by
        // BitmapUtils.adjustImage.
        needRowImage = getIntent().getBooleanExtra(KEY_NEED_ROW_IMAGE, false);
        initViews();
        // Must exist before onResume, which is the first place it is used.
        checker = new PermissionsChecker(this);
    }

    //恢复摄像头拍摄时保存的数据
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key that onSaveInstanceState writes, so a pending camera target is not
        // lost.
        if (savedInstanceState != null) {
            LogUtil.i("test", "恢复保存的数据：" + savedInstanceState.getSerializable("photoFile"));
            mCameraImagePath = (File) savedInstanceState.getSerializable("photoFile");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runs on every resume, including returns from PermissionsActivity and the camera screen.
        // A missing permission comes back through onActivityResult under
        // REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE.
        if (checker.lacksPermissions(permission)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE,
                    permission);
        } else {
            // Rebuilds the default view each time, so the shown fragment is replaced on every
            // resume.
            openDefault();
        }
    }

    private void openDefault() {
        String photoPath = getCameraFolder();
        // An empty path means there is no DCIM/Camera directory, so the user starts from the album
        // list.
        if (photoPath.isEmpty()) {
            openAlbum();
        } else {
            openImagePicker(photoPath);
        }
    }

    private boolean checkPermission() {
        boolean checked = true;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_PERMISSION_REQUEST_CODE);
            checked = false;
        }
        return checked;
    }

    private void initViews() {
        mFragmentManager = getFragmentManager();
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        mLeftTextView = (TextView) findViewById(R.id.left_TextView);
        mTitleTextView = (TextView) findViewById(R.id.title_TextView);
        mRightTextView = (TextView) findViewById(R.id.right_TextView);
        mLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ll_title.setPadding(0, CommonUtil.getTitleBarPadding(this), 0, 0);
        // The same status-bar padding is added to the height so the visible title row keeps its
        // size. For example, a 100 px bar with 50 px padding becomes 150 px tall.
        ll_title.getLayoutParams().height=ll_title.getLayoutParams().height+CommonUtil.getTitleBarPadding(this);
    }

    public void finishWithPath(String path) {
        // "/camera" is a marker rather than a file: it starts a capture, and the photo comes back
        // later through onActivityResult and this method again.
        if (path.equals("/camera")) {
            openCamera();
        } else {
            if (needRowImage) {
                Intent intent = new Intent();
                intent.putExtra(KEY_IMAGE, path);
                setResult(RESULT_OK, intent);
            } else {

                // The copy is written into the app cache under a generated .jpg name, and its
                // path, not the source path, is what the caller receives.
                File cachefile = new File(getCacheDir(), FileUtils.getRandomFileName()
                        + ".jpg");
                BitmapUtils.adjustImage(new File(path),
                        cachefile);

                Intent intent = new Intent();
                intent.putExtra(KEY_IMAGE, cachefile.getAbsolutePath());
                setResult(RESULT_OK, intent);
                LogUtil.i("test", "选择完图片，设置返回数据开始返回");
            }
            // Runs only after setResult in both branches, so the caller sees RESULT_OK together
            // with the path.
            finish();
        }
    }

    public void openCamera() {

        // Generate a random file name for image captured from camera
        String fileName = FileUtils.getRandomFileName() + ".jpg";

        File filePath = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath() + "/Camera");
        // Creates the public DCIM/Camera folder on first use. The call has no effect when the
        // folder already exists.
        filePath.mkdirs();

        // Stored before launching so onActivityResult and onSaveInstanceState know where the shot
        // should land.
        mCameraImagePath = new File(filePath, fileName);

        Intent myCameraIntent = new Intent(this, MyCameraActivity.class);
        // MyCameraActivity receives the absolute target path under "camerapath".
        myCameraIntent.putExtra("camerapath", mCameraImagePath.getAbsolutePath());
        startActivityForResult(myCameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private Uri getOutputMediaFile() {
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Camera");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            return Uri.fromFile(mediaFile);
        }
        return null;
    }

    private String getCameraFolder() {
        File cameraFolder;
        // Falls back to the system root directory when external storage is not mounted. Either
        // way, only an existing DCIM/Camera directory is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cameraFolder = Environment.getExternalStorageDirectory();
        } else {
            cameraFolder = Environment.getRootDirectory();
        }
        cameraFolder = new File(cameraFolder, "DCIM/Camera");
        // An empty string rather than null signals absence, and a plain file with that name also
        // counts as absent.
        if (!cameraFolder.exists() || !cameraFolder.isDirectory()) {
            return "";
        }
        return cameraFolder.getAbsolutePath();
    }

    public void openAlbum() {
        // The album fragment is created lazily, and the same instance is re-added on every switch.
        if (mAlbumFragment == null) {
            mAlbumFragment = AlbumFragment.newInstance();
        }
        changeFragment(mAlbumFragment);
        // Hidden here because the left button only leads back to this album list.
        mLeftTextView.setVisibility(View.GONE);
        mTitleTextView.setText("选择相册");
        mRightTextView.setText("取消");
    }

    public void openImagePicker(String folder) {
        // A new picker is built for each folder, unlike the reused album fragment.
        mImagePickerFragment = ImagePickerFragment.newInstance(folder);
        changeFragment(mImagePickerFragment);
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText("< 选择相册");
        File file = new File(folder);
        // The title is the folder's last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera".
        mTitleTextView.setText(file.getName());
        mRightTextView.setText("取消");
    }

    private void changeFragment(BaseFragment f) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Remove and add share one transaction, so only one fragment sits in content_layout at a
        // time.
        if (mCurrentFragment != null) {
            transaction.remove(mCurrentFragment);
        }
        transaction.add(R.id.content_layout, f).commit();
        // Updated immediately after commit so the next call removes this fragment.
        mCurrentFragment = f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera or permission screen leaves
        // the current view as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                    LogUtil.i("test",
                            "返回的保存图片路径：" + mCameraImagePath.getAbsolutePath()
                                    + "是否存在：" + mCameraImagePath.exists());

                    if (mCameraImagePath != null && mCameraImagePath.exists()) {
                        //通知更新刷新图库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mCameraImagePath));
                        sendBroadcast(intent);
                        // The shot is treated like a picked file, so needRowImage decides whether
                        // the raw path or a cache copy is returned.
                        finishWithPath(mCameraImagePath.getAbsolutePath());
                    } else {
                        // Reached when the camera reported success but no file exists at the
                        // target path.
                        Toast.makeText(getApplicationContext(), "拍摄失败", Toast.LENGTH_LONG).show();
                    }
                    break;

                case REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE:   //打开相册权限
                    // A permission_result of 0 opens the default view, while the default of 1
                    // makes a missing extra do nothing.
                    if (data.getIntExtra("permission_result", 1) == 0)
                        openDefault();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.i("test", "保存需要数据");
        // Saves the pending camera target, which may be null, for onRestoreInstanceState.
        outState.putSerializable("photoFile", mCameraImagePath);
        super.onSaveInstanceState(outState);
    }
}
