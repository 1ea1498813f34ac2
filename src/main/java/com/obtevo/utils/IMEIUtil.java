/*
 * Returns a device identifier. On API 29 and up it reads ANDROID_ID; below that it reads the
 * telephony device ID, or returns null at once if READ_PHONE_STATE is not granted. A null or empty
 * ID, or an exception, falls back to a MAC address: WifiInfo on API 29 and up, or the first
 * network interface with a hardware address formatted as colon-separated uppercase hex.
 */
package com.obtevo.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取IMEI工具
 *
 */
public class IMEIUtil {

	/**
	 * 获取imei的值
	 */
	public static String getIMEI(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
         else {
			 if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				 // Returns without the MAC fallback.
				 return null;
			 }
			deviceId = tm.getDeviceId();
		}

		
			if (deviceId == null || "".equals(deviceId)) {
				deviceId = getLocalMacAddress(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only reached on an exception; the fallback runs if no ID was read before the
			// failure.
			if (deviceId == null || "".equals(deviceId)) {
				deviceId = getLocalMacAddress(context);
			}
		}
		return deviceId;
	}
	
	/**
	 * API 29 and up reads WifiInfo; older versions scan network interfaces. If listing interfaces
	 * throws, a fixed literal is returned.
	 */
	private static String getLocalMacAddress(Context context) {
		String mac;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
			mac = getMAC(context);
		}else{
			try {
				mac = getHightMac();
			} catch (SocketException e) {
				e.printStackTrace();
				mac = "00000000";
			}
		}
		
	     return mac;
	}
	public static String getMAC(Context activity) {
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		// Null when there is no Wi-Fi service.
		if (wifi == null) {
			return null;
		}
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	public static String getHightMac() throws SocketException{
		String strMacAddr = "";
		Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
		
	    while (interfaceEnumeration.hasMoreElements()) {
            NetworkInterface networkInterface = interfaceEnumeration.nextElement();
            byte[] addr = networkInterface.getHardwareAddress();

            // Skip broken interfaces
            if (addr == null || addr.length == 0) {
                continue;
            }

            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
                // %02X on a byte is unsigned, so {0x0A, -1} gives "0A:FF:"; the trailing colon is
                // then deleted, giving "0A:FF".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            strMacAddr = buf.toString();
            // The first interface with a non-empty address wins; with none, the empty string is
            // returned.
            break;
        }
	     return strMacAddr;
		
	    
	}
	
}
