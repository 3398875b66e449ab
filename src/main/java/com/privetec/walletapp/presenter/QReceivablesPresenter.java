package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.MerchantQR;
import com.privetec.walletapp.views.QReceivablesView;

public class QReceivablesPresenter extends BasePresenter<QReceivablesView> {


    public QReceivablesPresenter(QReceivablesView baseView) {
        super(baseView);
    }

    /**
     * Loads the merchant QR data for encrypted data and a signature, and passes it to the view as a
     * MerchantQR.
     */
    public void merchantQR(String encryptedData, String signature) {
        addDisposable(this.apiServer.merchant(encryptedData, signature), new BaseObserver(this.baseView) {
            public void onSuccess(Object o) {
                // getData() is typed as Object, so the payload is turned back into JSON before it
                // is parsed into the target class.
                Object data = ((BaseModel) o).getData();
                // 先转成 JSON 字符串，再解析为目标类型
                String toJson = new Gson().toJson(data);
                // Gson maps fields by name, so any field missing from the payload keeps its
                // default value.
                MerchantQR merchantQR= new Gson().fromJson(toJson, MerchantQR.class);
                QReceivablesPresenter.this.baseView.setData(merchantQR);
            }

            public void onError(String msg) {
            }
        });
    }


}
