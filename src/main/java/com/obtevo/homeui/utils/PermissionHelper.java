package com.obtevo.homeui.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 定位权限检查: 系统定位服务是否打开, 以及本应用的某个 AppOps 操作(如定位)的状态。
 */
public class PermissionHelper {

    /**
     * 系统定位服务(GPS 或网络定位)是否已打开。
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 本应用某个操作的 AppOps 状态: 0 允许(MODE_ALLOWED), 1 被拒绝(MODE_IGNORED), 2 出错, 3 默认; 无法检查时返回 -1。
     *
     * @param op       操作的编号(AppOpsManager 的隐藏常量, 如 1 精确定位, 2 GPS)
     * @param opString 操作名(如 AppOpsManager.OPSTR_FINE_LOCATION), 编号查不到时用它
     */
    public static int checkOp(Context context, int op, String opString) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return -1;
        }
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        try {
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) method.invoke(appOpsManager, op, uid, packageName);
        } catch (Exception e) {
            try {
                return appOpsManager.checkOpNoThrow(opString, uid, packageName);
            } catch (Exception e2) {
                return -1;
            }
        }
    }
}
