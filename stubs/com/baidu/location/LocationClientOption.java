// Stand-in for the location SDK's LocationClientOption: the settings of a location request.
package com.baidu.location;

/**
 * Settings are only stored, and nothing here reads them back except toString, while the SDK class
 * also has getters for them.
 */
public class LocationClientOption {

    private boolean mOpenGps;
    private boolean mIsNeedAddress;
    private String mAddrType;
    private String mCoorType;
    private int mScanSpan;
    private boolean mDisableCache;
    private int mPoiNumber;
    private float mPoiDistance;
    private boolean mPoiExtraInfo;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setAddrType(String addrType) {
        mAddrType = addrType;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
        mDisableCache = disableCache;
    }

    public void setPoiNumber(int poiNumber) {
        mPoiNumber = poiNumber;
    }

    public void setPoiDistance(float poiDistance) {
        mPoiDistance = poiDistance;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        mPoiExtraInfo = poiExtraInfo;
    }

    @Override
    public String toString() {
        return "LocationClientOption{gps=" + mOpenGps + ", address=" + mIsNeedAddress + ", addrType=" + mAddrType
                + ", coorType=" + mCoorType + ", scanSpan=" + mScanSpan + ", noCache=" + mDisableCache
                + ", poiNumber=" + mPoiNumber + ", poiDistance=" + mPoiDistance + ", poiExtra=" + mPoiExtraInfo + "}";
    }
}
