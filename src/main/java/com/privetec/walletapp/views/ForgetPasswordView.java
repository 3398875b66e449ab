/*
 * Extends BaseView with two no-argument callbacks, sendSMSSuccess and onForgetSuccess.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface ForgetPasswordView extends BaseView {
    void sendSMSSuccess();

    void onForgetSuccess();
}
