/*
 * Extends BaseView with one no-argument callback, onChangeSuccess, for the implementing view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface ChangeTranPasswordView extends BaseView {
    void onChangeSuccess();
}
