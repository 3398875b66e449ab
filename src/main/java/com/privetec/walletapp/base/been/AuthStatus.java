/*
 * Holds four nullable integer status codes, one each for enterprise, legal person, settlement and
 * store checks, set either all at once through the constructor or one at a time through the
 * setters.
 */
package com.privetec.walletapp.base.been;

/**
 * 认证状态
 */
public class AuthStatus {
    /**
     * The fields are boxed Integer rather than int, so a status never set stays null; callers that
     * unbox one into an int get a NullPointerException.
     */
    private Integer enterpriseStatus;
    private Integer legalPersonStatus;
    private Integer settlementStatus;
    private Integer storeStatus;

    public AuthStatus() {
    }

    /**
     * Arguments go in the same order as the fields.
     */
    public AuthStatus(Integer enterpriseStatus, Integer legalPersonStatus, Integer settlementStatus, Integer storeStatus) {
        this.enterpriseStatus = enterpriseStatus;
        this.legalPersonStatus = legalPersonStatus;
        this.settlementStatus = settlementStatus;
        this.storeStatus = storeStatus;
    }

    public Integer getEnterpriseStatus() {
        return enterpriseStatus;
    }

    public void setEnterpriseStatus(Integer enterpriseStatus) {
        this.enterpriseStatus = enterpriseStatus;
    }

    public Integer getLegalPersonStatus() {
        return legalPersonStatus;
    }

    public void setLegalPersonStatus(Integer legalPersonStatus) {
        this.legalPersonStatus = legalPersonStatus;
    }

    public Integer getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(Integer settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public Integer getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(Integer storeStatus) {
        this.storeStatus = storeStatus;
    }
}
