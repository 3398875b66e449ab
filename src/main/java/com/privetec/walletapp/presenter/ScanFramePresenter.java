/*
 * Passes a ScanFrameView to BasePresenter, and the presenter issues no requests and keeps no
 * state.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.ScanFrameView;

public class ScanFramePresenter extends BasePresenter<ScanFrameView> {

    public ScanFramePresenter(ScanFrameView baseView) {
        super(baseView);


    }


}
