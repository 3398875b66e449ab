/*
 * Extends BaseView with no-argument login success and failure callbacks, plus one that delivers a
 * Loginbeen.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.Loginbeen;

public interface LoginView extends BaseView {
    void onLoginSuccess();

    void setData(Loginbeen data);

    void onLoginFail();
}
