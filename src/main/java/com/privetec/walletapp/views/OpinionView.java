/*
 * Adds no methods, so an implementing view has only what BaseView declares.
 */
package com.privetec.walletapp.views;

import com.privetec.walletapp.base.BaseView;

public interface OpinionView extends BaseView {
}
