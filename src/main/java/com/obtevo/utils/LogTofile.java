package com.obtevo.utils;

import android.content.Context;
import android.util.Log;

import com.syvovio.bigdata.mllife.common.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写入文件(应用目录 log/log_yyyyMMdd.txt), 便于排查问题
 */
public class LogTofile {

    public static synchronized void writeLog_new(String tag, String text) {
        Context context = MyApp.getIntance();
        if (context == null) {
            return;
        }
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "log");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        File file = new File(dir, "log_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".txt");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + tag + ": " + text + "\n");
        } catch (Exception e) {
            Log.e("LogTofile", "写日志失败", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
