// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (location; not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
