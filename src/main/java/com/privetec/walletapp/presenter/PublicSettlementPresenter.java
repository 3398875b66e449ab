package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.PublicSettlementView;

public class PublicSettlementPresenter extends BasePresenter<PublicSettlementView> {

    public PublicSettlementPresenter(PublicSettlementView baseView) {

        super(baseView);
    }

    /**
     * Submits the public settlement account fields in this order; only success is reported and
     * errors are ignored.
     */
    public void publicSettle(String username,String PublicSettle,String BankName,String BankAddress,String DoorMan,String  Phone,String openAccountStation) {
        addDisposable(apiServer.settPublic(username,PublicSettle,BankName,BankAddress,DoorMan,Phone,openAccountStation),new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                 baseView.onSuccess();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
