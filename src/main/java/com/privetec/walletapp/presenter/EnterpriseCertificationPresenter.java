/*
 * Ties an EnterpriseCertificationView to BasePresenter; it declares no request methods, only the
 * constructor that passes the view up.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.EnterpriseCertificationView;

public class EnterpriseCertificationPresenter extends BasePresenter<EnterpriseCertificationView> {

    public EnterpriseCertificationPresenter(EnterpriseCertificationView baseView) {

        super(baseView);
    }
}
