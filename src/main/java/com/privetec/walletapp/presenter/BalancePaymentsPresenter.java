/*
 * Fetches one page of balance transactions for a merchant and pushes the parsed list to the view,
 * reporting failure through onFail.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.TransacTion;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.views.BalancePaymentsView;

import java.util.List;

/**
 * 余额收支的处理类
 */
public class BalancePaymentsPresenter extends BasePresenter<BalancePaymentsView> {

    public BalancePaymentsPresenter(BalancePaymentsView baseView) {

        super(baseView);
    }

    /**
     * Requests one page of balance transactions; merchant id and page go straight to the server.
     */
    public void trantios(int merchantId, int page) {

        addDisposable(apiServer.transacTions(merchantId, page), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                      Object data = baseModel.getData();
                           Gson gson = new Gson();
                           // The payload is re-serialized and parsed with a TypeToken because
                           // List<TransacTion> loses its element type at runtime; a plain
                           // List.class would yield generic maps instead of TransacTion objects.
                           String toJson = gson.toJson(data);
                           List<TransacTion> lists = gson.fromJson(toJson, new TypeToken<List<TransacTion>>() {
                           }.getType());
                           // Debug log of the parsed list; it does not affect what the view
                           // receives.
                           LogUtils.e("list222","list22"+lists);
                           // onSuccess is signalled before the list is handed over, so the view
                           // enters its success state first. There is no empty-string or
                           // empty-list branch here, so an empty page goes to setDataList as is.
                           baseView.onSuccess();
                           baseView.setDataList(lists);

            }

            @Override
            public void onError(String msg) {
                 baseView.onFail();
            }
        });

    }
}
