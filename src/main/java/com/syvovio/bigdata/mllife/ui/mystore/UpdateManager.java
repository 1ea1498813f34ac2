package com.syvovio.bigdata.mllife.ui.mystore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：显示更新说明，下载新版本 apk (显示进度)，下载完成后调用系统安装
 * isUpdate 为 1 时为强制更新，不能取消
 */
public class UpdateManager {

	private Context mContext;

	/** apk 下载地址 */
	private String apkUrl;

	/** 下载保存的文件 */
	private String saveFileName;

	private ProgressDialog downloadDialog;

	private boolean interceptFlag = false;

	private boolean forceUpdate = false;

	private DismissCallback mDismissCallback;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * 更新提示框关闭(不更新)时回调
	 */
	public interface DismissCallback {
		void callback();
	}

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		// 应用自己的缓存目录 (FileProvider 的 update_paths 交给安装程序)
		File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		this.saveFileName = cache + "/update/mllife_update.apk";
	}

	public void setmDismissCallback(DismissCallback mDismissCallback) {
		this.mDismissCallback = mDismissCallback;
	}

	/**
	 * 显示更新提示
	 * @param updateMsg 更新说明
	 * @param version 新版本号
	 * @param isUpdate 1 = 强制更新
	 */
	public void checkUpdateInfo(String updateMsg, String version, int isUpdate) {
		forceUpdate = isUpdate == 1;
		showNoticeDialog(updateMsg, version);
	}

	private void showNoticeDialog(String updateMsg, String version) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + (version == null ? "" : version));
		builder.setMessage(updateMsg == null ? "" : updateMsg.replace("\\n", "\n"));
		builder.setCancelable(!forceUpdate);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		if (!forceUpdate) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					notifyDismiss();
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					notifyDismiss();
				}
			});
		}
		builder.show();
	}

	private void notifyDismiss() {
		if (mDismissCallback != null) {
			mDismissCallback.callback();
		}
	}

	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("正在下载新版本");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		downloadDialog.setCancelable(false);
		if (!forceUpdate) {
			downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					interceptFlag = true;
					dialog.dismiss();
					notifyDismiss();
				}
			});
		}
		downloadDialog.show();
		new Thread(downApkRunnable).start();
	}

	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(apkUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(saveFileName);
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				byte[] buf = new byte[4096];
				try {
					int numread;
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						count += numread;
						fos.write(buf, 0, numread);
						if (length > 0) {
							final int progress = (int) (((long) count * 100) / length);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									downloadDialog.setProgress(progress);
								}
							});
						}
					}
				} finally {
					fos.close();
					is.close();
				}
				if (!interceptFlag) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
							installApk();
						}
					});
				}
			} catch (final Exception e) {
				e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (downloadDialog != null && downloadDialog.isShowing()) {
							downloadDialog.dismiss();
						}
						Toast.makeText(mContext, "新版本下载失败", Toast.LENGTH_SHORT).show();
						if (!forceUpdate) {
							notifyDismiss();
						}
					}
				});
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * 安装下载好的 apk
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Android 7 起 file:// 不能交给别的应用, 由 FileProvider 给出 content:// 地址
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile)
				: Uri.fromFile(apkfile);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
