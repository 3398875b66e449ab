/*
 * Base class for MVP pages. onCreate reads the saved login phone, sets the layout, creates the
 * presenter and registers the activity with ActivityCollectorUtil, then calls initView,
 * setListener and initData in that order. Subclasses find views in initView, attach listeners in
 * setListener and start requests in initData, by which time the presenter already exists. The
 * loading dialog is created lazily and driven by BaseObserver through showLoading and hideLoading.
 * onDestroy removes the activity from the collector and detaches the presenter.
 */
package com.privetec.walletapp.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.privetec.walletapp.activities.LoginActivity;
import com.privetec.walletapp.api.ConstantFactory;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.SPUtils;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity 基类：布局、Presenter、登录手机号、加载框，创建后依次 initView、setListener、initData
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    private static final String TAG = "BaseActivity";
    protected P presenter;
    protected Context context;
    protected String mPhone;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The phone is read once at creation, so a later login change is not reflected until the
        // activity is created again.
        mPhone = SPUtils.getInstance().getString(ConstantFactory.LOGIN_PHONE);
        // The layout is set before initView so that findViewById calls there find the views.
        setContentView(getLayoutId());
        presenter = createPresenter();
        // 登录页是退出登录后的落点，不登记，finishAllActivity 不会关掉它
        if (!(this instanceof LoginActivity)) {
            ActivityCollectorUtil.addActivity(this);
        }
        initView();
        setListener();
        initData();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    public void initView() {
    }

    public void setListener() {
    }

    public void initData() {
    }

    public void showLoadingDialog() {
        // The dialog is created on first use and reused afterwards, and it is not cancelable, so
        // the user can't dismiss it while it is showing.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        // This check keeps the same dialog from being shown twice when several requests start
        // together.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 创建（不显示）一个弹框，宽高为屏幕的比例
     */
    public Dialog dialognew(Context context, View view, int style, float widthRatio, float heightRatio, boolean cancelable) {
        Dialog dialog = new Dialog(context, style);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sizes are fractions of the whole screen, not of the parent: on a 1080-pixel-wide screen
        // a widthRatio of 0.8 gives (int) 864.0, which is 864 pixels.
        lp.width = (int) (dm.widthPixels * widthRatio);
        lp.height = (int) (dm.heightPixels * heightRatio);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 提示由各页面自己弹出
     */
    @Override
    public void showError(String msg) {
        // The loading dialog is hidden so that a failed request doesn't leave it showing; the
        // message itself is only logged here.
        dismissLoadingDialog();
        LogUtils.e(TAG, "showError: " + msg);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        LogUtils.e(TAG, "onErrorCode: " + model.getCode() + " " + model.getMsg());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to both PermissionsManager and EasyPermissions, so a request made through
        // either one gets its callback.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing an activity that was never added, such as LoginActivity, leaves the list
        // unchanged.
        ActivityCollectorUtil.removeActivity(this);
        dismissLoadingDialog();
        if (presenter != null) {
            // Detaching disposes every request the presenter started, so no callback reaches this
            // destroyed activity.
            presenter.detachView();
        }
    }
}
