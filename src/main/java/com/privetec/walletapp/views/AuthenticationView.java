/*
 * Extends BaseView with one no-argument callback, onAuthencationSuccess, for the implementing
 * view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface AuthenticationView extends BaseView {
    void onAuthencationSuccess();
}
