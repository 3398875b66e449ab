/*
 * Binds a MeFrgmentView to BasePresenter; the class adds only the constructor.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.MeFrgmentView;

public class MeFragmentPresenter extends BasePresenter<MeFrgmentView> {

    public MeFragmentPresenter(MeFrgmentView baseView) {

        super(baseView);
    }
}
