/*
 * Holds the URL that AggregatePaymentActivity encodes into its QR image.
 */
package com.privetec.walletapp.base.been;

/**
 * 聚合收款码
 */
public class VerifyCodeBeen {
    //收款码地址
    private String url;

    public String getUrl() {
        return url;
    }
}
