package com.syvovio.topmobi.upgrade;

import com.syvovio.topmobi.intf.io.ChNativeIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压 zip 到目录(不允许条目写到目录之外), 结果通过 callback 通知页面
 */
public class UnZip {

	public void upZipFile(String zipFilePath, String folderPath, String successKey, String failKey,
			ChNativeIO.IJSCommonCallback callback) throws ZipException, IOException {
		File folder = new File(folderPath);
		if (!folder.exists() && !folder.mkdirs()) {
			callback.callbac(successKey, failKey, false, "无法创建目录");
			return;
		}
		String base = folder.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFilePath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				if (!out.getCanonicalPath().startsWith(base)) {
					callback.callbac(successKey, failKey, false, "非法文件:" + entry.getName());
					return;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				File parent = out.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
		callback.callbac(successKey, failKey, true, folder.getAbsolutePath());
	}
}
