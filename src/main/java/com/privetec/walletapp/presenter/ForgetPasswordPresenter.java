/*
 * Drives the forgotten-password flow. sendSMS asks for a code for a phone, and forgetPassword
 * submits the phone, the new password and that code. Each success is reported through its own view
 * callback, and only the reset reports server errors to the view.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.ForgetPasswordView;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {

    public ForgetPasswordPresenter(ForgetPasswordView baseView) {

        super(baseView);
    }

    public void sendSMS(String phone) {
        addDisposable(apiServer.smsSend(phone), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                   // The reply body is not read; any successful response counts as the code having
                   // been sent.
                   baseView.sendSMSSuccess();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Resets the password from the phone, the new password and the SMS code.
     */
    public void forgetPassword(String phone, String newPassword, String verifyCode) {
        addDisposable(apiServer.forgetPassword(phone, newPassword, verifyCode), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onForgetSuccess();
            }

            @Override
            public void onError(String msg) {
                // The server message is passed to the view unchanged.
                baseView.showError(msg);
            }
        });
    }
}
