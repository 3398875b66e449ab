/*
 * Binds the real-name authentication layout to its presenter; the success callback is empty, so
 * the screen itself does nothing when the presenter reports success.
 */
package com.privetec.walletapp.activities;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.RealnameAuthenPresenter;
import com.privetec.walletapp.views.RealnameAuthenView;

public class RealnameAuthenActivity extends BaseActivity<RealnameAuthenPresenter> implements RealnameAuthenView {

    @Override
    protected RealnameAuthenPresenter createPresenter() {
        return new RealnameAuthenPresenter(this);
    }

    @Override
    public void onRealnameSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname_authen;
    }
}
