/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory too. getTotalCacheSize sums file sizes recursively through
 * getFolderSize and turns the byte count into a short label through getFormatSize and format.
 * clearAllCache walks the same two directories with deleteDir.
 */
package com.privetec.walletapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 计算和清除应用缓存（内部缓存目录和外部缓存目录）
 */
public class CleanDataUtils {

    /**
     * 缓存大小，如 1.25MB
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    private static void deleteDir(File dir) {
        // Children are deleted depth-first because File.delete fails on a directory that still has
        // entries; a null listing ends the call without deleting anything.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        // listFiles returns null for a plain file, whose length is then its size; an empty
        // directory sums to 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * Each unit divides by 1024: 1,310,720 bytes gives 1280 KB, then 1.25 MB, so "1.25MB";
     * anything under 1024 bytes reads "0K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
