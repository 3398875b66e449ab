/*
 * Requests statistics for a phone, a time status and a bill time, and gives the parsed
 * DataStatisBean to the view.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.DataStatisBean;
import com.privetec.walletapp.views.DataStatisticsView;

/**
 * 数据统计发起网络请求
 */
public class DataStatisticsPresenter extends BasePresenter<DataStatisticsView> {

    public DataStatisticsPresenter(DataStatisticsView baseView) {

        super(baseView);
    }

    /**
     * Phone, time status and bill time go to the analysis endpoint unchanged; the reply is parsed as
     * DataStatisBean.
     */
    public void dataStatis(String phone, int timeStatus, String billTime) {
        addDisposable(apiServer.dataAnalyse(phone, timeStatus, billTime), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                     Object data = baseModel.getData();
                     // Gson re-serializes the data field and reads it back as DataStatisBean.
                     // HomeFragmentPresenter.dataStatis makes the same request with the same
                     // parsing, so a change to the reply format must be made in both places.
                     String toJson = new Gson().toJson(data);
                     DataStatisBean dataStatisBean = new Gson().fromJson(toJson, DataStatisBean.class);
                     baseView.setData(dataStatisBean);
            }

            @Override
            public void onError(String msg) {

            }
        });

    }
}
