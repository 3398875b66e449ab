/*
 * Sends the content of a scanned code with its signature to the server and shows the merchant data
 * that comes back.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.MerchantQR;
import com.privetec.walletapp.views.CaptureView;

/**
 * 扫码界面的处理
 */
public class CapturePresenter extends BasePresenter<CaptureView> {

    public CapturePresenter(CaptureView baseView) {

        super(baseView);
    }

    /**
     * Sends scanned code content with its signature and reads the reply as MerchantQR.
     */
    public void Scaning(String scaning, String signature) {
        addDisposable(apiServer.scaning(scaning, signature), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                  Object data = baseModel.getData();
                  // The reply is turned into a MerchantQR by a Gson round trip and passed straight
                  // to setData. No check is made on its content here, so any interpretation of the
                  // merchant data happens in the view.
                  String toJson = new Gson().toJson(data);
                  MerchantQR merchantQR = new Gson().fromJson(toJson, MerchantQR.class);
                  baseView.setData(merchantQR);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
