/*
 * Extends BaseView with a single no-argument onSuccess callback for the implementing view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface EnterpriseCertificationView extends BaseView {
    void onSuccess();
}
