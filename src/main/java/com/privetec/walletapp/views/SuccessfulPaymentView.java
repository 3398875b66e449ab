/*
 * Extends BaseView with a callback taking an OrderStatus and a no-argument successNodata callback.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.OrderStatus;

public interface SuccessfulPaymentView extends BaseView {
    void setData(OrderStatus data);

    void successNodata();
}
