package com.calletia.Bt.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The per-order trace file <external storage>/amuletTraction/<orderId>.txt, which the meter
 * screens upload when an order ends.
 */
public class FileUtils {

    private static final String TRACE_DIR = "amuletTraction";

    private static File traceFile(String orderId) {
        return new File(new File(Environment.getExternalStorageDirectory(), TRACE_DIR), orderId + ".txt");
    }

    /** Appends the text to the order's trace file, creating the folder and file when needed. */
    public static synchronized void writefile(Context context, String orderId, String text) {
        File file = traceFile(orderId);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtil.showWLog("FileUtils", "cannot create " + dir);
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            LogUtil.showWLog("FileUtils", "cannot write " + file, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Deletes the order's trace file, if there is one. */
    public static void deleteFile(Context context, String orderId) {
        File file = traceFile(orderId);
        if (file.exists() && !file.delete()) {
            LogUtil.showWLog("FileUtils", "cannot delete " + file);
        }
    }
}
