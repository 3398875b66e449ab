package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.ChangeTranPasswordView;

public class ChangeTranPasswordPresenter extends BasePresenter<ChangeTranPasswordView> {

    public ChangeTranPasswordPresenter(ChangeTranPasswordView baseView) {

        super(baseView);
    }

    /**
     * Changes the password for the given merchant using the old and new value; the reply body
     * is not read.
     */
    public void makePasswords(int merchantId, String oldPassword, String newPwd) {
        addDisposable(apiServer.makePassword(merchantId, oldPassword, newPwd), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                 // Only the fact that the request succeeded is reported to the view.
                 baseView.onChangeSuccess();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
