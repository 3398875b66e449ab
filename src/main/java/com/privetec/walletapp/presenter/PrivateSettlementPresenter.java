/*
 * Ties a PrivateSettlementView to BasePresenter; only the constructor is defined, and it passes
 * the view up.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.PrivateSettlementView;

public class PrivateSettlementPresenter extends BasePresenter<PrivateSettlementView> {

    public PrivateSettlementPresenter(PrivateSettlementView baseView) {

        super(baseView);
    }
}
