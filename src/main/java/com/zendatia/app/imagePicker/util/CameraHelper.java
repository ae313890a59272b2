/*
 * Wraps the android.hardware.Camera API: it counts cameras, opens one by id, checks whether a
 * front or back camera exists, and works out how far to rotate a camera's preview to match the
 * current screen rotation. The constructor ignores its context and keeps no state, so each method
 * reads camera and display information afresh on every call.
 */
package com.zendatia.app.imagePicker.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * 摄像头工具：查询前后摄像头、打开指定摄像头、计算预览的显示角度
 */
public class CameraHelper {

    public CameraHelper(Context context) {
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public Camera openCamera(int id) {
        return Camera.open(id);
    }

    public boolean hasFrontCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public boolean hasBackCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Walks ids 0 to count minus 1, reusing one CameraInfo, and returns true at the first camera
     * facing the given way. With no cameras the loop never runs and the result is false.
     */
    private boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies only facing and orientation into the caller's CameraInfo2.
     */
    public void getCameraInfo(int cameraId, CameraInfo2 cameraInfo) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
    }

    /**
     * 预览需要旋转的角度，使画面与当前屏幕方向一致
     */
    public int getCameraDisplayOrientation(Activity activity, int cameraId) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Any rotation value outside the four cases leaves degrees at 0.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        CameraInfo2 info = new CameraInfo2();
        getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头是镜像的
            result = (info.orientation + degrees) % 360;
            // The second step mirrors the sum for the front camera. For example, orientation 270
            // with the screen at 0 gives 270, then (360 minus 270) gives 90. Orientation 270 with
            // the screen at 90 gives 0, then 360 mod 360 gives 0.
            result = (360 - result) % 360;
        } else {
            // 360 is added before the modulo so the result is never negative. For example,
            // orientation 90 with the screen at 270 gives (90 minus 270 plus 360) mod 360, which
            // is 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Plain holder filled by getCameraInfo, so callers need not build a Camera.CameraInfo
     * themselves.
     */
    public static class CameraInfo2 {
        public int facing;
        public int orientation;
    }
}
