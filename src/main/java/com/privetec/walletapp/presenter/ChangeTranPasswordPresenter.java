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
     * Changes the password for the given type using the confirmation and new value; the reply body
     * is not read.
     */
    public void makePasswords(int type, String comfir, String newPwd) {
        addDisposable(apiServer.makePassword(type, comfir, newPwd), new BaseObserver<BaseModel>(baseView) {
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
