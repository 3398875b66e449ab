/*
 * Extends BaseView with one no-argument callback, onMeFragementSuccess, for the implementing view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface MeFrgmentView extends BaseView {
    void onMeFragementSuccess();
}
