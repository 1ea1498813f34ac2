/*
 * Wraps the app's shared location client as a lazily created singleton and turns each location fix
 * into a city record for the rest of the app. A start method stamps the start time, starts the
 * client and attaches one of two listeners. The first listener fills a CityInfo, stores converted
 * coordinates on the application, then posts the record on the EventBus and to the optional
 * callback. The second listener posts only a lighter Location2Modle. Both listeners read the
 * shared start time to decide when failed fixes have gone on for more than 30 seconds.
 */
package com.syvovio.bigdata.mllife.common;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.syvovio.bigdata.mllife.ui.home.CityInfo;
import com.obtevo.homeui.model.Location2Modle;
import com.obtevo.utils.MapUtils;

import de.greenrobot.event.EventBus;

/**
 * 定位管理类
 */
public class BaiduLoction {
    /**
     * Created on the first getInstance call; the client options are set only at that moment, not
     * on later calls.
     */
    private static BaiduLoction instance;
    private LocationCallback locationCallback;
    private String coorType = "gcj02"; // 设置返回定位结果坐标系
    /**
     * Millisecond timestamp set by either start method and read by both listeners for the
     * 30-second failure window.
     */
    private long startLocationTime = 0;  //开始加载时刻

    private int unusedIndex = 0;

    public static BaiduLoction getInstance() {
        if(instance == null) {
            instance = new BaiduLoction();
            MyApp.getIntance().getLocationClient().setLocationOption(MyApp.getIntance().getAMapLocationClient()); //设置页面定位参数
        }

        return instance;
    }

    private BaiduLoction() {

    }

    public void init(Context context) {

    }

    /**
     * 定位开启
     */
    public void startLocation() {
        // Resetting the stamp here restarts the failure window, so a fix that fails soon after a
        // restart counts as early.
        startLocationTime = System.currentTimeMillis();
        MyApp.getIntance().getLocationClient().startLocation();
        //配置定位回调
        MyApp.getIntance().getLocationClient().setLocationListener(mAMapLocationListener);
    }



    /**第二个调用位置的listener*/
    public void startLocation2() {
        startLocationTime = System.currentTimeMillis();
        MyApp.getIntance().getLocationClient().startLocation();
        //配置定位回调
        MyApp.getIntance().getLocationClient().setLocationListener(mPso);
    }


    /**
     * 定位停止
     */
    public void stopLocation() {
    	MyApp.getIntance().stopLocation();
    }


    AMapLocationListener  mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                if (loc.getErrorCode() == 0) { //定位成功
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setShengName(loc.getProvince());
                    cityInfo.setCityName(loc.getCity());
                    cityInfo.setQuName(loc.getDistrict());
                    // A POI name gives a short label of district plus POI, so district A with POI
                    // B gives AB; without a POI name the full address is used.
                    if (!TextUtils.isEmpty(loc.getPoiName())) {
                        cityInfo.setAddrStr(loc.getDistrict() + loc.getPoiName());
                    } else {
                        cityInfo.setAddrStr(loc.getAddress());
                    }

                    cityInfo.setLatitude(loc.getLatitude());
                    cityInfo.setLongitude(loc.getLongitude());
                    cityInfo.setCityCode(loc.getCityCode());
                    cityInfo.setType("scan");
                    cityInfo.setResult(true);

                    String lat = cityInfo.getLatitude() + "";
                    String lng = cityInfo.getLongitude() + "";

                    // The CityInfo keeps GCJ-02 coordinates, while the application-wide lat and
                    // lng are converted to BD-09 and stored as strings.
                    MapUtils.LatLng targetLatLng = MapUtils.gcj02ToBd09(new MapUtils.LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                    lat = targetLatLng.getLatitude() + "";
                    lng = targetLatLng.getLongitude() + "";

                    MyApp.getIntance().setLat(lat);
                    MyApp.getIntance().setLng(lng);
                    MyApp.getIntance().setLocationStr(cityInfo.getAddrStr());

                    // Subscribers get the event before the direct callback runs.
                    EventBus.getDefault().post(cityInfo);

                    if (locationCallback != null) {
                        locationCallback.locationResult(true, cityInfo);
                    }
                } else {
                    // Once more than 30000 ms have passed since the last start, a failed CityInfo
                    // is also posted to subscribers; before that, only the callback hears of the
                    // failure. In both paths the callback's CityInfo carries the error code as its
                    // type and result false.
                    if ((System.currentTimeMillis()-startLocationTime) > 30000) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setResult(false);
                        EventBus.getDefault().post(cityInfo);

                        if (locationCallback != null) {
                            CityInfo failInfo = new CityInfo();
                            failInfo.setType(loc.getErrorCode() + "");
                            failInfo.setResult(false);
                            locationCallback.locationResult(true, failInfo);
                        }
                    } else if (locationCallback != null) {
                        CityInfo cityInfo = new CityInfo();
                        cityInfo.setType(loc.getErrorCode() + "");
                        cityInfo.setResult(false);
                        locationCallback.locationResult(true, cityInfo);
                    }
                }
            }
        }
    };

    /**第二个调用位置的listener*/
    AMapLocationListener  mPso = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                if (loc.getErrorCode() == 0) { //定位成功
                    Location2Modle cityInfo = new Location2Modle();
                    cityInfo.setShengName(loc.getProvince());
                    cityInfo.setCityName(loc.getCity());
                    cityInfo.setQuName(loc.getDistrict());
                    cityInfo.setAddrStr(loc.getAddress());
                    cityInfo.setCityCode(loc.getCityCode());
                    cityInfo.setResult(true);

                    EventBus.getDefault().post(cityInfo);
                } else {
                    // This listener has no callback, so failures inside the first 30 seconds are
                    // dropped and only a later failure is posted.
                    if ((System.currentTimeMillis()-startLocationTime) > 30000) {
                        Location2Modle cityInfo = new Location2Modle();
                        cityInfo.setResult(false);
                        EventBus.getDefault().post(cityInfo);
                    }
                }
            }
        }
    };

    /**
     * Only one callback is held, and setting another replaces it; only the first listener reports
     * to it.
     */
    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public interface LocationCallback {
        void locationResult(boolean result, CityInfo cityInfo);
    }
}
