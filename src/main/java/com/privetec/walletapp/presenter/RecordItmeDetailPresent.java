/*
 * Fetches one settlement record for a phone and a settlement time, turns the untyped response data
 * into a RecordDetailBeen and pushes it to the view through setDaTa. This presenter does nothing
 * with failures, since its onError is empty.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.RecordDetailBeen;
import com.privetec.walletapp.views.RecordItmeDetailView;

public class RecordItmeDetailPresent extends BasePresenter<RecordItmeDetailView> {


    public RecordItmeDetailPresent(RecordItmeDetailView baseView) {
        super(baseView);

    }
    /**
     * Loads one settlement record by its time and hands it to the view as a RecordDetailBeen.
     */
    public void settleMentDetail(String phone, String settlementTime) {

        // Both arguments go unchanged to settlementDetail, and the observer is bound to this
        // presenter's view.
        addDisposable(this.apiServer.settlementDetail(phone, settlementTime), new BaseObserver(this.baseView) {
            public void onSuccess(Object o) {
                // The response is cast to BaseModel, so a response of any other type throws
                // ClassCastException here.
                Object data = ((BaseModel) o).getData();
                // 先转成 JSON 字符串，再解析为目标类型
                String toJson = new Gson().toJson(data);
                // Gson fills RecordDetailBeen by field name from the re-serialised data, and it
                // ignores keys that match no field.
                RecordDetailBeen recordDetailBeen= new Gson().fromJson(toJson, RecordDetailBeen.class);
                RecordItmeDetailPresent.this.baseView.setDaTa(recordDetailBeen);
            }

            public void onError(String msg) {
            }
        });

    }
}
