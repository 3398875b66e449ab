/*
 * Extends BaseView with callbacks for a list of MessageListOne items, for list success, and for
 * noData.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.MessageListOne;

import java.util.List;

public interface MessageFragmentView extends BaseView {
    void onListSuccess();

    void setDataList(List<MessageListOne> data);

    void noData();
}
