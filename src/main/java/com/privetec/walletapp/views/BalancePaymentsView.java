/*
 * Extends BaseView with no-argument success and failure callbacks, plus one that delivers a list
 * of TransacTion items.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.TransacTion;

import java.util.List;

public interface BalancePaymentsView extends BaseView {
    void onSuccess();

    void setDataList(List<TransacTion> data);

    void onFail();
}
