package com.obtevo.utils;

/**
 * 坐标系转换
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static class LatLng {
        private final double latitude;
        private final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /** 火星坐标(GCJ-02, 高德) 转 百度坐标(BD-09) */
    public static LatLng gcj02ToBd09(LatLng gcj) {
        double x = gcj.getLongitude();
        double y = gcj.getLatitude();
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}
