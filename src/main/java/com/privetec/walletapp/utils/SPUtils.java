/*
 * Reads and writes strings and ints in the private preferences file sp_utils. The file is fetched
 * on every call through the Application context held by Utils, so Utils.init must have run first.
 * Writes use apply, which commits in the background without blocking the caller.
 */
package com.privetec.walletapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，使用自己的文件保存登录信息和商户信息
 */
public class SPUtils {

    /**
     * Public so SaveLoginState opens the same file.
     */
    public static final String SP_NAME = "sp_utils";

    private static SPUtils sInstance;

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils();
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        return Utils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回""
     */
    public String getString(String key) {
        return getSp().getString(key, "");
    }

    /**
     * 没有保存过时返回0（未认证）
     */
    public int getInt(String key) {
        return getSp().getInt(key, 0);
    }
}
