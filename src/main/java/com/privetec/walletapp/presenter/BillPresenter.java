/*
 * Loads a page of grouped bills for a merchant and either shows them or tells the view there is
 * nothing to show.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.BillGroup;
import com.privetec.walletapp.views.BillView;

import java.util.List;

public class BillPresenter extends BasePresenter<BillView> {

    public BillPresenter(BillView baseView) {

        super(baseView);
    }

    /**
     * Page and merchant id go to listBill unchanged. The view gets noData in two cases: an
     * empty-string payload, or a parsed list with no groups. Otherwise it gets onSuccess followed
     * by setData.
     */
    public void listBills(int merchantId, int page) {
        addDisposable(apiServer.listBill(merchantId, page), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                   Object data = baseModel.getData();
                  if("".equals(data)){
                      baseView.noData();
                  }else {
                      Gson gson = new Gson();
                      String toJson = gson.toJson(data);
                      List<BillGroup> lists = gson.fromJson(toJson, new TypeToken<List<BillGroup>>() {
                      }.getType());
                      // The return stops onSuccess and setData from running for an empty page; for
                      // example, a JSON [] parses to a list of size 0 and ends here.
                      if (lists.size() == 0) {
                          baseView.noData();
                          return;
                      }
                      baseView.onSuccess();
                      baseView.setData(lists);
                  }

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
