/*
 * Loads the bank account tied to a phone number and tells the view either that none exists or what
 * it is.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.AccountBank;
import com.privetec.walletapp.views.AccountBalanceView;

/**
 * 账户余额的处理
 */
public class AccountBalancePresenter extends BasePresenter<AccountBalanceView> {

    public AccountBalancePresenter(AccountBalanceView baseView) {

        super(baseView);
    }

    /**
     * Loads the bank account held for one phone number.
     */
    public void accountBank(String phone) {
        addDisposable(apiServer.merchantaccount(phone), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                       Object data = baseModel.getData();
                        // When getData returns an empty string, that is the no-account case:
                        // setDataNo is called and nothing is parsed, so setData only ever receives
                        // a parsed AccountBank.
                        if("".equals(data)){
                            baseView.setDataNo();
                        }else {
                            // A Gson round trip converts the untyped payload into AccountBank. A
                            // new Gson is built for each step, and no instance is kept between
                            // calls.
                            String toJson = new Gson().toJson(data);
                            AccountBank accountBank = new Gson().fromJson(toJson, AccountBank.class);
                            baseView.setData(accountBank);
                        }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
