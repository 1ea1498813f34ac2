/*
 * Exposes file, key-value, device, connector, SQLite, download and unzip operations to the page
 * hosted in a CHWebView. Most calls answer asynchronously by loading
 * javascript:commonCallback(...) with a JSON object that echoes the caller's successKey and
 * failKey, so the page can route the reply. Paths joined onto FileUtils.LOCAL_FILE_PATH or
 * FileUtils.DOWNLOAD_PATH are checked with isWithin before use. Database work runs through
 * TaskExecutor.executeTask and is posted back to the view, while device, screenshot and connector
 * replies are built on the UI thread. FileUtils.LOCAL_FILE_PATH is shared static state that
 * writeFile may initialise.
 */
package com.syvovio.topmobi.intf.io;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.syvovio.topmobi.CHWebView;
import com.syvovio.topmobi.upgrade.DownloadMainThread;
import com.syvovio.topmobi.upgrade.UnZip;
import com.syvovio.topmobi.utils.AccountUtils;
import com.syvovio.topmobi.utils.DeviceUtils;
import com.syvovio.topmobi.utils.FileUtils;
import com.syvovio.topmobi.utils.SQLiteUtils;
import com.syvovio.topmobi.utils.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChNativeIO implements IChNativeIO {

	/**
	 * web引用
	 */
	private CHWebView nativeWebView;

	public ChNativeIO(CHWebView nativeWebView) {
		this.nativeWebView = nativeWebView;
	}

	@Override
	public void readFile(String fileName, Handler.Callback callback) {
		boolean isFileUrl = fileName.startsWith("file:");
		String finalName = isFileUrl ? fileName.substring(7) : FileUtils.LOCAL_FILE_PATH + fileName;
		// Only names under the local directory go through the containment check. A rejected name
		// is answered synchronously through the callback with what 0 and an object holding a
		// message and an empty result, and FileUtils is not called.
		if (!isFileUrl && !isWithin(FileUtils.LOCAL_FILE_PATH, finalName)) {
			JSONObject refused = new JSONObject();
			try {
				refused.put("msg", "文件不存在");
				refused.put("result", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callback.handleMessage(Message.obtain(null, 0, refused));
			return;
		}
		FileUtils.getInstance().readFile(finalName, callback);
	}

	/**
	 * Returns true when path, after resolving "..", "." and symbolic links through
	 * getCanonicalPath, lies below base. base itself does not count. A null base is treated as the
	 * empty string, which File resolves against the current directory.
	 */
	private static boolean isWithin(String base, String path) {
		try {
			String baseDir = new File(base == null ? "" : base).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling with a shared prefix from matching. With base
			// "/data/files", "/data/files2/x" does not start with "/data/files/" and is rejected.
			// "/data/files/../x" canonicalises to "/data/x" and is rejected too.
			if (!baseDir.endsWith(File.separator)) {
				baseDir = baseDir + File.separator;
			}
			return target.startsWith(baseDir);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean writeFile(final String filename, String msg, final String successKey, final String failedKey) {
		// When empty, the local directory is filled in from the app's private files directory with
		// a trailing slash. The value stays in the shared static field for later reads and
		// deletes.
		if ((FileUtils.LOCAL_FILE_PATH == null || FileUtils.LOCAL_FILE_PATH.equals(""))&&nativeWebView != null) {
			FileUtils.LOCAL_FILE_PATH = nativeWebView.getContext().getFilesDir().getAbsolutePath() + "/";
		}
		
		String filePath = FileUtils.LOCAL_FILE_PATH + filename;
		// The write runs synchronously on the calling thread. Because && short-circuits, a path
		// outside the directory gives isSuccess false without touching the disk.
		final boolean res = isWithin(FileUtils.LOCAL_FILE_PATH, filePath)
				&& FileUtils.getInstance().writeFile(filePath, msg);
		// Only the reply moves to the UI thread, where the WebView has to be called.
		TaskExecutor.runTaskOnUiThread(new Runnable() {

			@Override
			public void run() {
				JSONObject result = new JSONObject();
				try {
					result.put("successKey", successKey);
					result.put("failKey", failedKey);
					result.put("isSuccess", res);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
			}
		});
		return false;
	}

	@Override
	public boolean deleteFile(String fileName) {
		// Uses LOCAL_FILE_PATH as it stands; only writeFile fills it in when it is empty.
		String filePath = FileUtils.LOCAL_FILE_PATH + fileName;
		// A rejected name returns false just like a failed delete, so the caller cannot tell the
		// two apart.
		if (!isWithin(FileUtils.LOCAL_FILE_PATH, filePath)) {
			return false;
		}
		boolean flag = FileUtils.getInstance().deleteFile(filePath);

		return flag;
	}

	@Override
	public boolean containsSharedValue(String name, String key) {
		// These shared-value methods pass the view's context to AccountUtils and return its result
		// unchanged.
		return AccountUtils.isContains(nativeWebView.getContext(), name, key);
	}
	@Override
	public String getSharedValue(String name, String key) {
		return AccountUtils.getShareItem(nativeWebView.getContext(), name,
				key);
	}
	@Override
	public String putSharedValue(String name, String key, String value) {
		return AccountUtils.putShareItem(nativeWebView.getContext(), name, key, value);
	}
	@Override
	public boolean removeSharedValue(String name, String key) {
		return AccountUtils.removeSharedValue(nativeWebView.getContext(), name, key);
	}
	@Override
	public boolean clearSharedCache(String name) {
		return AccountUtils.clearAllSharedCache(nativeWebView.getContext(), name);
	}
	@Override
	public void getDeviceInfo(final String successKey,final String failKey) {
		// Runs on the UI thread because it registers a receiver and ends in loadUrl. The success
		// reply is sent only when the battery broadcast arrives, not when this runnable returns.
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				// resultObj is the reply envelope and result is its payload. Both are final so the
				// battery receiver can finish filling them later.
				final JSONObject resultObj = new JSONObject();
				try {
					resultObj.put("successKey", successKey);
					resultObj.put("failKey", failKey);
					
					final JSONObject result = new JSONObject();
					Context context = nativeWebView.getContext();
					// Any exception from the telephony or Wi-Fi calls, such as a
					// SecurityException, lands in the catch below and becomes a failure reply.
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					String deviceId = tm.getDeviceId();
					String sn = tm.getSimSerialNumber();
					
					WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifiMgr.getConnectionInfo();
					String mac = info.getMacAddress();
					
					context.getPackageManager();
					String sysVersion = Build.VERSION.RELEASE;
					String devModel = Build.MODEL;
					
					result.put("mac", mac);
					result.put("deviceId", deviceId);
					result.put("sn", sn);
					result.put("deviceModel", devModel);
					result.put("sysVersion", sysVersion);
					
					// 获取电量
					nativeWebView.getContext().registerReceiver(new BroadcastReceiver() {
						
						@Override
						public void onReceive(Context context, Intent intent) {
							// The receiver unregisters itself on its first delivery, so each call
							// sends at most one success reply from here.
							nativeWebView.getContext().unregisterReceiver(this);

							int rawlevel = intent.getExtras().getInt("level");
							int scale = intent.getExtras().getInt("scale");
							// Integer division turns the level into a whole percentage: level 37
							// on scale 50 gives 37*100/50 = 74, sent as "74%".
							int level = rawlevel * 100 / scale;
							try {
								result.put("batteryLevel", level + "%");
								resultObj.put("msg", "success");
								resultObj.put("isSuccess", true);
								resultObj.put("result", result);
								nativeWebView.loadUrl("javascript:commonCallback("+ resultObj.toString()+");");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

				} catch (Exception e) {
					// The failure reply repeats both keys and carries isSuccess false, the
					// exception text as msg and an empty result object.
					e.printStackTrace();
					try {
						resultObj.put("successKey", successKey);
						resultObj.put("failKey", failKey);
						
						resultObj.put("isSuccess", false);
						resultObj.put("msg", e.toString());
						resultObj.put("result", new JSONObject());
						nativeWebView.loadUrl("javascript:commonCallback("+ resultObj.toString()+");");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
			}
		});
	}
	@Override
	public void screenShot(final String successKey,final String failKey) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				// DeviceUtils builds the whole reply, and only the two keys are added here. The
				// context is cast to Activity, so the view must have been created with an Activity
				// context or the cast throws.
				JSONObject resultObj = DeviceUtils.setScreenImage((Activity)nativeWebView.getContext());
				try {
					resultObj.put("successKey", successKey);
					resultObj.put("failKey", failKey);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				nativeWebView.loadUrl("javascript:commonCallback(" + resultObj.toString() + ");");
			}
		});
		
	}
	
	@Override
	public void getConnecter(final String portName,final String successKey,final String failKey) {
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject object = new JSONObject();
				try {
					object.put("successKey", successKey);
					object.put("failKey", failKey);
					// DeviceUtils receives the object after the keys are set, and the object is
					// then sent whole. A JSONException skips the reply entirely.
					DeviceUtils.getConnecterInfo(nativeWebView.getContext(),portName,object);
					nativeWebView.loadUrl("javascript:commonCallback("+object.toString()+");");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void getConnecterList(final String successKey,final String failKey) {
		// A plain new thread, not TaskExecutor, does the lookup. ConnecterListJSCallback then
		// switches to the UI thread to reply.
		new Thread(){
			@Override
			public void run() {
				// 获取端口信息
				JSONArray connectersInfo = DeviceUtils.getConnecterListInfos(nativeWebView.getContext());
				boolean isSuccess = false;
				// A null array is the only failure signal, so any non-null array, even an empty
				// one, is reported as success.
				if (connectersInfo != null) {
					isSuccess = true;
				}
				new ConnecterListJSCallback(nativeWebView).callbac(successKey, failKey, isSuccess, connectersInfo);
			}
		}.start();
		
	}
	/**
	 * 打开数据库
	 * 
	 * @param dbName
	 *            数据库名称
	 * @return
	 */
	@Override
	public String openDataBase(String dbName) {
		// Returns SQLiteUtils' string directly, on the caller's thread.
		return SQLiteUtils.createDataBase(nativeWebView.getContext(),dbName);
	}
	/**
	 * 执行SQL语句
	 * 
	 * @param dbName
	 *            数据库的名称
	 * @param query
	 *            执行的语句
	 * @param successKey
	 *            回调成功函数的key
	 * @param failKey
	 *            回调失败函数的(key)
	 */
	@Override
	public void execSql(final String dbName,final String query, final String successKey,final String failKey) {
		// The database calls share one pattern. SQLiteUtils runs through TaskExecutor.executeTask
		// and receives the reply object already holding both keys. The finished object is then
		// posted to the view's thread for commonCallback. Any exception, including one from
		// SQLiteUtils, is only printed, and the page then gets no reply.
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					SQLiteUtils.execSql(nativeWebView.getContext(),dbName,query,result);
					// post queues loadUrl on the view's UI thread instead of the background
					// thread. result is final so the inner runnable can read it.
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查询数据库
	 * 
	 * @param dbName  数据库的名称
	 * @param table 表名
	 * @param columns
	 * @param whereclause
	 * @param successKey
	 * @param failKey
	 */
	@Override
	public void query(final String dbName, final String table, final String columns,final String whereclause,
			final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					// columns and whereclause go to SQLiteUtils exactly as the page sent them.
					SQLiteUtils.query(nativeWebView.getContext(),dbName,table,columns,whereclause,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 追加到数据库
	 * 
	 * @param dbName
	 *            数据库的名称
	 * @param table 表名
	 * @param map 需要追加的数据
	 * @param successKey
	 *            回调成功函数的key
	 * @param failKey
	 *            回调失败函数的(key)
	 */
	@Override
	public void insert(final String dbName,final String table,final String map, final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					// map is the raw string received from the page, and any parsing of it happens
					// inside SQLiteUtils.
					SQLiteUtils.insert(nativeWebView.getContext(),dbName,table,map,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 更新数据库
	 * 
	 * @param dbName  数据库的名称
	 * @param table 表名
	 * @param params 需要更改的数据
	 * @param whereclause
	 * @param successKey
	 * @param failKey
	 */
	@Override
	public void update(final String dbName,final String table,final String params, final String whereclause,
			final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					SQLiteUtils.update(nativeWebView.getContext(),dbName,table,params,whereclause,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除记录
	 * 
	 * @param dbName
	 *            数据库的名称
	 * @param table 表名
	 * @param values
	 * @param successKey
	 *            回调成功函数的key
	 * @param failKey
	 *            回调失败函数的(key)
	 */
	@Override
	public void deleteDB(final String dbName,final String table,final String values, final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					SQLiteUtils.delete(nativeWebView.getContext(),dbName,table,values,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 创建表
	 * 
	 * @param dbName
	 *            数据库的名称
	 * @param table
	 *            表名
	 * @param values
	 *            添加的字段
	 * @param successKey
	 *            回调成功函数的key
	 * @param failKey
	 *            回调失败函数的(key)
	 */
	@Override
	public void create(final String dbName,final String table,final String values, final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					SQLiteUtils.create(nativeWebView.getContext(),dbName,table,values,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 修改表结构
	 * 
	 * @param dbName
	 *            数据库的名称
	 * @param table
	 *            表名
	 * @param type 修改方式
	 * @param map  需要更改的数据
	 * @param successKey
	 *            回调成功函数的key
	 * @param failKey
	 *            回调失败函数的(key)
	 */
	@Override
	public void alter(final String dbName,final String table,final int type,final String map, final String successKey,final String failKey) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = new JSONObject();
					result.put("successKey", successKey);
					result.put("failKey", failKey);
					// type is passed through unchecked to SQLiteUtils.alter.
					SQLiteUtils.alter(nativeWebView.getContext(),dbName,table,type,map,result);
					nativeWebView.post(new Runnable() {
						@Override
						public void run() {
							nativeWebView.loadUrl("javascript:commonCallback(" + result.toString() + ");");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 关闭数据库
	 * 
	 * @param path
	 * @return
	 */
	@Override
	public String closeDataBase(String path) {
		// Closes by path, while the other database calls take a name, and returns SQLiteUtils'
		// string directly.
		return SQLiteUtils.closeDataBase(path);
	}
	/**
	 * 下载应用
	 * 
	 * @param url
	 * @param apkName
	 * @param successKey
	 * @param failKey
	 * @return
	 */
	@Override
	public boolean downloadApp(String url, String apkName,String successKey, String failKey) {
		// The APK is saved directly under DOWNLOAD_PATH. A name such as "../x.apk" resolves
		// outside it and is refused before any download thread starts.
		String saveFilePath = FileUtils.DOWNLOAD_PATH + "/"+apkName;
		if (!isWithin(FileUtils.DOWNLOAD_PATH, saveFilePath)) {
			return false;
		}
		// DownloadMainThread gets its own JSCommonCallback bound to the view and starts at once.
		// Its outcome reaches the page through that callback, not through this method's return
		// value.
		DownloadMainThread download = new DownloadMainThread(url, saveFilePath,successKey,failKey,new JSCommonCallback(nativeWebView));
		download.start();
		return false;
	}
	
	/**
	 * 解压应用
	 * 
	 * @param unZipName
	 * @param savePath
	 * @param successKey
	 * @param failKey
	 */
	@Override
	public void unZipApp(String unZipName, String savePath, String successKey, String failKey) {
		// The archive must lie under DOWNLOAD_PATH. A rejected name returns with no callback at
		// all.
		String zipFilePath = FileUtils.DOWNLOAD_PATH +"/"+unZipName;
		if (!isWithin(FileUtils.DOWNLOAD_PATH, zipFilePath)) {
			return;
		}
		UnZip ziper=new UnZip();
		try {
			// upZipFile is called on the calling thread and is handed a JSCommonCallback for its
			// reply.
			ziper.upZipFile(zipFilePath, savePath,successKey,failKey,new JSCommonCallback(nativeWebView));
		} catch (ZipException e) {
			// ZipException is caught before IOException because it is a subclass. Both branches
			// send a failure reply with the exception text.
			e.printStackTrace();
			new JSCommonCallback(nativeWebView).callbac(successKey, failKey, false, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			new JSCommonCallback(nativeWebView).callbac(successKey, failKey, false, e.toString());
		}
	}
	
	/**
	 * Reply contract carrying both callback keys, a success flag and a message string.
	 */
	public interface IJSCommonCallback {
		void callbac(final String successKey, final String failedKey,final boolean isSuccess, final String msg);
	}
	
	/**
	 * 获取端口集合回调接口
	 */
	public interface IConnecterListJSCallback {
		/**
		 * Same contract as IJSCommonCallback, but with a JSON array payload;
		 * ConnecterListJSCallback implements it.
		 */
		void callbac(final String successKey, final String failedKey,final boolean isSuccess, final JSONArray result);
	}
}
