/*
 * Connects a WXActivityView to BasePresenter, and the class keeps no state and sends no requests.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.WXActivityView;

public class WXActivityPresenter extends BasePresenter<WXActivityView> {


    public WXActivityPresenter(WXActivityView baseView) {
        super(baseView);
    }
    public void pay() {
    }

}
