/*
 * Submits public settlement details for a phone and tells the view when the server accepts them.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.PublicSettlementView;

public class PublicSettlementPresenter extends BasePresenter<PublicSettlementView> {

    public PublicSettlementPresenter(PublicSettlementView baseView) {

        super(baseView);
    }

    public void publicSettle(String phone,String type,String bankcard,String name,String bankName,String  branchBank,String openCity) {
        // The seven strings go to settPublic in the same order they arrive. The reply body is not
        // read, and any success triggers onSuccess.
        addDisposable(apiServer.settPublic(phone,type,bankcard,name,bankName,branchBank,openCity),new BaseObserver<BaseModel>(baseView) {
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
