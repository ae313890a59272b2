/*
 * Shows the back camera's preview on the fragment's SurfaceView and scans it for a QR code. The
 * camera opens once both onResume and the surface are ready, whichever comes last, and closes in
 * onPause. Frames are requested one at a time, and onPreviewFrame hands each one to a decode
 * thread made per resume. The answer comes back through mHandler on the main thread: a miss asks
 * for the next frame, while a hit goes to the AnalyzeCallback with no new request, so scanning
 * stops until restart_preview arrives.
 */
package com.zendatia.app.application.zxing.activity;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.zendatia.app.R;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

/**
 * Camera preview that looks for a QR code. Frames are taken one at a time and decoded on a
 * background thread; the first code found goes to the AnalyzeCallback and scanning pauses until a
 * restart_preview message reaches getHandler().
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private boolean hasSurface;
    private CodeUtils.AnalyzeCallback analyzeCallback;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    /**
     * Main-thread handler shared by decode results and restart_preview, which keeps the calls on
     * mCamera on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.restart_preview) {
                requestPreviewFrame();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture, container, false);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDecodeThread = new HandlerThread("qrcode_decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        SurfaceHolder holder = mSurfaceView.getHolder();
        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
        // opened here; otherwise the camera waits for that callback.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // Closing the camera first stops new frames, and nulling mDecodeHandler then makes
        // onPreviewFrame drop any frame already on its way.
        closeCamera();
        mDecodeThread.quit();
        mDecodeThread = null;
        mDecodeHandler = null;
        // The callback is still pending only when the surface never appeared; once the surface
        // exists the callback stays registered, so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Camera.open() returns null on a device without a back-facing camera; the throw sends
            // that case down the same failure path as an open error.
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            // Rotates only the preview that is shown; the bytes given to onPreviewFrame keep the
            // sensor's orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when supported; otherwise the camera keeps its default
            // focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            requestPreviewFrame();
        } catch (Exception e) {
            LogUtil.i("zxing", "open camera failed: " + e);
            closeCamera();
            Toast.makeText(getActivity(), R.string.toast_camera_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Asks the camera for the next preview frame.
     */
    private void requestPreviewFrame() {
        if (mCamera != null) {
            // A one-shot callback delivers a single frame per call, so frames are decoded one at a
            // time and the decode speed, not the camera rate, sets the pace.
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // After onPause the decode thread is gone, so the frame is dropped and no new one is
        // requested.
        if (mDecodeHandler == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String result = CodeUtils.decode(data, width, height);
                final Bitmap barcode = result != null ? renderFrame(data, width, height) : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            // nothing found in this frame: try the next one
                            requestPreviewFrame();
                        } else if (analyzeCallback != null) {
                            // No next frame is requested here, so scanning stays paused until
                            // restart_preview; with no callback set, a hit also stops scanning.
                            analyzeCallback.onAnalyzeSuccess(barcode, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * A half-size grey picture of the frame the code was read from.
     */
    private static Bitmap renderFrame(byte[] data, int width, int height) {
        // The whole frame is the crop, and renderThumbnail keeps every second pixel of the
        // luminance, so a 1280x720 frame gives a 640x360 bitmap.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        int[] pixels = source.renderThumbnail();
        return Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Handler on the main thread; a message with what == R.id.restart_preview resumes scanning.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
