/*
 * Tests whether a string consists only of ASCII digits.
 */
package com.privetec.walletapp.utils;

/**
 * 判断字符串是否为纯数字
 */
public class NumerIsString {

    /**
     * 全部由数字组成时返回true，空字符串返回false
     */
    public static boolean isNumeric(String str) {
        // matches requires the whole string to fit; a null argument throws.
        return str.matches("[0-9]+");
    }
}
