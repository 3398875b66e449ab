/*
 * Binds an AuthenticationView to BasePresenter and adds no requests of its own; only the
 * constructor is defined.
 */
package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.AuthenticationView;

/**
 * 进入商户认证界面的处理
 */
public class AuthenticationPresenter extends BasePresenter<AuthenticationView> {

    public AuthenticationPresenter(AuthenticationView baseView) {

        super(baseView);
    }
}
