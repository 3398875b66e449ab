/*
 * Extends BaseView with one no-argument callback, onRealnameSuccess, for the implementing view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface RealnameAuthenView extends BaseView {
    void onRealnameSuccess();
}
