/*
 * Records the current time in milliseconds, as a string, under the given key in SPUtils, where
 * getString can read it back.
 */
package com.privetec.walletapp.utils;

import android.content.Context;

/**
 * 短信验证码倒计时
 */
public class TimeUtil {

    /**
     * 在key下记录倒计时开始的时间（毫秒）
     *
     * @param state 调用处均为""，不保存
     */
    public static void setCountdownTimerState(Context context, String key, String state) {
        SPUtils.getInstance().put(key, String.valueOf(System.currentTimeMillis()));
    }
}
