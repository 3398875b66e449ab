/*
 * Extends BaseView with one callback passing an AccountBank and one without arguments.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.AccountBank;

public interface AccountBalanceView extends BaseView {
    void setData(AccountBank data);
    void setDataNo();
}
