/*
 * Extends BaseView with two no-argument callbacks, onSettingSuccess and outLoginSuccess.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface SettingView extends BaseView {
    void onSettingSuccess();

    void outLoginSuccess();
}
