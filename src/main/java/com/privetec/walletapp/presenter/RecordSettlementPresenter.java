/*
 * Loads one page of settlement records for a phone and gives the view either a typed
 * List<SettlementRecordGruop> or a no-data signal. The response data makes a Gson round trip,
 * which turns the untyped tree into typed group objects. An empty-string payload and an empty
 * parsed list both end in noData, so setData only ever receives at least one group.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.SettlementRecordGruop;
import com.privetec.walletapp.views.RecordSettlementView;

import java.util.List;

public class RecordSettlementPresenter extends BasePresenter<RecordSettlementView> {


    public RecordSettlementPresenter(RecordSettlementView baseView) {
        super(baseView);
    }

    /**
     * page and size go straight to settlementRecord, and no paging state is kept, so the caller
     * decides which page comes next.
     */
    public void settlementRecordS(String phone, int page, int size) {

          addDisposable(apiServer.settlementRecord(phone,page,size), new BaseObserver(this.baseView) {
            public void onSuccess(Object o) {
                Object data = ((BaseModel) o).getData();
                // This check runs before parsing because an empty JSON string cannot be read as a
                // JSON array.
                if ("".equals(data)) {
                    baseView.noData();
                } else {
//                  将json字符串转成自己需要的格式
                    String toJson = new Gson().toJson(data);
                    //TypeToken构造函数是protected，don't call it directly.
                    List<SettlementRecordGruop> lst = new Gson().fromJson(toJson, new TypeToken<List<SettlementRecordGruop>>() {}.getType());
                    if (lst.size() == 0) {
                        baseView.noData();
                    } else {
                        RecordSettlementPresenter.this.baseView.setData(lst);

                    }
                }

            }

            public void onError(String errorMsg) {
            }
        });
    }
}
