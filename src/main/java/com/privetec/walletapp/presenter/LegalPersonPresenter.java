/*
 * Binds a LegalPersonView to BasePresenter; no request methods are declared here.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.LegalPersonView;

public class LegalPersonPresenter extends BasePresenter<LegalPersonView> {

    public LegalPersonPresenter(LegalPersonView baseView) {

        super(baseView);
    }
}
