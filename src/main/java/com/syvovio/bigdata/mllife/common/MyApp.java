/*
 * Acts as the process-wide store and start-up hub. onCreate publishes the instance through a
 * static field and opens the private "sysini" SharedPreferences. It loads saved login, member and
 * city values into fields, then starts the image loader, HTTP client, push, X5 web kernel, crash
 * reporting, customer-service and AMap location SDKs. Most setters write both a field and the
 * preference with commit(). Many getters re-read the preference rather than the field, so the two
 * can differ when onCreate has not run. A background thread refreshes the static netState every 3
 * seconds, and lifecycle callbacks keep currAct pointing at the front activity.
 */
package com.syvovio.bigdata.mllife.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.activeandroid.app.Application;
import com.alipay.sdk.pay.Pay;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syvovio.bigdata.mllife.wz.utils.AppTool;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.google.gson.Gson;
import com.obtevo.base.AppInfo;
import com.obtevo.features.home.model.AreaModelList;
import com.obtevo.homeui.model.ChangyongAdrress;
import com.obtevo.network.volley.HttpClient;
import com.obtevo.utils.FileDiscCache;
import com.obtevo.utils.IMEIUtil;
import com.obtevo.views.GlideImageLoader;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统全局变量保存类
 *
 */

public class MyApp extends Application {
	public static boolean isExite = false;
	public static boolean loginOut = false;
	/**
	 * Overwritten every 3 seconds by the polling thread started in onCreate; it starts true, so
	 * any read before the first poll reports a connection.
	 */
	public static boolean netState = true;
	/**
	 * Assigned at the start of onCreate; getIntance, isLogin, setLoginKey and XGinit all go
	 * through this static rather than through the receiver.
	 */
	private static MyApp myApp;
	public static final String QiYuAppKey = "YOUR_QIYU_APP_KEY";

	/**
	 * Holds only the last value given to setAdId; getAdId reads the per-city preference and never
	 * this field.
	 */
	private int AdId = 0;
	private String locationStr;
	private int showPosition;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;

	}

	private String lat;
	private String lng;


	/**
	 * Not persisted; it stays "-1" in each new process until setArea_id is called.
	 */
	private String area_id = "-1";

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getLocationStr() {
		return locationStr;

	}

	public void setLocationStr(String locationStr) {
		this.locationStr = locationStr;
	}

	public int getShowPosition() {
		return showPosition;
	}

	public void setShowPosition(int showPosition) {
		this.showPosition = showPosition;
	}

	private String PicUrl;
	/**
	 * Replaced in onCreate by the "guid_version" preference, which also defaults to "0".
	 */
	private String guidVersion = "0";
	private String ongOingID = "0";
	private String OfflineMessage = "";
	private String connect = "0";
	private RadioButton HomeButton;
	private RadioButton cartButton;
	private RadioButton typeButton;
	private RadioButton MyStoreButton;
	private TabHost tabHost;

	private WebView sockeIOtWebView;

	/**
	 * Opened in onCreate and null before it, so every preference-backed accessor throws
	 * NullPointerException if used earlier; setSysInitSharedPreferences can swap the store for all
	 * of them.
	 */
	private SharedPreferences sysInitSharedPreferences;
	private String loginKey;

	/**
	 * Re-reads the preference on each call and caches it in the field; it returns "" when nothing
	 * was ever saved.
	 */
	public String getIsTheFirstOpenHomeActivity() {
		isTheFirstOpenHomeActivity = sysInitSharedPreferences.getString(
				"isTheFirstOpenHomeActivity", "");
		return isTheFirstOpenHomeActivity;
	}

	public void setIsTheFirstOpenHomeActivity(String isTheFirstOpenHomeActivity) {

		// commit() writes synchronously and its boolean result is ignored here, the same as in
		// every other setter of this class.
		sysInitSharedPreferences.edit()
				.putString("isTheFirstOpenHomeActivity", isTheFirstOpenHomeActivity)
				.commit();
	}

	private String isTheFirstOpenHomeActivity;

	public String getCurrentCity_name() {
		return currentCity_name;
	}

	/**
	 * Keeps the field and the "currentCity_name" preference in step; onCreate reloads the field
	 * from that key on the next start.
	 */
	public void setCurrentCity_name(String currentCity_name) {
		this.currentCity_name = currentCity_name;
		sysInitSharedPreferences.edit()
				.putString("currentCity_name", this.currentCity_name).commit();
	}

	public void setCurrentCityTitleProDes(String CurrentCityTitleProDes) {
		sysInitSharedPreferences.edit()
				.putString("CurrentCityTitleProDes", CurrentCityTitleProDes)
				.commit();
	}

	/**
	 * Stored only in preferences with no backing field; it returns "" until
	 * setCurrentCityTitleProDes has run.
	 */
	public String getCurrentCityTitleProDes() {
		return sysInitSharedPreferences.getString("CurrentCityTitleProDes", "");
	}

	public String getCurrentCity_code() {
		return currentCity_code;
	}

	public void setCurrentCity_code(String currentCity_code) {
		this.currentCity_code = currentCity_code;
		sysInitSharedPreferences.edit()
				.putString("currentCity_code", this.currentCity_code).commit();
	}

	public void setIsShowIsOpenDoorUI(String isShowIsOpenDoorUI) {
		sysInitSharedPreferences.edit()
				.putString("IsShowIsOpenDoorUI", isShowIsOpenDoorUI).commit();
	}

	/**
	 * Reads the same "IsShowIsOpenDoorUI" key that setIsShowIsOpenDoorUI writes, defaulting to "".
	 */
	public String getetIsShowIsOpenDoorUI() {
		return sysInitSharedPreferences.getString("IsShowIsOpenDoorUI", "");
	}

	private String xg_token;
	private String currentCity_name;
	private String currentCity_code;
	private boolean IsCheckLogin;
	private String member_id;
	private String member_name;
	private String member_avatar;
	private String member_mobile;
	private String loginName;
	private String member_pwd;
	private String store_name;
	private String grade_id;
	private String store_id;
	private String seller_name;
	private String cityCode;
	private String cityName;
	private String shengName;
	private String quName;
	private boolean first = false;
	/**
	 * Updated by the callbacks registered in initRecycleLife; it is null when no tracked activity
	 * is alive.
	 */
	public Activity currAct;
	/**
	 * Filled lazily by getVersonCode; null means not yet looked up or the lookup failed.
	 */
	public String versonCode = null;

	public String cartNum = "";

	/**
	 * Falls back to cityCode, which is loaded from "city_code", while currentCity is null; e.g.
	 * before any setCurrentCity call, or after setCurrentCity(null), it returns getCityCode().
	 */
	public String getCurrentCity() {
		return (currentCity == null) ? cityCode : currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	private String currentCity = null;

	public List<AreaModelList.AreaMode> getAreaModelList() {
		return areaModelList;
	}

	public void setAreaModelList(List<AreaModelList.AreaMode> areaModelList) {
		this.areaModelList = areaModelList;
	}

	/**
	 * Held only in memory, so it is null in a new process until setAreaModelList is called.
	 */
	private List<AreaModelList.AreaMode> areaModelList = null;

	public boolean isLoction() {
		return isLoction;
	}

	public void setLoction(boolean isLoction) {
		this.isLoction = isLoction;
	}

	private boolean isLoction = false;

	/**
	 * Caches versionName on first success; if the package lookup throws, the field stays null and
	 * the next call tries again. getVersionName does the same lookup without caching.
	 */
	public String getVersonCode() {
		if (versonCode == null) {
			PackageManager pm = getPackageManager();
			PackageInfo pi;
			try {
				pi = pm.getPackageInfo(getPackageName(), 0);
				versonCode = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return versonCode;
	}

	private NotificationManager mNotificationManager;

	/**
	 * Order matters here. The instance and lifecycle callbacks come first, then the preferences,
	 * which must exist before any field load below and before XGinit reads the member mobile. The
	 * cache directories come before initImageLoader, whose disc cache points into CACHE_DIR_IMAGE.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		myApp = this;
		// Registered early so that activities created after this point update currAct.
		initRecycleLife();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Every getString/getBoolean below, and every accessor later, depends on this assignment.
		sysInitSharedPreferences = getSharedPreferences("sysini", MODE_PRIVATE);
		loginKey = sysInitSharedPreferences.getString("loginKey", "");
		IsCheckLogin = sysInitSharedPreferences.getBoolean("IsCheckLogin",
				false);

		// Only acts when external storage is mounted; the image loader configured next uses
		// CACHE_DIR_IMAGE as its disc cache root.
		createCacheDir();
		initImageLoader(this);

		AppTool.init(this);
		HttpClient.initHttp(this);
		AppInfo.init(this);
		TelephonyManager mTm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept only in memory; it is recomputed from the IMEI helper on every process start.
		setMobile_id(IMEIUtil.getIMEI(this));

		// These fields mirror the saved values, though getters such as getMember_id read the
		// preference directly instead.
		member_id = sysInitSharedPreferences.getString("member_id", "");
		member_name = sysInitSharedPreferences.getString("member_name", "");
		member_mobile = sysInitSharedPreferences.getString("member_mobile", "");
		member_pwd = sysInitSharedPreferences.getString("member_pwd", "");
		member_avatar = sysInitSharedPreferences.getString("member_avatar", "");
		store_name = sysInitSharedPreferences.getString("store_name", "");
		grade_id = sysInitSharedPreferences.getString("grade_id", "");
		store_id = sysInitSharedPreferences.getString("store_id", "");
		seller_name = sysInitSharedPreferences.getString("seller_name", "");
		cityName = sysInitSharedPreferences.getString("city_name", "");
		cityCode = sysInitSharedPreferences.getString("city_code", "");
		shengName = sysInitSharedPreferences.getString("sheng_name", "");
		quName = sysInitSharedPreferences.getString("qu_name", "");
		first = sysInitSharedPreferences.getBoolean("first", false);
		guidVersion = sysInitSharedPreferences.getString("guid_version", "0");
		currentCity_name = sysInitSharedPreferences.getString(
				"currentCity_name", "");

		currentCity_code = sysInitSharedPreferences.getString(
				"currentCity_code", "");
		BaiduLoction.getInstance().init(this);
		MobSDK.init(getApplicationContext());

		// The runnable loops with no exit condition, so this thread polls connectivity for as long
		// as the process lives.
		thread.start();
		Pay.getNotifyUrl(false);

		initTBS();
		// Registers for push only when a member mobile is already saved, so a fresh install
		// without login skips registration here.
		XGinit();

		// 对内核初始化时进行监听
		QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {
				Log.e("QbSdk-->", "X5内核初始化完成");
			}

			/**
			 * 预初始化结束
			 *
			 * @param isX5 是否使用X5内核
			 */
			@Override
			public void onViewInitFinished(boolean isX5) {
				Log.e("QbSdk-->", "X5View初始化完成" + isX5);
			}
		});
		// The custom crash handler is installed before Bugly is initialised below.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		/***** 启动bugly监控 start ****/
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		// 自定义渠道标识
		strategy.setAppChannel("myChannel");
		// 自定义版本号
		strategy.setAppVersion("5.7.3");
		// 自定义包名
		strategy.setAppPackageName("com.syvovio.bigdata.mllife");
		CrashReport.setUserSceneTag(this, 9527);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, strategy);
		//设置七鱼的配置信息
		Unicorn.init(this,QiYuAppKey,options(),new GlideImageLoader(this));
		// The listener only logs the new unread count.
		Unicorn.addUnreadCountChangeListener(new UnreadCountChangeListener() {
			@Override
			public void onUnreadCountChange(int i) {
				Log.e("------>", "----->" + i);
			}
		}, false);
		// initLocationClient must run before initLocationOption, because the latter calls
		// mLocationClient.setLocationOption; reversing them would throw NullPointerException.
		initLocationClient();
		initLocationOption();

	}

	/**
	 * Builds options that only set default status-bar notification and power-saving configs.
	 */
	private YSFOptions options() {
		YSFOptions options = new YSFOptions();
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		options.savePowerConfig = new SavePowerConfig();
		return options;
	}

	/**
	 * 声明AMapLocationClient类对象
	 */
	public AMapLocationClient mLocationClient = null;
	/**
	 * 声明定位回调监听器
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {

		}
	};
	/**
	 * 声明AMapLocationClientOption对象
	 */
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * Rebuilds the options when null; that rebuild also applies them to mLocationClient, so the
	 * client must already exist.
	 */
	public AMapLocationClientOption getAMapLocationClient() {
		if (null == mLocationOption) {
			initLocationOption();
		}
		return mLocationOption;
	}

	/**
	 * Creates a client on demand when null. A client made this way gets the listener but no option
	 * until initLocationOption runs again.
	 */
	public AMapLocationClient getLocationClient() {
		if (null == mLocationClient) {
			initLocationClient();
		}
		return mLocationClient;
	}

	/**
	 * Attaches the shared listener to the new client; options are applied separately by
	 * initLocationOption.
	 */
	private void initLocationClient() {
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
	}

	/**
	 * Configures a single high-accuracy fix that includes address data, does not use the location
	 * cache and accepts mock locations, then binds it to the current client.
	 */
	private void initLocationOption() {
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否需要显示地址信息
		mLocationOption.setNeedAddress(true);
		//设置是否仅定位一次,默认为false
		mLocationOption.setOnceLocation(true);
		mLocationOption.setOnceLocationLatest(true);
		//设置是否使用缓存定位,默认为true
		mLocationOption.setLocationCacheEnable(false);
		//设置是否允许模拟位置,默认为true，允许模拟位置
		mLocationOption.setMockEnable(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// Relies on the client created in onCreate; it does not check for null.
		mLocationClient.stopLocation();
	}

	/**
	 * Allows the X5 kernel to download over mobile data, then starts X5 initialisation with a
	 * callback that only logs whether X5 loaded.
	 */
	private void initTBS() {
		QbSdk.setDownloadWithoutWifi(true);

		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
				// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
				Log.d("app", " onViewInitFinished is " + arg0);
			}

			@Override
			public void onCoreInitFinished() {
			}
		};

		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	/**
	 * MultiDex is installed here, before onCreate, so classes held in secondary dex files can be
	 * loaded once onCreate runs.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * currAct follows the most recently created or resumed activity and holds a strong reference
	 * to it until that same activity is destroyed.
	 */
	private void initRecycleLife() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
													Bundle outState) {

			}

			@Override
			public void onActivityResumed(Activity activity) {
				currAct = activity;
			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Clears the reference only when the destroyed activity is the tracked one; e.g.
				// if A is resumed and B is then created, currAct is B, and destroying A leaves B
				// in place.
				if (currAct == activity) {
					currAct = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
				currAct = activity;
			}
		});
	}

	/**
	 * Returns null before onCreate has assigned myApp.
	 */
	public static MyApp getIntance() {

		return myApp;
	}

	/**
	 * Looks up the version name on every call; any exception is swallowed and gives null.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			String pkName = this.getPackageName();
			versionName = this.getPackageManager()
					.getPackageInfo(pkName, 0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Loader threads run at NORM_PRIORITY - 2, i.e. 5 - 2 = 3. LIFO order serves the newest
	 * request first. The disc cache is 32 MB and the memory cache 4 MB, one memory copy per image,
	 * with MD5 file names under CACHE_DIR_IMAGE.
	 */
	private void initImageLoader(Context ctx) {


		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ctx)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(32 * 1024 * 1024)
				// 缓存容量32MB
				.discCache(
						new FileDiscCache(new File(Constants.CACHE_DIR_IMAGE),
								5000))
				.memoryCacheSize(4 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Reads the preference rather than the member_mobile field; XGinit depends on this value.
	 */
	public String getMember_mobile() {
		return sysInitSharedPreferences.getString("member_mobile", "");
	}

	public void setMember_mobile(String member_mobile) {

		this.member_mobile = member_mobile;
		sysInitSharedPreferences.edit()
				.putString("member_mobile", this.member_mobile).commit();
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public WebView getSockeIOtWebView() {
		return sockeIOtWebView;
	}

	public void setSockeIOtWebView(WebView sockeIOtWebView) {
		this.sockeIOtWebView = sockeIOtWebView;
	}

	public NotificationManager getmNotificationManager() {
		return mNotificationManager;
	}

	public void setmNotificationManager(
			NotificationManager mNotificationManager) {
		this.mNotificationManager = mNotificationManager;
	}

	public String getOfflineMessage() {
		return OfflineMessage;
	}

	public void setOfflineMessage(String offlineMessage) {
		OfflineMessage = offlineMessage;
	}

	public String getOngOingID() {
		return ongOingID;
	}

	public void setOngOingID(String ongOingID) {
		this.ongOingID = ongOingID;
	}

	public RadioButton getHomeButton() {
		return HomeButton;
	}

	public void setHomeButton(RadioButton homeButton) {
		HomeButton = homeButton;
	}

	public RadioButton getCartButton() {
		return cartButton;
	}

	public void setCartButton(RadioButton cartButton) {
		this.cartButton = cartButton;
	}

	public RadioButton getTypeButton() {
		return typeButton;
	}

	public void setTypeButton(RadioButton typeButton) {
		this.typeButton = typeButton;
	}

	public RadioButton getMyStoreButton() {
		return MyStoreButton;
	}

	public void setMyStoreButton(RadioButton myStoreButton) {
		MyStoreButton = myStoreButton;
	}

	public TabHost getTabHost() {
		return tabHost;
	}

	public void setTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public SharedPreferences getSysInitSharedPreferences() {
		return sysInitSharedPreferences;
	}

	public void setSysInitSharedPreferences(
			SharedPreferences sysInitSharedPreferences) {
		this.sysInitSharedPreferences = sysInitSharedPreferences;
	}

	/**
	 * True only for a non-empty key that is not the literal text "null"; e.g. "" gives false,
	 * "null" gives false and "abc" gives true. Each getLoginKey call reads the preference again.
	 */
	public boolean isLogin() {

		return myApp.getLoginKey() != null
				&& !myApp.getLoginKey().equals("")
				&& !myApp.getLoginKey().equals("null");
	}

	public String getLoginKey() {
		String loginKey = sysInitSharedPreferences.getString("loginKey", "");
		return loginKey;
	}

	public String getMember_pwd() {
		return sysInitSharedPreferences.getString("member_pwd", "");
	}

	/**
	 * Keys are built by prefixing the city id, so cityid "12" writes "12AdId"; getAdId returns 0
	 * for a city never set.
	 */
	public void setAdId(int id, String cityid) {
		AdId = id;
		sysInitSharedPreferences.edit().putInt(cityid + "AdId", AdId).commit();
	}

	public int getAdId(String cityid) {
		int AdIds = sysInitSharedPreferences.getInt(cityid + "AdId", 0);
		return AdIds;
	}

	/**
	 * Same per-city prefix scheme, key cityid + "PicUrl"; getPicUrl returns "" when nothing is
	 * stored.
	 */
	public void setPicUrl(String PicUrl, String cityid) {
		this.PicUrl = PicUrl;
		sysInitSharedPreferences.edit()
				.putString(cityid + "PicUrl", this.PicUrl).commit();
	}

	public String getPicUrl(String cityid) {
		String PicUrl = sysInitSharedPreferences.getString(cityid + "PicUrl",
				"");
		return PicUrl;
	}

	/**
	 * Per-city key cityid + "NoticeData"; it has no backing field and getNoticeData defaults to
	 * "".
	 */
	public void setNoticeData(String NoticeData, String cityid) {
		sysInitSharedPreferences.edit()
				.putString(cityid + "NoticeData", NoticeData).commit();
	}

	public String getNoticeData(String cityid) {
		String NoticeData = sysInitSharedPreferences.getString(cityid + "NoticeData",
				"");
		return NoticeData;
	}

	/**
	 * Null also counts as empty here. The push account is switched to "*" and the stored token
	 * cleared before the key is saved. Putting null removes the preference entry, so getLoginKey
	 * then yields "" and isLogin false.
	 */
	public void setLoginKey(String loginKey) {
		if (TextUtils.isEmpty(loginKey)){
			//退出 --> 推送反注册
			XGPushManager.registerPush(myApp, "*");
			myApp.setXg_token("");
		}
		this.loginKey = loginKey;
		sysInitSharedPreferences.edit().putString("loginKey", this.loginKey)
				.commit();
	}

	public void setMember_pwd(String pwd) {
		this.member_pwd = pwd;
		sysInitSharedPreferences.edit()
				.putString("member_pwd", this.member_pwd).commit();
	}

	public String getLoginName() {
		String loginName = sysInitSharedPreferences.getString("loginName", "");
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
		sysInitSharedPreferences.edit()
				.putString("loginName", this.loginName).commit();
	}

	/**
	 * Reads the preference; the IsCheckLogin field is only written and never returned.
	 */
	public boolean isIsCheckLogin() {
		boolean IsCheckLogin = sysInitSharedPreferences.getBoolean("IsCheckLogin",
				false);
		return IsCheckLogin;
	}

	public void setIsCheckLogin(boolean isCheckLogin) {
		IsCheckLogin = isCheckLogin;
		sysInitSharedPreferences.edit()
				.putBoolean("IsCheckLogin", IsCheckLogin).commit();
	}

	public String getMember_id() {
		String member_id = sysInitSharedPreferences.getString("member_id", "");
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
		sysInitSharedPreferences.edit()
				.putString("member_id", this.member_id).commit();
	}

	public String getMember_name() {
		String member_name = sysInitSharedPreferences.getString("member_name", "");
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
		sysInitSharedPreferences.edit()
				.putString("member_name", this.member_name).commit();
	}

	public String getMember_avatar() {
		String member_avatar = sysInitSharedPreferences
				.getString("member_avatar", "");
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
		sysInitSharedPreferences.edit()
				.putString("member_avatar", this.member_avatar).commit();
	}

	public String getStore_name() {
		String store_name = sysInitSharedPreferences.getString("store_name", "");
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
		sysInitSharedPreferences.edit()
				.putString("store_name", this.store_name).commit();
	}

	public String getGrade_id() {
		String grade_id = sysInitSharedPreferences.getString("grade_id", "");
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
		sysInitSharedPreferences.edit()
				.putString("grade_id", this.grade_id).commit();
	}

	public String getStore_id() {
		String store_id = sysInitSharedPreferences.getString("store_id", "");
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
		sysInitSharedPreferences.edit()
				.putString("store_id", this.store_id).commit();
	}

	public String getSeller_name() {
		String seller_name = sysInitSharedPreferences.getString("seller_name", "");
		return seller_name;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
		sysInitSharedPreferences.edit()
				.putString("city_name", this.cityName).commit();
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
		sysInitSharedPreferences.edit()
				.putString("city_code", this.cityCode).commit();
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
		sysInitSharedPreferences.edit()
				.putBoolean("first", this.first).commit();
	}

	public String getGuidVersion() {
		return guidVersion;
	}

	public void setGuidVersion(String guidVersion) {
		this.guidVersion = guidVersion;
		sysInitSharedPreferences.edit()
				.putString("guid_version", this.guidVersion).commit();

	}

	public String getQuName() {
		return quName;
	}

	public void setQuName(String quName) {
		this.quName = quName;
		sysInitSharedPreferences.edit()
				.putString("qu_name", this.quName).commit();
	}

	/**
	 * Wraps the serialised list as {"list": ...} so that getChangyongAddress can pull the array
	 * back out with optJSONArray("list").
	 */
	public void saveChangyongAddress(List<ChangyongAdrress> list) {
		String js = JsonTool.toJsonStr(list);
		js = "{\"list\":" + js + "}";
		sysInitSharedPreferences.edit().putString("changyongdizhi", js)
				.commit();
		Log.e("json--dada-", js);
	}

	public void saveIsFirstClickQuanzi() {
		sysInitSharedPreferences.edit()
				.putBoolean("IsFirstClickQuanzi", true).commit();
	}

	/**
	 * Defaults to false until saveIsFirstClickQuanzi has stored true; nothing shown resets it.
	 */
	public Boolean getIsFirstClickQuanzi() {
		Boolean isOrNot = sysInitSharedPreferences.getBoolean("IsFirstClickQuanzi", false);
		return isOrNot;
	}

	/**
	 * Each array element is turned back into text with getString(i) and parsed by Gson.
	 * JSONException is caught and logged, but a Gson parse failure is not caught and propagates to
	 * the caller.
	 */
	public List<ChangyongAdrress> getChangyongAddress() {
		List<ChangyongAdrress> list = new ArrayList<ChangyongAdrress>();
		String josn = sysInitSharedPreferences
				.getString("changyongdizhi", null);
		if (josn != null) {
			try {
				Gson gson = new Gson();
				JSONArray ja = new JSONObject(josn).optJSONArray("list");
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						ChangyongAdrress address = gson.fromJson(
								ja.getString(i), ChangyongAdrress.class);
						list.add(address);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returns null rather than an empty list when nothing is stored, the array is empty or
		// parsing failed, so callers must check for null.
		if (list.size() <= 0) {
			list = null;
		}
		return list;
	}

	public String getShengName() {
		return shengName;
	}

	public void setShengName(String shengName) {
		this.shengName = shengName;
		sysInitSharedPreferences.edit()
				.putString("sheng_name", this.shengName).commit();
	}

	public boolean isMainInit() {
		return mainInit;
	}

	public void setMainInit(boolean mainInit) {
		this.mainInit = mainInit;
	}

	/**
	 * Held only in memory, so it is false again in each new process.
	 */
	private boolean mainInit = false;

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
		sysInitSharedPreferences.edit()
				.putString("seller_name", this.seller_name).commit();
	}

	public String getMobile_id() {
		return mobile_id;
	}

	public void setMobile_id(String mobile_id) {
		this.mobile_id = mobile_id;
	}

	private String mobile_id;

	/**
	 * Does nothing without mounted external storage. Otherwise it creates CACHE_DIR and
	 * CACHE_DIR_IMAGE if they are absent and only logs whether each already existed or was
	 * created.
	 */
	private void createCacheDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File f = new File(Constants.CACHE_DIR);
			if (f.exists()) {
				System.out.println("SD卡缓存目录:已存在!");
			} else {
				if (f.mkdirs()) {
					System.out.println("SD卡缓存目录:" + f.getAbsolutePath() + "已创建!");
				} else {
					System.out.println("SD卡缓存目录:创建失败!");
				}
			}
			File ff = new File(Constants.CACHE_DIR_IMAGE);
			if (ff.exists()) {
				System.out.println("SD卡照片缓存目录:已存在!");
			} else {
				if (ff.mkdirs()) {
					System.out.println("SD卡照片缓存目录:" + ff.getAbsolutePath() + "已创建!");
				} else {
					System.out.println("SD卡照片缓存目录:创建失败!");
				}
			}
		}
	}

	/**
	 * Started once from onCreate; it stores the result of isNetworkAvailable in the static
	 * netState, then sleeps 3000 ms.
	 */
	private Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			while (true) {
				netState = isNetworkAvailable(getApplicationContext());
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	});

	/**
	 * True as soon as any network reports CONNECTED. A null ConnectivityManager, a null network
	 * array or any exception all give false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager != null) {
				NetworkInfo[] netWorkinfos = cwjManager.getAllNetworkInfo();
				if (netWorkinfos != null) {
					for (int i = 0; i < netWorkinfos.length; i++) {
						if (netWorkinfos[i].getState() == NetworkInfo.State.CONNECTED) {
							isNetworkAvailable = true;
							break;
						}
					}
				}
			} else {
				isNetworkAvailable = false;
			}
		} catch (Exception e) {
			isNetworkAvailable = false;
		}

		return isNetworkAvailable;

	}

	/**
	 * 退出清除将七鱼的登录信息清除
	 */
	public void loginQiyuOut() {
		// Logs out of the customer-service session and then clears its user info.
		Unicorn.logout();
		Unicorn.setUserInfo(null);
	}

	//xg初始化，根据手机号注册token
	public void XGinit() {
		// Registers push with the saved member mobile as the account. On success it stores the
		// token and posts the string "sendXgToken" on the default EventBus for subscribers.
		if (!TextUtils.isEmpty(myApp.getMember_mobile())) {
			XGPushManager.registerPush(myApp, myApp.getMember_mobile(), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object o, int i) {
					// String.valueOf turns a null result into the text "null" rather than leaving
					// the token null.
					setXg_token(String.valueOf(o));
					Log.e("XXXXXjx", "" + o);
					//通知WEBIO为token
					EventBus.getDefault().post("sendXgToken");
				}

				@Override
				public void onFail(Object o, int i, String s) {
					Log.e("XXXXXjx--onFail", "" + o);
				}
			});
			// Runs right after the registration request, without waiting for its callback, and
			// only in the branch where a mobile is saved.
			XGPushManager.setTag(this, "chengdu");
		}
	}

	//塞入token
	public void setXg_token(String xg_token) {
		// Held only in memory; setLoginKey sets it to "" when the login key is cleared.
		this.xg_token = xg_token;
	}

	public String getXg_token() {
		return xg_token;
	}

	/**
	 * In-memory flag only, false in each new process until setCollection is called.
	 */
	private boolean isCollection;

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(boolean collection) {
		isCollection = collection;
	}
}
