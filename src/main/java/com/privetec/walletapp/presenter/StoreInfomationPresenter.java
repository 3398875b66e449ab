/*
 * Connects a StoreInfomationView to BasePresenter and defines no requests or state of its own.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.StoreInfomationView;

public class StoreInfomationPresenter extends BasePresenter<StoreInfomationView> {


    public StoreInfomationPresenter(StoreInfomationView baseView) {
        super(baseView);
    }
}
