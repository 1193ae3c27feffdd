/*
 * Scales a picture down to a thumbnail at most 160 pixels wide, can stamp an icon at its center,
 * and writes the result to a JPEG file.
 */
package com.videogo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具.
 */
public class BitmapUtils {
    /** 缩略图宽度 */
    private static final int THUMBNAIL_WIDTH = 160;

    /**
     * 把 width x height 的图片缩为缩略图存到 path, resId 不为 0 时把该图标画在中间.
     */
    public static void saveThumbnail(Bitmap bitmap, int width, int height, String path, Resources res, int resId) throws IOException {
        // Pictures narrower than 160 keep their width; a 1920x1080 picture gets width 160.
        int thumbWidth = Math.min(width, THUMBNAIL_WIDTH);
        // The height keeps the aspect ratio through integer division and is at least 1, so
        // 1080*160/1920 gives 90; width must not be 0.
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, thumbWidth, Math.max(1, height * thumbWidth / width), true);
        if (res != null && resId != 0) {
            Bitmap icon = BitmapFactory.decodeResource(res, resId);
            if (icon != null) {
                // A Canvas can only draw on a mutable bitmap, so the thumbnail is copied as
                // mutable ARGB_8888 first.
                thumbnail = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(thumbnail).drawBitmap(icon, (thumbnail.getWidth() - icon.getWidth()) / 2f,
                        (thumbnail.getHeight() - icon.getHeight()) / 2f, null);
            }
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed in finally even when compress throws.
            out.close();
        }
    }
}
