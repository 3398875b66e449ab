/*
 * Requests an SMS code for a phone number and submits a registration with phone, password and
 * code. Each success reaches the view as sendSMSSuccess or onRegisterSuccess. The two calls are
 * independent: register does not check that sendSMS ran first, and both error callbacks are empty.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.RegisterView;

public class RegisterPresent extends BasePresenter<RegisterView> {

    public RegisterPresent(RegisterView baseView) {
        super(baseView);
    }

    public void sendSMS(String phone) {
        this.addDisposable(this.apiServer.smsSend(phone), new BaseObserver(this.baseView) {
            public void onSuccess(Object o) {
                RegisterPresent.this.baseView.sendSMSSuccess();
            }

            public void onError(String msg) {
            }
        });
    }

    public void register(String phone, String password, String code) {
        this.addDisposable(this.apiServer.register(phone, password, code), new BaseObserver(this.baseView) {
            public void onSuccess(Object o) {
                RegisterPresent.this.baseView.onRegisterSuccess();
            }

            public void onError(String msg) {
            }
        });
    }


}
