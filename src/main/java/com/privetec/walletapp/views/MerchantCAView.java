/*
 * Extends BaseView with a callback taking an AuthStatus and a no-argument success callback.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.AuthStatus;

public interface MerchantCAView extends BaseView {
    void setData(AuthStatus data);

    void onSuccess();
}
