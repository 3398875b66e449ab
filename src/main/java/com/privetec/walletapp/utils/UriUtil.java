/*
 * Turns an image Uri into a file path. A file Uri gives its path directly, and any other scheme is
 * copied through the ContentResolver into a new IMG_<millis>.jpg in the internal cache directory,
 * whose path is returned. imgUriToPath only delegates.
 */
package com.privetec.walletapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把拍照、相册或FileProvider返回的Uri转成可以直接读取的文件路径
 */
public class UriUtil {

    /**
     * file://直接取路径，content://（相册、FileProvider等）把内容复制到缓存目录的文件中
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // These copies stay in the cache directory until CleanDataUtils.clearAllCache empties it.
        File file = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and each pass writes only the len bytes actually
            // read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /**
     * 相册选择的图片Uri转路径
     */
    public static String imgUriToPath(Context context, Uri uri) {
        return getImageAbsolutePath(context, uri);
    }
}
