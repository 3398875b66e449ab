/*
 * Settings screen that shows the cache size, clears the cache, opens the password-change screen
 * and logs out. Logout is confirmed in a dialog and then requested through
 * SettingPresenter.outLogin. On success, outLoginSuccess clears the saved login state, finishes
 * all collected activities and returns to LoginActivity. showError treats the expired-token
 * message the same way and shows any other message as a prompt.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.SettingPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.CleanDataUtils;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.SettingView;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView, View.OnClickListener {
    private TextView mTextviewTitle, tvCacheSize, mPasseordLogin, mTextSignOut;
    private ImageView mBackImageview;
    private LinearLayout mLinearSettingData;
    private TextView mPasswordMake;

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void initView() {
        mBackImageview = findViewById(R.id.factory_back);
        mTextviewTitle = findViewById(R.id.fatory_center_title);
        // Despite its id, this view is the label that shows the total cache size text.
        tvCacheSize = findViewById(R.id.setting_make_password);
        mPasseordLogin = findViewById(R.id.seting_login_password);
        mTextSignOut = findViewById(R.id.login_out_sign_btn);
        mLinearSettingData = findViewById(R.id.setting_liner_data);
    }

    @Override
    public void initData() {
        super.initData();
        mTextviewTitle.setText("设置");
        // Reading the cache size can throw. A failure is only printed, and the label keeps its
        // layout text.
        try {
            String totalCacheSize = CleanDataUtils.getTotalCacheSize(getApplicationContext());
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onSettingSuccess() {

    }

    @Override
    public void setListener() {
        mBackImageview.setOnClickListener(this);
        mPasseordLogin.setOnClickListener(this);
        mTextSignOut.setOnClickListener(this);
        tvCacheSize.setOnClickListener(this);
        // Clearing the cache is triggered by tapping the setting_liner_data row.
        mLinearSettingData.setOnClickListener(this);
    }

    @Override
    public void outLoginSuccess() {
        //用户退出成功后删除SharePreferenc状态
        SaveLoginState.isnoLogin(this);
        // Login state is cleared before LoginActivity starts. finishAllActivity then closes the
        // screens held by ActivityCollectorUtil, and finish closes this one, so pressing back does
        // not return to logged-in screens.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        ActivityCollectorUtil.finishAllActivity();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.seting_login_password:
                // The seting_login_password row opens ChangeTransactionPasswordActivity.
                Intent intent = new Intent(SettingActivity.this, ChangeTransactionPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_out_sign_btn:
                // Logout is requested only after the user picks 是; the 否 button is given no
                // listener.
                DialogUtil.selectDialog(this, 2, null, "是否立即退出", "是", new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onClickYes() {
                        // mPhone is passed as the account to log out, and the result comes back
                        // through outLoginSuccess or showError.
                        presenter.outLogin(mPhone);
                    }
                }, "否", null);
                break;
            case R.id.setting_liner_data:
                try {
                    // After clearing, the size is read again so the label shows the new value. If
                    // either step throws, the success prompt is skipped.
                    CleanDataUtils.clearAllCache(getApplicationContext());
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(getApplicationContext());
                    tvCacheSize.setText(totalCacheSize);
                    setPromptDialog("清除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /*弹出提示对话框*/
    private void setPromptDialog(String promptMessage) {
        DialogUtil.promptDialog(this, 2, promptMessage, null);
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Same expired-token handling as other screens: confirming clears login state, opens
        // LoginActivity and finishes every collected activity and this one. Other messages get a
        // plain prompt.
        if (msg.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener
                    () {
                @Override
                public void onClickYes() {
                    SaveLoginState.isnoLogin(SettingActivity.this);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityCollectorUtil.finishAllActivity();
                    finish();
                }
            }, null, null);
            return;
        }
        DialogUtil.promptDialog(this, 2, msg, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
