/*
 * Extends BaseView with a callback taking a VerifyCodeBeen and a no-argument success callback.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.VerifyCodeBeen;

public interface AggregatePaymentView extends BaseView {

    void setData(VerifyCodeBeen data);

    void onSuccess();
}
