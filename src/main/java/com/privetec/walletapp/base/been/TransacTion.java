/*
 * One income or expense line, with orderType 1 or 2 as noted on the field and the amount kept as a
 * string.
 */
package com.privetec.walletapp.base.been;

/**
 * 收支明细
 */
public class TransacTion {
    private String createTime;
    //1收入，2支出
    private int orderType;
    //金额
    private String amount;

    public String getCreateTime() {
        return createTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getAmount() {
        return amount;
    }
}
