// Stand-in for the location SDK's BDLocationListener: receives location fixes and nearby places.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
