/*
 * Rounds amounts half-up to two decimals, then prints them either with thousands separators or as
 * a plain string.
 */
package com.privetec.walletapp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化，四舍五入保留两位小数
 */
public class MoneyFormatUtil {

    /**
     * 千分位加两位小数，如 1,234.50
     */
    public static String format(double money) {
        return new DecimalFormat("#,##0.00").format(round(money));
    }

    /**
     * 两位小数，如 1234.50
     */
    public static String format2(double money) {
        return round(money).toPlainString();
    }

    private static BigDecimal round(double money) {
        // String.valueOf gives the shortest decimal form, so 2.675 rounds to 2.68 instead of the
        // 2.67 the double's exact binary value would give.
        return new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP);
    }
}
