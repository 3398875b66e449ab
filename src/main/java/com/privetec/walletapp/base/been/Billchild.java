/*
 * One bill entry inside a day group; amount is a double here, and type is a string code with its
 * values listed beside the field.
 */
package com.privetec.walletapp.base.been;

/**
 * 账单：一笔
 */
public class Billchild {
    //订单号
    private String orderIdPt;
    private String time;
    //金额
    private double amount;
    //支付方式（1微信，2支付宝，3QQ）
    private String type;

    public String getOrderIdPt() {
        return orderIdPt;
    }

    public String getTime() {
        return time;
    }

    public double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
