/*
 * Extends BaseView with a callback taking a DataStatisBean and a no-argument success callback.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.DataStatisBean;

public interface DataStatisticsView extends BaseView {
    void setData(DataStatisBean data);
    void onSuccess();
}
