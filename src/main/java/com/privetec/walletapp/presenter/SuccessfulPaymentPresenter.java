/*
 * Queries an order's status by order id, merchant id, gathering type, order type and coin type. It
 * then tells the view either successNodata or setData with a parsed OrderStatus.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.OrderStatus;
import com.privetec.walletapp.views.SuccessfulPaymentView;

public class SuccessfulPaymentPresenter extends BasePresenter<SuccessfulPaymentView> {


    public SuccessfulPaymentPresenter(SuccessfulPaymentView baseView) {
        super(baseView);
    }

    /**
     * Sends the order and merchant ids to query its status, then reports either an empty result or
     * an OrderStatus to the view.
     */
    public  void OrderStatus(String orderId,Number merchantId, Number gatheringType, Number orderType,String coinType) {
        // All five arguments go unchanged to orderStatus, and the Number parameters accept any
        // boxed numeric type.
        addDisposable(apiServer.orderStatus(orderId,merchantId,gatheringType,orderType,coinType), new BaseObserver(baseView) {
            @Override
            public void onSuccess(Object o) {
                Object data = ((BaseModel) o).getData();
                // An empty-string payload goes to successNodata before parsing, because Gson
                // cannot read a JSON string as an OrderStatus object.
                if ("".equals(data)) {
                    baseView.successNodata();
                } else {

                    // 先转成 JSON 字符串，再解析为目标类型
                    String toJson = new Gson().toJson(data);
                    OrderStatus orderStatus = new Gson().fromJson(toJson, OrderStatus.class);
                    baseView.setData(orderStatus);
                }

            }
            @Override
            public void onError(String errorMsg) {

            }
        });

    }

}
