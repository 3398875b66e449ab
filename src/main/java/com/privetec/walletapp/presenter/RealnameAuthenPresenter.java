/*
 * Passes a BaseView to BasePresenter and adds no requests or state of its own.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.BaseView;

public class RealnameAuthenPresenter extends BasePresenter {

    public RealnameAuthenPresenter(BaseView baseView) {
        super(baseView);
    }
}
