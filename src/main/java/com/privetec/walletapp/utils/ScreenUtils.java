/*
 * Reads pixel sizes from the context's resources: screen width and height from the display
 * metrics, and the status bar height from the system dimen resource.
 */
package com.privetec.walletapp.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenUtils {

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which gives a height of 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
