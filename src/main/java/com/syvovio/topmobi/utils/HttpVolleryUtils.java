package com.syvovio.topmobi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class HttpVolleryUtils {

	public static String getNetWorkType(Context context) {
		String result = "NONE";
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				int type = networkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					result = networkInfo.getTypeName();
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					int networkType = networkInfo.getSubtype();
					result = getNetworkClassByType(networkType);
				}
			} else {
				result = "NONE";
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "NONE";
		}
		return result;
	}

	private static String getNetworkClassByType(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS: // 移动/联通gprs 2G
		case TelephonyManager.NETWORK_TYPE_EDGE: // 移动/联通 2G
		case TelephonyManager.NETWORK_TYPE_1xRTT: // 电信 2G
		case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
		case TelephonyManager.NETWORK_TYPE_CDMA: // 电信 2G
			return "2G";

		case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信 3G
		case TelephonyManager.NETWORK_TYPE_UMTS: // 联通WCDMA 3G
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信 3G
		case TelephonyManager.NETWORK_TYPE_HSDPA: // 联通WCDMA
		case TelephonyManager.NETWORK_TYPE_HSUPA: // 联通WCDMA
		case TelephonyManager.NETWORK_TYPE_HSPA: // 联通WCDMA
		case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信 3G
		case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信 3G
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return "3G";

		case 13:
			// 如LTE等 4G
			return "4G";
		default:
			return "2G";
		}
	}
}
