package com.syvovio.topmobi.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件读写: 页面文件目录 LOCAL_FILE_PATH(首次使用时设为应用 files 目录), 下载目录 DOWNLOAD_PATH
 */
public class FileUtils {

	public static String LOCAL_FILE_PATH = "";
	public static String DOWNLOAD_PATH = getSDPath() + "/download";

	private static FileUtils instance;

	public static synchronized FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	/**
	 * 后台读取文件, 结果在主线程交给 callback: msg.obj 为 {msg, result}, 失败时 result 为 ""
	 */
	public void readFile(final String fileName, final Handler.Callback callback) {
		TaskExecutor.executeTask(new Runnable() {
			@Override
			public void run() {
				final JSONObject obj = new JSONObject();
				try {
					File file = new File(fileName);
					if (!file.exists()) {
						obj.put("msg", "文件不存在");
						obj.put("result", "");
					} else {
						InputStream in = new FileInputStream(file);
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						try {
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) > 0) {
								out.write(buf, 0, n);
							}
						} finally {
							in.close();
						}
						obj.put("msg", "success");
						obj.put("result", out.toString("UTF-8"));
					}
				} catch (Exception e) {
					try {
						obj.put("msg", String.valueOf(e.getMessage()));
						obj.put("result", "");
					} catch (JSONException ignored) {
					}
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.obj = obj;
						callback.handleMessage(msg);
					}
				});
			}
		});
	}

	/** 覆盖写入(UTF-8) */
	public boolean writeFile(String filePath, String content) {
		Writer writer = null;
		try {
			File file = new File(filePath);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(content == null ? "" : content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public boolean deleteFile(String filePath) {
		File file = new File(filePath);
		return file.exists() && file.delete();
	}

	/** uri 对应的本地文件路径, 文件不存在时返回 null */
	public static String isFileExists(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getPath();
		} else if ("content".equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			path = uri.toString();
		}
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		return path;
	}

	/** 保存为 JPEG, 返回文件路径, 失败返回 "" */
	public static String savePicture(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return "";
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return "";
		}
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/** 外部存储根目录, 没有时为 "" */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
