/*
 * Keeps a boolean login flag in the same preferences file as SPUtils; reading it gives false when
 * it was never set.
 */
package com.privetec.walletapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录状态，和SPUtils共用一个文件
 */
public class SaveLoginState {

    private static final String KEY_LOGIN = "is_login";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SPUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 登录成功，保存登录状态
     */
    public static void isLogin(Context context) {
        getSp(context).edit().putBoolean(KEY_LOGIN, true).apply();
    }

    /**
     * 退出登录，清空sp中的登录状态和登录信息（token、商户信息、密钥）
     */
    public static void isnoLogin(Context context) {
        // clear removes every key in the shared file, including everything stored through SPUtils,
        // not only the login flag.
        getSp(context).edit().clear().apply();
    }

    /**
     * 是否已登录
     */
    public static boolean getLoginState(Context context) {
        return getSp(context).getBoolean(KEY_LOGIN, false);
    }
}
