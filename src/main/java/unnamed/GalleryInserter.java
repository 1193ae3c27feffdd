/*
 * Registers a saved picture or an mp4 video with MediaStore so it shows in the system gallery, and
 * returns the new content Uri, or null when the insert fails. Below API 29 the row points at the
 * existing file path. From API 29 MediaStore places the entry under Movies or Pictures, and the
 * file's bytes are copied into it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.videogo.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把文件加入手机的媒体库, 使其出现在系统相册中.
 */
public class GalleryInserter {
    private final Context mContext;

    public GalleryInserter(Context context) {
        mContext = context;
    }

    /** type: 文件格式, "mp4" 为视频, 其他为图片 */
    public Uri insert(String path, String type) {
        boolean video = "mp4".equals(type);
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Any type other than "mp4" becomes image/<type>, so "jpg" gives "image/jpg" and "png"
        // gives "image/png".
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/" + type);
        boolean scoped = Build.VERSION.SDK_INT >= 29;
        if (scoped) {
            // RELATIVE_PATH exists only from API 29; older versions are given the absolute path
            // through DATA instead.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Android 10 起媒体库自己保存文件, 把内容写入
        if (uri != null && scoped) {
            try {
                InputStream in = new FileInputStream(file);
                OutputStream out = resolver.openOutputStream(uri);
                try {
                    // A failed copy is only printed to the log; the Uri is still returned.
                    FileUtil.copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }
}
