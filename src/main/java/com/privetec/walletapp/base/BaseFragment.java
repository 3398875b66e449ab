/*
 * Base class for MVP fragments. onCreateView inflates the layout, reads the saved phone and login
 * state, creates the presenter, then calls findViewById, setListener and initData on the new root.
 * The presenter may be null for fragments that make no requests, and it is detached in
 * onDestroyView so that its requests stop along with the view.
 */
package com.privetec.walletapp.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetec.walletapp.api.ConstantFactory;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment 基类：加载布局、登录手机号和登录状态、Presenter（可以为空），然后 findViewById、setListener、initData
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    protected View rootView;
    protected Context context;
    protected String mPhone;
    protected boolean isLogin;
    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentViewLayoutId(), container, false);
        context = getActivity();
        mPhone = SPUtils.getInstance().getString(ConstantFactory.LOGIN_PHONE);
        // The login state is read each time the view is created, not when it changes later.
        isLogin = SaveLoginState.getLoginState(context);
        presenter = createPresenter();
        findViewById(rootView);
        setListener();
        initData();
        return rootView;
    }

    protected abstract P createPresenter();

    protected abstract int getContentViewLayoutId();

    public void findViewById(View view) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public void start() {
    }

    /**
     * This only works after onCreateView has set rootView.
     */
    public View findViewByIdJ(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is needed because createPresenter may return null.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
