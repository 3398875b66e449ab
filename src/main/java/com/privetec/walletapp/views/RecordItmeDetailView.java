/*
 * Extends BaseView with a no-argument success callback and setDaTa, which delivers a
 * RecordDetailBeen.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.RecordDetailBeen;

public interface RecordItmeDetailView extends BaseView {
    void onSuccess();

    void setDaTa(RecordDetailBeen data);
}
