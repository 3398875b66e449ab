/*
 * Login reply carrying the phone, token, certification state, merchant id, merchant number and
 * merchant name. merchantId is an int, the same type that AggregatePaymentActivity passes after
 * parsing the stored merchant_id.
 */
package com.privetec.walletapp.base.been;

/**
 * 登录
 */
public class Loginbeen {
    private String phone;
    private String token;
    //认证状态
    private int isExamine;
    //商家id
    private int merchantId;
    //商户号
    private String merchantNo;
    //商户名称
    private String merchantName;

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public int getIsExamine() {
        return isExamine;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
