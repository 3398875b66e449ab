/*
 * Wraps one settlement total amount, kept as a String.
 */
package com.privetec.walletapp.base.been;

public class SettlementRecordChild {
    private String settlementTotalMoney;

    public SettlementRecordChild() {
    }

    /**
     * The amount is stored as given, with no parsing or checks.
     */
    public SettlementRecordChild(String settlementTotalMoney) {
        this.settlementTotalMoney = settlementTotalMoney;
    }

    public String getSettlementTotalMoney() {
        return settlementTotalMoney;
    }

    public void setSettlementTotalMoney(String settlementTotalMoney) {
        this.settlementTotalMoney = settlementTotalMoney;
    }
}
