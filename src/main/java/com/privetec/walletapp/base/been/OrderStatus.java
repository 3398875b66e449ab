/*
 * Holds one order's amount string, creation time string, three numeric codes (gathering type,
 * order type and pay status) and a coin type string. The block comment above shows sample values,
 * such as amountStr 90.00 and codes 4, 4 and 1.
 */
package com.privetec.walletapp.base.been;

/**
 * 订单状态
 */
public class OrderStatus {

    /**
     * amountStr : 90.00
     * createTime :
     * gatheringType : 4
     * orderType : 4
     * payStatus : 1
     * coinType:
     */

    private String amountStr;
    private String createTime;
    /**
     * The codes are declared as Number, so any numeric box type fits; compare them by intValue()
     * rather than equals, because Integer.valueOf(4).equals(4.0) is false even though both mean 4.
     */
    private Number gatheringType;
    private Number orderType;
    private Number payStatus;
    private String coinType;

    public OrderStatus() {
    }

    /**
     * Parameters follow the field order; the three Number codes sit between the String pairs, so
     * swapping two of them still compiles.
     */
    public OrderStatus(String amountStr, String createTime, Number gatheringType, Number orderType, Number payStatus, String coinType) {
        this.amountStr = amountStr;
        this.createTime = createTime;
        this.gatheringType = gatheringType;
        this.orderType = orderType;
        this.payStatus = payStatus;
        this.coinType = coinType;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Number getGatheringType() {
        return gatheringType;
    }

    public void setGatheringType(Number gatheringType) {
        this.gatheringType = gatheringType;
    }

    public Number getOrderType() {
        return orderType;
    }

    public void setOrderType(Number orderType) {
        this.orderType = orderType;
    }

    /**
     * May be null with the no-arg constructor; calling intValue() on it then throws a
     * NullPointerException.
     */
    public Number getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Number payStatus) {
        this.payStatus = payStatus;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }
}
