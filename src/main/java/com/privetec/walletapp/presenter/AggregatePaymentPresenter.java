package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.VerifyCodeBeen;
import com.privetec.walletapp.views.AggregatePaymentView;

/**
 * Presenter for the aggregate payment screen; fetches verification code data for one merchant.
 */
public class AggregatePaymentPresenter extends BasePresenter<AggregatePaymentView> {

    public AggregatePaymentPresenter(AggregatePaymentView baseView) {

        super(baseView);
    }

    public void verifycod(int merchantId) {
        addDisposable(apiServer.verifyCodeAdd(merchantId), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                   // An empty string means no record and is not parsed; anything else is read as
                   // VerifyCodeBeen and passed to the view.
                   Object data = baseModel.getData();
                   if ("".equals(data)){
                       return;
                   }
                  String toJson = new Gson().toJson(data);
                  VerifyCodeBeen verifyCodeBeen = new Gson().fromJson(toJson, VerifyCodeBeen.class);
                  baseView.setData(verifyCodeBeen);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
