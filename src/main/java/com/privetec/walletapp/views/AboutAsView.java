/*
 * Extends BaseView with a single callback that delivers a VersionBeen to the view.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;
import com.privetec.walletapp.base.been.VersionBeen;

public interface AboutAsView extends BaseView {
    void setData(VersionBeen data);
}
