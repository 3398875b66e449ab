/*
 * Holds one settlement record's money, number, fee, status and time. The commented keys above use
 * sp_ names that differ from these field names, so any mapping between the two has to be done
 * outside this class.
 */
package com.privetec.walletapp.base.been;

/**
 * recordDetail's been
 */
public class RecordDetailBeen {
//
//     * sp_num : 结算流水号
//                 "sp_amount" : 到账金额
//                 "sp_fee" : 手续费
//                 "sp_time": 结算时间
//                 "sp_type": 结算状态
    private String settlementMoney;
    private String settlementNo;
    private String settlementFee;
    /**
     * The status is a primitive int and starts at 0 when the no-arg constructor is used, while the
     * money and fee are kept as Strings.
     */
    private int settlementStatus;
    private String settlementTime;

    public RecordDetailBeen() {
    }

    /**
     * Parameter order is money, number, fee, status, time; money, number and fee are all Strings,
     * so a mix-up among them compiles.
     */
    public RecordDetailBeen(String settlementMoney, String settlementNo, String settlementFee, int settlementStatus, String settlementTime) {
        this.settlementMoney = settlementMoney;
        this.settlementNo = settlementNo;
        this.settlementFee = settlementFee;
        this.settlementStatus = settlementStatus;
        this.settlementTime = settlementTime;
    }

    /**
     * Returned as text exactly as stored, with no formatting or parsing.
     */
    public String getSettlementMoney() {
        return settlementMoney;
    }

    public void setSettlementMoney(String settlementMoney) {
        this.settlementMoney = settlementMoney;
    }

    public String getSettlementNo() {
        return settlementNo;
    }

    public void setSettlementNo(String settlementNo) {
        this.settlementNo = settlementNo;
    }

    public String getSettlementFee() {
        return settlementFee;
    }

    public void setSettlementFee(String settlementFee) {
        this.settlementFee = settlementFee;
    }

    public int getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(int settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }
}
