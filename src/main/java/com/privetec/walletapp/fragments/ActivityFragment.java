/*
 * Shows the fragment_activity layout with no presenter and leaves every view callback (error code,
 * loading, error message) empty, so nothing on this tab reacts to requests.
 */
package com.privetec.walletapp.fragments;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BasePresenter;

/**
 * Describe: 活动的Fragment
 */
public class ActivityFragment<TowFragmentPresenter> extends BaseFragment {


    /**
     * No presenter is built for this tab; null is returned.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }
}
