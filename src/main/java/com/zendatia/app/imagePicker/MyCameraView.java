/*
 * Shows the preview of the Camera held by CameraLoader. It binds the camera to the surface when
 * the surface is created or changed, and sizes itself to its width times the ratio set by
 * setUpCamera.
 */
package com.zendatia.app.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MyCameraView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mHolder;

	private MyCameraActivity.CameraLoader mLoader;

	private float mRatio;

	public MyCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHolder = getHolder();
		mHolder.addCallback(this);
		// SURFACE_TYPE_PUSH_BUFFERS is the surface type that older Android versions require for a
		// camera preview.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	public void setCameraLoader(MyCameraActivity.CameraLoader cameraLoader) {
		mLoader = cameraLoader;
	}

	public void setCameraRatio(float pRatio) {
		mRatio = pRatio;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		if (mHolder.getSurface() == null) {
			return;
		}
		try {
			// The preview is stopped before it is rebound; the exception is ignored when no camera
			// is open.
			mLoader.mCameraInstance.stopPreview();
		} catch (Exception e) {
		}
		startCamera();
	}

	public void startCamera() {
		try {
			// The display is attached before the preview starts; failures, such as no open camera,
			// are only logged.
			mLoader.mCameraInstance.setPreviewDisplay(mHolder);
			mLoader.mCameraInstance.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// The height is the ratio times the width, e.g. 1.333 × 1080 = 1440; before a ratio is
		// set, the height is 0.
		int height = (int) (mRatio * width);
		setMeasuredDimension(width, height);
	}

	public void displayImage(Bitmap bitmap) {
		Canvas canvas = mHolder.lockCanvas();
		try {
			Paint p = new Paint();
			canvas.drawBitmap(bitmap, 0F, 0F, p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mHolder.unlockCanvasAndPost(canvas);
		}
	}

}
