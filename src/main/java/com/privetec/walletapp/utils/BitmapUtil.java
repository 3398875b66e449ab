/*
 * Image helpers: getSmallBitmap decodes a file at reduced size, rotaingImageView returns a rotated
 * copy, and compressImage combines the first with JPEG output written under the cache directory.
 */
package com.privetec.walletapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：缩略图、旋转、压缩
 */
public class BitmapUtil {

    /**
     * 根据路径获得按reqWidth、reqHeight缩小的图片，用于显示
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image size into outWidth and outHeight without allocating
        // pixels, and the second pass decodes with the computed sample size; decodeFile returns
        // null when the file can't be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
            int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
            // The smaller of the two rounded ratios is used, so neither side shrinks much below
            // its request: a 3000x4000 image asked for 480x800 gives round(6.25)=6 and
            // round(5.0)=5, so 5.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * 旋转图片，不修改原文件
     *
     * @param angle 顺时针旋转的度数
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap, String path) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Passing true for the filter smooths the result, and a 90-degree turn of a 480x800 bitmap
        // gives 800x480; the source bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 图片压缩，适当压缩图片，减少内存占用，提高上传速度
     *
     * @return 压缩后的文件路径（缓存目录下，和原图同名）
     */
    public static String compressImage(String filePath) {
        // Decodes with a sample size aimed at 480x800 before compressing.
        Bitmap bitmap = getSmallBitmap(filePath, 480, 800);
        File dir = new File(Utils.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        // The source file name is kept, so compressing two files with the same name writes to the
        // same cache file.
        File file = new File(dir, new File(filePath).getName());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG output at quality 40 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
            out.close();
        } catch (IOException e) {
            // On failure the path is still returned, and the file may then be missing or
            // incomplete.
            e.printStackTrace();
        }
        return file.getPath();
    }
}
