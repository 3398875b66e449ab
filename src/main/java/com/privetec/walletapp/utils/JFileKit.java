/*
 * Returns a path in an external-storage directory, which is created if absent, named by the
 * current milliseconds plus the suffix, such as "<millis>.jpg"; the file itself is not created.
 */
package com.privetec.walletapp.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class JFileKit {

    /**
     * 在外部存储的dirName目录下生成一个以当前时间命名的新文件（用于保存拍照的图片）
     *
     * @param dirName 目录名
     * @param suffix  后缀，如".jpg"
     */
    public static File productFilePath(String dirName, String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }
}
