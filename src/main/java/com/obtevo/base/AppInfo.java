/*
 * Holds one process-wide record of app version name, device model, OS release and a device
 * identifier, built once by init and read through getInstance. The identifier comes from IMEIUtil
 * and falls back to a value saved in the private "sysini" preferences when it is missing or zero.
 * The static signing helpers join that identifier with a timestamp and encode or hash it, and
 * getBaseParamJson merges these details with login and city data from MyApp into base-parameter
 * JSON. init must run first, since getInstance returns null until then.
 */
package com.obtevo.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.sdk.pay.Base64;
import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.syvovio.bigdata.mllife.zhifu.weixingzhifu.wxtool.MD5;
import com.obtevo.utils.IMEIUtil;

import java.io.Serializable;

public class AppInfo {
    /**
     * 应用的实体
     */
    private static AppInfo instance;

    /**
     * APP版本编号
     */
    private String appVersionName;
    /**
     * 移动设备型号
     */
    private String deviceModel;
    /**
     * OS版本号
     */
    private String osVersion;
    /**
     * 设备的唯一标识码
     */
    private String imei;

    /**
     * 初始化应用信息
     *
     * @param ctx
     */
    public synchronized static void init(Context ctx) {
        // Only the first call builds the record; later calls, even with another Context, change
        // nothing, and synchronized keeps two concurrent first calls from building two records.
        if (instance == null) {
            instance = new AppInfo();
            instance.deviceModel = Build.MODEL;
            instance.osVersion = Build.VERSION.RELEASE;
            // If the package lookup throws, the trace is printed and appVersionName stays null
            // while the other fields are still filled.
            try {
                PackageInfo info = ctx.getPackageManager().getPackageInfo(
                        ctx.getPackageName(), 0);
                instance.appVersionName = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            instance.imei = IMEIUtil.getIMEI(ctx);
            // An identifier that is null, empty or reads as zero is replaced by the stored "imei"
            // preference, which is an empty string when absent.
            if (instance.isImeiEmpty()) {
                SharedPreferences sp = ctx.getSharedPreferences("sysini",
                        Context.MODE_PRIVATE);
                instance.imei = sp.getString("imei", "");
                if (instance.imei == null || "".equals(instance.imei)) {
                }
            }
        }
    }

    /**
     * Joins identifier and timestamp with an underscore and Base64-encodes the bytes of that text,
     * e.g. identifier 123 and timestamp 1000 give the encoding of "123_1000"; a null identifier
     * becomes the text "null".
     */
    public static String getSign(long timestamp) {
        String signCode = "" + AppInfo.getInstance().getImei()
                + "_" + timestamp;

        String base64SignCode = Base64.encode(signCode.getBytes());
        return base64SignCode;
    }

    /**
     * Same input text as getSign, but returns the MD5 digest from MD5.getMessageDigest instead of
     * Base64.
     */
    public static String getSignMd5(long timestamp) {
        String signCode = "" + AppInfo.getInstance().getImei()
                + "_" + timestamp;

        String base64SignCode = MD5.getMessageDigest(signCode.getBytes());
        return base64SignCode;
    }


    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public static void setInstance(AppInfo instance) {
        AppInfo.instance = instance;
    }

    //判断IMEI是否为空
    private boolean isImeiEmpty() {
        // Null, empty and any value parseLong reads as zero, such as "000000000000000", count as
        // empty; text that is not a number, or too long for a long, throws in parseLong, which is
        // caught so the value counts as present.
        if (imei == null || "".equals(imei)) {
            return true;
        }
        try {
            if (Long.parseLong(imei) == 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The key is added only when the login key is non-empty, and timestamp is never set here; the
     * device fields are read from the shared instance, not from this object.
     */
    public String getBaseParamJson() {
        BasicJsonParams params = new BasicJsonParams();
        if (!TextUtils.isEmpty(MyApp.getIntance().getLoginKey())) {
            params.key = MyApp.getIntance().getLoginKey();
        }
        params.version_no = MyApp.getIntance().getVersionName();
        params.type = "android";
        params.imei = AppInfo.getInstance().getImei();
        params.mobile_type = AppInfo.getInstance().getDeviceModel();
        params.mobile_version = AppInfo.getInstance().getOsVersion();
        params.city_id = MyApp.getIntance().getCityCode();
        String json = JsonTool.toJsonStr(params);
        return json;
    }

    /**
     * Carries the base parameters as public fields for JsonTool to serialize.
     */
    public static class BasicJsonParams implements Serializable {
        public String key;
        public String version_no;
        public String type;
        public String imei;
        public String mobile_type;
        public String mobile_version;
        public String city_id;
        public String timestamp;
    }
}
