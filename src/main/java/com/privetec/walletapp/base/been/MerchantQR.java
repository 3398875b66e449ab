/*
 * Collection order reply: a result string and its signature, exposed here only through getters.
 */
package com.privetec.walletapp.base.been;

/**
 * 收款订单（result 用私钥解密后是含 url 的 json）
 */
public class MerchantQR {
    private String result;
    private String signature;

    public String getResult() {
        return result;
    }

    public String getSignature() {
        return signature;
    }
}
