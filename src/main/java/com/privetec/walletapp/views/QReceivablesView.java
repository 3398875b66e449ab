/*
 * Extends BaseView with a no-argument success callback and one that delivers a MerchantQR.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.MerchantQR;

public interface QReceivablesView extends BaseView {
    void onSuccess();

    void setData(MerchantQR data);
}
