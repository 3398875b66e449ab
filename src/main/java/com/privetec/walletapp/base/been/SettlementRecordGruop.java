package com.privetec.walletapp.base.been;

/**
 * Pairs a settlement time string with one SettlementRecordChild that holds that entry's total
 * amount.
 */
public class SettlementRecordGruop{
    private String settlementTime;
    private SettlementRecordChild content;

    public SettlementRecordGruop() {
    }

    /**
     * The child object is stored by reference, so later changes to it are seen through getContent.
     */
    public SettlementRecordGruop(String settlementTime, SettlementRecordChild content) {
        this.settlementTime = settlementTime;
        this.content = content;
    }

    public String getSettlementTime() {
        return settlementTime;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    /**
     * Null when the object was built with the no-arg constructor and setContent was never called.
     */
    public SettlementRecordChild getContent() {
        return content;
    }

    public void setContent(SettlementRecordChild content) {
        this.content = content;
    }
}
