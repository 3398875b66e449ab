/*
 * Requests the detail of a single bill and gives the view a BillDetailBeen built from the reply.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.BillDetailBeen;
import com.privetec.walletapp.views.BillDetailView;

/**
 * 账单详情的处理
 */
public class BillDetailPresenter extends BasePresenter<BillDetailView> {

    public BillDetailPresenter(BillDetailView baseView) {

        super(baseView);
    }

    /**
     * Fetches one bill's detail from a merchant id and a bill number, both passed through
     * unchanged.
     */
    public void billDetails(int merchantId, String BillNo) {
        addDisposable(apiServer.billDetail(merchantId, BillNo), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                   Object data = baseModel.getData();
                  // The data field is converted to JSON and read back as BillDetailBeen, which is
                  // how this code turns an untyped payload into a typed bean. Any field the JSON
                  // lacks keeps its Java default value.
                  String toJson = new Gson().toJson(data);
                  BillDetailBeen billDetailBeen = new Gson().fromJson(toJson, BillDetailBeen.class);
                   baseView.setData(billDetailBeen);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
