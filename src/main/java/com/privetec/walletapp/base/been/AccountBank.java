/*
 * Account balance and the settlement bank card, with all four values kept as strings in the form
 * the reply gives them.
 */
package com.privetec.walletapp.base.been;

/**
 * 账户余额和结算银行卡
 */
public class AccountBank {
    //账户余额
    private String balance;
    //开户银行
    private String bankName;
    //银行卡号
    private String bankcard;
    //持卡人
    private String username;

    public String getBalance() {
        return balance;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getUsername() {
        return username;
    }
}
