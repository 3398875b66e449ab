/*
 * Holds one static Context set by init; getContext returns null until init has been called.
 */
package com.privetec.walletapp.utils;

import android.content.Context;

/**
 * 保存Application的Context，供不带Context参数的工具类使用
 */
public class Utils {

    private static Context sContext;

    /**
     * 在Application的onCreate中调用
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
