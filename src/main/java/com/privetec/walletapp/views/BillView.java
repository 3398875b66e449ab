/*
 * Extends BaseView with callbacks for a list of BillGroup items, for noData, and for success.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.BillGroup;

import java.util.List;

public interface BillView extends BaseView {
    void setData(List<BillGroup> data);

    void noData();

    void onSuccess();
}
