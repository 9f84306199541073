/*
 * Keeps at most one crash log in the app's private files folder: writeLog replaces it, and
 * readLogClear returns it and deletes it.
 */
package com.kf.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The saved crash log, a file in the app's files folder, shown once by the next splash.
 */
public class LogText {
    private static final String FILE_NAME = "kf_crash.log";

    /**
     * Returns the saved log and deletes it, or "" when there is none.
     */
    public static String readLogClear(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            // Copies in chunks of 4096 bytes until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error is only printed; the bytes read so far are still returned, and the file
            // is deleted either way.
            e.printStackTrace();
        }
        file.delete();
        // Bytes are decoded with the platform default charset, matching log.getBytes() in
        // writeLog.
        return out.toString();
    }

    public static void writeLog(Context context, String log) {
        // FileOutputStream truncates an existing file, so each crash replaces the previous log.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), FILE_NAME))) {
            out.write(log.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
