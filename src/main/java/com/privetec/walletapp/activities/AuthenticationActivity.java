/*
 * Real-name verification screen. It sets the title, closes on the back arrow, and routes presenter
 * errors through showError. There the token-expiry message logs the user out, and any other
 * message appears in a prompt dialog. The presenter's success callback takes no action.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.AuthenticationPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.AuthenticationView;

public class AuthenticationActivity extends BaseActivity<AuthenticationPresenter> implements AuthenticationView, View.OnClickListener {
    private ImageView mImageback;
    private TextView mTextView;


    @Override
    protected AuthenticationPresenter createPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageback = findViewById(R.id.factory_back);
        mTextView = findViewById(R.id.fatory_center_title);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageback.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The title is set in initData, after initView has found the title view.
        mTextView.setText("实名认证");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    public void onAuthencationSuccess() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.factory_back:
                finish();
                break;
            default:
                break;

        }
    }


    @Override
    public void showError(String error) {
        super.showError(error);
        // Token expiry is recognised only by exact equality with the server's message text.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this,
                    1,
                    0,
                    null,
                    "token已过期，请重新登录",
                    "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // The order matters: the saved login state is cleared, the login
                            // screen is started, and then all activities tracked by
                            // ActivityCollectorUtil and this one are finished, leaving only the
                            // login screen.
                            SaveLoginState.isnoLogin(AuthenticationActivity.this);
                            Intent intentToGuide = new Intent(AuthenticationActivity.this, LoginActivity.class);
                            AuthenticationActivity.this.startActivity(intentToGuide);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null,
                    null);
        } else {
            // Any other error is shown in a type 2 prompt with no listener.
            DialogUtil.promptDialog(this, 2, error, null);
        }
    }
}
