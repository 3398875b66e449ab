/*
 * Detail of one bill. type is a string code and gatheringType an int code, each with its values
 * listed beside the field, while amount and fee are kept as strings.
 */
package com.privetec.walletapp.base.been;

/**
 * 账单详情
 */
public class BillDetailBeen {
    //金额
    private String amount;
    //手续费
    private String fee;
    private String createTime;
    //支付方式（01微信，02支付宝，03QQ）
    private String type;
    //收款方式（1收款码，2扫一扫）
    private int gatheringType;
    private String merchantName;
    //订单号
    private String orderIdPt;

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public int getGatheringType() {
        return gatheringType;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderIdPt() {
        return orderIdPt;
    }
}
