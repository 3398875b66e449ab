/*
 * Binds an OpinionView to BasePresenter and declares no requests of its own.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.OpinionView;

public class OpinionPresenter extends BasePresenter<OpinionView> {

    public OpinionPresenter(OpinionView baseView) {

        super(baseView);
    }
}
