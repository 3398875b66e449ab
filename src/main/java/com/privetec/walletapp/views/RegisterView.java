/*
 * Extends BaseView with two no-argument callbacks, onRegisterSuccess and sendSMSSuccess.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface RegisterView extends BaseView {
    void onRegisterSuccess();

    void sendSMSSuccess();
}
