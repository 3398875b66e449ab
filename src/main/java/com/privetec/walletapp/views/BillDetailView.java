/*
 * Extends BaseView with a single callback that delivers a BillDetailBeen to the view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.BillDetailBeen;

public interface BillDetailView extends BaseView {
    void setData(BillDetailBeen data);
}
