/*
 * Extends BaseView with a single callback that delivers a MerchantQR to the view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.MerchantQR;

public interface CaptureView extends BaseView {
    void setData(MerchantQR data);
}
