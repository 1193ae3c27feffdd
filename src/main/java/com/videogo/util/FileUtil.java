/*
 * File helpers: a non-empty check, a media scan request that makes a saved file show in the
 * gallery, and a stream copy. copyFile opens both files, copies through an 8 KB buffer and closes
 * both streams in every case, returning false on I/O errors instead of throwing.
 */
package com.videogo.util;

import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AppConfig;

/**
 * 文件工具.
 */
public class FileUtil {

    /** 文件存在且不为空 */
    public static boolean isNotEmptyFile(String path) {
        // File.length is 0 for a missing file, so missing and empty files both give false.
        return path != null && new File(path).length() > 0;
    }

    /** 通知媒体扫描, 使文件在相册中可见 */
    public static void scanMediaFile(String path) {
        if (path != null) {
            // Uses the application context from AppConfig and passes no MIME type and no
            // completion callback.
            MediaScannerConnection.scanFile(AppConfig.getInstance().getContext(), new String[] {path}, null, null);
        }
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads until read returns -1; neither stream is closed here, because the caller owns
        // both.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
