/*
 * Statistics totals as received from the reply: trading amount, count, fee and the amount actually
 * credited; none of them is computed here.
 */
package com.privetec.walletapp.base.been;

/**
 * 数据统计
 */
public class DataStatisBean {
    //交易总额
    private double totalAmount;
    //交易笔数
    private int count;
    //手续费
    private double totalFee;
    //实际到账
    private double actualFee;

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getCount() {
        return count;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getActualFee() {
        return actualFee;
    }
}
