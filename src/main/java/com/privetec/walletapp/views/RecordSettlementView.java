/*
 * Extends BaseView with callbacks for a list of SettlementRecordGruop items, for success, and for
 * noData.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.SettlementRecordGruop;

import java.util.List;

public interface RecordSettlementView extends BaseView {
    void setData(List<SettlementRecordGruop> data);

    void onSuccess();

    void noData();
}
