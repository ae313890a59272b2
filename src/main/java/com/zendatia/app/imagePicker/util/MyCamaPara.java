/*
 * Picks camera preview and picture sizes from the sizes a camera reports. The sizes are sorted by
 * width, narrowest first, and the result is the first size that is wider than a threshold and
 * whose width/height ratio is within 0.1 of a target ratio. One shared instance is created lazily
 * by getInstance and holds the comparator used by both pickers.
 */
package com.zendatia.app.imagePicker.util;

import android.hardware.Camera;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**仅仅获得一次相机参数**/
public class MyCamaPara {
    private static MyCamaPara myCamPara = null;
    private CameraSizeComparator sizeComparator = null;
    private static final String tag = "yan";
    private MyCamaPara() {
        sizeComparator = new CameraSizeComparator();
    }

    public static MyCamaPara getInstance() {
        if (myCamPara == null) {
            myCamPara = new MyCamaPara();
            return myCamPara;
        } else {
            return myCamPara;
        }
    }

    /**
     * Sorts the caller's list in place. If no size qualifies, position ends at the last index, so
     * the widest size is returned. An empty list makes list.get(0) throw.
     */
    public Camera.Size getPreviewSize(List<Camera.Size> list, int th, final float screenRatio) {
        Collections.sort(list, sizeComparator);
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            position = i;
            Camera.Size s = list.get(i);
            if ((s.width > th) && equalRate(s, screenRatio)) {
                LogUtil.i(tag,"最终设置预览尺寸:w = " + s.width + "h = " + s.height);
                break;
            }
        }
        return list.get(position);
    }

    /**
     * Same search as getPreviewSize, with picture sizes and their own ratio; if nothing matches it
     * also falls back to the widest size.
     */
    public Camera.Size getPictureSize(List<Camera.Size> list, int th, float ratio) {
        Collections.sort(list, sizeComparator);

        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            position = i;
            Camera.Size s = list.get(i);
            if ((s.width > th) &&equalRate(s, ratio)) {
                LogUtil.i(tag,"最终设置图片尺寸:w = " + s.width + "h = " + s.height);
                break;
            }
        }
        return list.get(position);
    }

    public boolean equalRate(Camera.Size s, float rate) {
        // For example, 1920x1080 gives about 1.778, which is within 0.1 of a 16:9 target of 1.78.
        float r = (float) (s.width) / (float) (s.height);
        LogUtil.i("ASDF","当前比较的比例："+r+"--传进来的预览图比例："+rate);
        return Math.abs(r - rate) <= 0.1;
    }

    public class CameraSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Orders by width only, so sizes of equal width compare equal; Collections.sort is
            // stable and keeps their reported order.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }

}
