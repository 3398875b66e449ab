/*
 * Masks a card number for display.
 */
package com.privetec.walletapp.utils;

/**
 * 字符串处理
 */
public class StringUtil {

    /**
     * 银行卡号只显示后四位，其余用*代替
     */
    public static String setBlurryBankNumber2(String bankNumber) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bankNumber.length() - 4; i++) {
            sb.append('*');
        }
        // A 10-character input yields six stars plus the last four; an input shorter than four
        // characters makes substring throw.
        return sb.append(bankNumber.substring(bankNumber.length() - 4)).toString();
    }
}
