/*
 * Fetches the merchant authentication status for a phone and passes it to the view, or shows the
 * server message on failure.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.AuthStatus;
import com.privetec.walletapp.views.MerchantCAView;

/**
 * 商家认证的处理
 */
public class MerchantCAPresenter extends BasePresenter<MerchantCAView> {

    public MerchantCAPresenter(MerchantCAView baseView) {

        super(baseView);
    }

    public  void authStatus(final String phone){
        addDisposable(apiServer.authStatus(phone),new BaseObserver<BaseModel>(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                  Object data = baseModel.getData();
                  // The payload is converted to AuthStatus by a Gson round trip. setData runs
                  // before onSuccess, so the view already has the status when it is told the
                  // request succeeded.
                  String toJson = new Gson().toJson(data);
                  AuthStatus authStatus = new Gson().fromJson(toJson,AuthStatus.class);
                  baseView.setData(authStatus);
                  baseView.onSuccess();
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
