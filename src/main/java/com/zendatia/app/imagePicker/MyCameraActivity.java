/*
 * Runs a camera screen: the inner CameraLoader opens and sets up a camera, MyCameraView shows its
 * preview, one capture is held in memory, and on confirmation the JPEG is written to the path from
 * the "camerapath" extra before the activity finishes with RESULT_OK. onResume posts a delayed
 * task that checks the camera permission, opens the camera and takes a screen wake lock. onPause
 * cancels that task and releases both. A capture tap goes through onClick to takePicture, whose
 * callback stores the bytes in photoData and swaps the control bar for the ok/cancel bar. Ok runs
 * onPictureTaker; cancel reopens the camera. The activity and CameraLoader share photoData,
 * mTakingPicture and hasCameraPermission.
 */
package com.zendatia.app.imagePicker;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.imagePicker.util.CameraHelper;
import com.zendatia.app.imagePicker.util.MyCamaPara;
import com.zendatia.app.util.AlbumHelper;
import com.zendatia.app.util.BitmapUtils;
import com.zendatia.app.util.FileUtils;
import com.zendatia.app.util.permission.PermissionsActivity;
import com.zendatia.app.util.permission.PermissionsChecker;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCameraActivity extends StatActivity implements View.OnClickListener {

	private MyCameraView	sv_preview;
	private RelativeLayout rl_control;
	private RelativeLayout rl_ok_cancel;
	private String mCamerapath;

	private static final int REQUEST_PERMISSION_CAMERA = 1;
	private boolean hasCameraPermission;
	private NormalDialog noPermissionDialog;

	private CameraHelper mCameraHelper;
	/**
	 * Target ratio handed to getPreviewSize; 1.3333334 is 4/3.
	 */
	private float ratio = 1.3333334f;
	private CameraLoader mCamera;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * JPEG bytes of the last capture, set in the picture callback and cleared by setUpCamera;
	 * onPictureTaker does nothing while this is null.
	 */
	private byte[] photoData;
	private PermissionsChecker checker;
	private PowerManager.WakeLock wakeLock;
	private Runnable mResumeTask;
	/**
	 * Blocks repeated capture taps; it is set on capture and reset only in setUpCamera, so a new
	 * shot needs cancel or a resume first.
	 */
	private boolean mTakingPicture;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_camera);
		//适配6.0运行时权限
		checker = new PermissionsChecker(this);


		findViewById(R.id.button_capture)
				.setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		sv_preview = (MyCameraView) findViewById(R.id.sv_display);
		rl_control = (RelativeLayout) findViewById(R.id.rl_control);
		rl_ok_cancel = (RelativeLayout) findViewById(R.id.rl_ok_cancel);

		mCameraHelper = new CameraHelper(this);
		// 默认为后置摄像头
		mCamera = new CameraLoader();
		sv_preview.setCameraLoader(mCamera);

		mCamerapath = getIntent().getStringExtra("camerapath");

		// 无摄像头则不可切换视图
		View imgSwitch = findViewById(R.id.img_switch_camera);
		imgSwitch.setOnClickListener(this);
		// The switch button stays visible only when both a front and a back camera exist.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			imgSwitch.setVisibility(View.GONE);
		}

		// 无摄像头则不可切换视图
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			imgSwitch.setVisibility(View.GONE);
		}

		//防止拍照的时候锁屏
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Keeps the screen bright while the preview runs; ON_AFTER_RELEASE keeps it lit briefly
		// after release. The resume task acquires it and onPause releases it.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "WakeLockActivity");


	}

	//判断是否有拍照的权限
	private boolean checkPermission() {
		String[] permissions = {Manifest.permission.CAMERA};
		LogUtil.i("camera","当前targetSdk:"+getApplicationInfo().targetSdkVersion+"--拍照权限的状态：" +
				ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA));
		// When the permission is missing, PermissionsActivity is started and false is returned;
		// its result comes back through onActivityResult, which retries onResume.
		if (checker.lacksPermissions(permissions)) {
			PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSION_CAMERA, permissions);
			return false;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("test", "myCameraActivity onResume执行");
		//延迟0.1秒再打开摄像头
		sv_preview.removeCallbacks(mResumeTask);
		mResumeTask = new Runnable() {
			@Override
			public void run() {
				mCamera.onResume();
				if (!wakeLock.isHeld()) {
					wakeLock.acquire();
				}
			}
		};
		sv_preview.postDelayed(mResumeTask, 100);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a pending open so the camera is not opened after the activity has paused.
		sv_preview.removeCallbacks(mResumeTask);
		mCamera.onPause();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_capture:
			if (mTakingPicture) {
				break;
			}
			mTakingPicture = true;
			Camera.Parameters fparms = mCamera.mCameraInstance.getParameters();
			// In continuous-picture mode the lens is already focusing, so capture starts at once;
			// otherwise one autofocus cycle runs first and the capture follows whether or not it
			// succeeded.
			if (fparms.getFocusMode().equals(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

				takePicture();
			} else {

				mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						takePicture();
					}
				});
			}
			break;
		case R.id.img_switch_camera:
			mCamera.switchCamera();
			break;
		case R.id.tv_ok:
			onPictureTaker();
			break;
		case R.id.tv_cancel:
			// Restores the capture bar; CameraLoader.onResume checks the permission again and
			// reopens the camera, which clears photoData and mTakingPicture.
			rl_control.setVisibility(View.VISIBLE);
			rl_ok_cancel.setVisibility(View.GONE);
			mCamera.onResume();
			break;

		default:
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		Camera.Parameters params = mCamera.mCameraInstance.getParameters();
		// The picture size is matched to the preview's shape, e.g. a 1280x960 preview gives 1.333.
		float previewRatio = (float) mCamera.preSize.width
				/ (float) mCamera.preSize.height;

		Camera.Size size = null;
		// The back camera asks for a size near 1500 and the front one near 1000. setRotation asks
		// the driver to rotate the JPEG or tag its EXIF by 90 or 270 degrees, and onPictureTaker
		// reads that EXIF later.
		if (mCamera.mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			size = MyCamaPara.getInstance().getPictureSize(
					params.getSupportedPictureSizes(), 1500, previewRatio);
			params.setRotation(90);
		} else {
			size = MyCamaPara.getInstance().getPictureSize(
					params.getSupportedPictureSizes(), 1000, previewRatio);
			params.setRotation(270);
		}

		params.setPictureSize(size.width, size.height);
		LogUtil.i("ASDF","设置的拍照pictureSize的width："+size.width+"--height："+size.height);

		mCamera.mCameraInstance.setParameters(params);

		for (Camera.Size s : params.getSupportedPictureSizes()) {
			Log.i("ASDF", "Supported: " + s.width + "x" + s.height);
		}

		// Only the JPEG callback is given. The callback stops the preview so the captured frame
		// stays on screen, then shows the ok/cancel bar.
		mCamera.mCameraInstance. takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				//这里的data代表照片的字节数组
				mCamera.mCameraInstance.stopPreview();
				photoData = data;
				rl_control.setVisibility(View.GONE);
				rl_ok_cancel.setVisibility(View.VISIBLE);
			}
		});

	}


	/** Create a File for saving an image or video */
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;
		// Builds a timestamped path under the public Pictures/MyCameraApp folder. It returns null
		// if the folder cannot be created or the type is neither image nor video.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()){
			if (!mediaStorageDir.mkdirs()){
				Log.d("MyCameraApp", "failed to create directory");
				return mediaFile;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		if (type == MEDIA_TYPE_IMAGE){
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +
					"IMG_"+ timeStamp + ".jpg");
		} else if(type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +
					"VID_"+ timeStamp + ".mp4");
		}

		return mediaFile;
	}


	@SuppressWarnings("deprecation")
	private void onPictureTaker() {
		if (photoData != null) {

			LogUtil.i("pik", "PictureTaken拍照返回的数据大小："+photoData.length);

			File pictureFile = new File(mCamerapath);

			if (pictureFile == null) {
				LogUtil.d("ASDF","Error creating media file, check storage permissions");
				
			} else {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(pictureFile);
					fos.write(photoData);
				} catch (FileNotFoundException e) {
					Log.d("ASDF", "File not found: " + e.getMessage());
					setResult(RESULT_CANCELED);
					finish();
					return;
				} catch (IOException e) {
					Log.d("ASDF", "Error accessing file: " + e.getMessage());
					setResult(RESULT_CANCELED);
					finish();
					return;
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							Log.d("ASDF", "Error closing file: " + e.getMessage());
						}
					}
				}

				// With ori 90 the bytes are decoded and rotated by AlbumHelper; with ori 0 on the
				// back camera the raw file is kept untouched.
				int ori = AlbumHelper.getExifOrientation(pictureFile.getAbsolutePath());
				LogUtil.i("pik", "图片旋转角度："+ori+"图片所在文件夹："+pictureFile.getParent()+"图片的名称："+pictureFile.getName());
				Bitmap bitmap = null;
				if (ori != 0) {
					// The rotated bitmap is saved to the same name below, so the unrotated file is
					// removed first.
					pictureFile.delete();
					bitmap = BitmapFactory.decodeByteArray(photoData, 0,
							photoData.length);
					bitmap = AlbumHelper.getBitmap(String.valueOf(ori), bitmap);
				}

				// Mirrors front-camera pictures; if no rotation happened, the bitmap is decoded
				// here first.
				if (mCamera.mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					
					LogUtil.i("pik", "前置摄像头水平翻转");
					if(bitmap == null){
						bitmap = BitmapFactory.decodeByteArray(photoData, 0,
								photoData.length);
					}
					bitmap = BitmapUtils.reverseBitmapX(bitmap);
				}

				// 保存处理后的图片
				if (bitmap != null) {
					FileUtils.saveJpegFile(pictureFile.getParent(),
							pictureFile.getName(), bitmap);
				}
				
				photoData = null;


				setResult(RESULT_OK);

				finish();

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Then a still-missing permission closes the screen, and
		// otherwise onResume reposts the delayed camera open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_PERMISSION_CAMERA: //相机
					if (checker.lacksPermissions(new String[]{Manifest.permission.CAMERA})) {
						finish();
					} else {
						onResume();
					}
					break;
			}
		}

	}

	/**
	 * Shown when opening the camera returns null; the positive button opens the app settings and
	 * the negative one closes the activity.
	 */
	private void showNoPermissionDialog() {
		noPermissionDialog = new NormalDialog(this,
				"",
				PermissionsActivity.tipsMap.get(Manifest.permission.CAMERA),
				"设置",
				"取消");
		noPermissionDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
			@Override
			public void onPositive() {
				PermissionsActivity.startAppSettings(MyCameraActivity.this);
			}

			@Override
			public void onNegative() {
				MyCameraActivity.this.finish();

			}
		});
		noPermissionDialog.show();
	}

	private void dismissNoPermissionDialog() {
		if (noPermissionDialog != null && noPermissionDialog.isShowing()) {
			noPermissionDialog.dismiss();
		}
	}

	/**
	 * Holds the open Camera, its id and the chosen preview size; the activity and MyCameraView
	 * read these fields directly.
	 */
	public class CameraLoader {

		/**
		 * Ids are compared with CAMERA_FACING_BACK and CAMERA_FACING_FRONT, so id 0 takes the
		 * back-camera paths and any other id the front ones.
		 */
		public int mCurrentCameraId = 0;
		public Camera mCameraInstance;
		public Camera.Size preSize;

		public void onResume() {
			hasCameraPermission = checkPermission();
			LogUtil.i("camera","CameraLoader onResume执行hasCameraPermission : "+ hasCameraPermission+"--targetSdkVersion:");
			if (hasCameraPermission) {
				setUpCamera(mCurrentCameraId);
			}
		}

		public void onPause() {
			// The camera is released only when the last permission check passed.
			if (hasCameraPermission) {
				releaseCamera();
			}
		}

		public void switchCamera() {
			releaseCamera();
			// Cycles through the ids, e.g. with 2 cameras: 0 → 1 → 0.
			mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
			setUpCamera(mCurrentCameraId);
		}

		private void setUpCamera(final int id) {

			try {
				// Each open discards any pending capture and re-enables the capture button.
				photoData = null;
				mTakingPicture = false;

				mCameraInstance = getCameraInstance(id);
				// A null camera is treated as a missing permission, so the settings dialog is
				// shown.
				if (mCameraInstance == null) {
					showNoPermissionDialog();
					return;
				} else {
					dismissNoPermissionDialog();
				}
				Camera.Parameters parms = mCameraInstance.getParameters();
				// 设置自动对焦模式
				List<String> focusModes = parms.getSupportedFocusModes();
				// Continuous-picture focus is set when supported; onClick reads this mode to
				// decide whether to run autofocus before capturing.
				if (focusModes
						.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					// set the focus mode
					parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				mCameraHelper.getCameraDisplayOrientation(MyCameraActivity.this,
						mCurrentCameraId);
				CameraHelper.CameraInfo2 info = new CameraHelper.CameraInfo2();
				mCameraHelper.getCameraInfo(mCurrentCameraId, info);
				if (info.facing == 1) {
					//在这里处理前置摄像头的预览
				}

				preSize = null;
				if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
					// Both camera facings use the same target of 1000 and the same ratio.
					preSize = MyCamaPara.getInstance().getPreviewSize(
							parms.getSupportedPreviewSizes(), 1000, ratio);
				} else {
					preSize = MyCamaPara.getInstance().getPreviewSize(
							parms.getSupportedPreviewSizes(), 1000, ratio);
				}
				// MyCameraView multiplies its width by this value, e.g. 1280x960 gives 1.333, so a
				// 1080-wide view measures 1440 tall.
				float previewRatio = (float) preSize.width / preSize.height;
				LogUtil.i("ASDF","设置的预览图的高宽比："+previewRatio);
				sv_preview.setCameraRatio(previewRatio);
				sv_preview.requestLayout();
				sv_preview.invalidate();

				for (Camera.Size i : parms.getSupportedPreviewSizes()) {
					LogUtil.i("ASDF","支持的预览图尺寸width："+i.width+"--height："+i.height);
				}

				parms.setPreviewSize(preSize.width, preSize.height);
				LogUtil.i("ASDF","设置的拍照preSize的width："+preSize.width+"--height："+preSize.height);

				mCameraInstance.setParameters(parms);
				LogUtil.i("test","当前摄像头id："+mCurrentCameraId);

				// The preview is rotated a fixed 90 degrees for portrait display.
				mCameraInstance.setDisplayOrientation(90);
				// Starts the preview now if the surface exists; surfaceCreated also starts it.
				sv_preview.startCamera();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}

		/**
		 * A safe way to get an instance of the Camera object.
		 */
		private Camera getCameraInstance(int id) {
			// If openCamera throws, the current instance is returned. After releaseCamera that is
			// null, which setUpCamera treats as a missing permission.
			Camera c = mCameraInstance;
			try {
				c = mCameraHelper.openCamera(id); // attempt to get a Camera
													// instance
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		private void releaseCamera() {
			if (mCameraInstance != null) {
				// The preview callback is cleared and the preview stopped before release; the
				// field is then nulled so repeated calls do nothing.
				mCameraInstance.setPreviewCallback(null);
				mCameraInstance.stopPreview();
				mCameraInstance.release();
				mCameraInstance = null;
			}
		}

	}

}
