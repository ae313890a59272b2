// Stand-in for the location SDK's BDLocation: one location result (time, position, accuracy, address,
// nearby places) and the type of fix it came from.
package com.baidu.location;

public class BDLocation {

    /** The fix came from the network (cell or Wi-Fi) positioning service. */
    public static final int TypeNetWorkLocation = 161;

    private String mTime;
    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private int mLocType;
    private String mAddrStr;
    private String mPoi;

    public String getTime() {
        return mTime;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public int getLocType() {
        return mLocType;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public boolean hasPoi() {
        return mPoi != null;
    }

    public String getPoi() {
        return mPoi;
    }
}
