/*
 * Binds a HeadAmendView to BasePresenter; the class adds nothing beyond the constructor.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.HeadAmendView;

public class HeadAmendPresentment extends BasePresenter<HeadAmendView> {

    public HeadAmendPresentment(HeadAmendView baseView) {

        super(baseView);
    }
}
