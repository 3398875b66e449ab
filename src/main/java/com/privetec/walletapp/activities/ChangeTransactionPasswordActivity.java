/*
 * A form for changing the merchant's password, with old, new and repeat fields. The button starts
 * disabled, and each field gets a ButtonEnabledListener built over the button and all three
 * fields. On click, both passwords must be 6 to 16 characters and the repeat must equal the new
 * one. Old and new are then hashed with MD5Utils.md5Password and sent with the stored merchant id
 * to the presenter's makePasswords. Success goes to onChangeSuccess and failures to showError.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.ChangeTranPasswordPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.ChangeTranPasswordView;

public class ChangeTransactionPasswordActivity extends BaseActivity<ChangeTranPasswordPresenter> implements ChangeTranPasswordView, View.OnClickListener {
    private ImageView mImageBack;
    private TextView mTexttitle;
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mAginNewPassword;
    private Button mButton;

    @Override
    protected ChangeTranPasswordPresenter createPresenter() {
        return new ChangeTranPasswordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_transaction_password;
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTexttitle = findViewById(R.id.fatory_center_title);
        mOldPassword = findViewById(R.id.ledt_input_pas_old);
        mNewPassword = findViewById(R.id.ledt_input_pas_new);
        mAginNewPassword = findViewById(R.id.ledt_input_pas_new_agant);
        mButton = findViewById(R.id.change_password_btn);
    }

    @Override
    public void initData() {
        super.initData();
        mTexttitle.setText("修改登录密码");

    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // The button starts disabled; the listeners below are the only code here that can change
        // that.
        mButton.setEnabled(false);
        // 监听输入框，控制按钮是否可用
        mOldPassword.addTextChangedListener(new ButtonEnabledListener(mButton, mOldPassword,mNewPassword,  mAginNewPassword));
        mNewPassword.addTextChangedListener(new ButtonEnabledListener(mButton, mOldPassword, mNewPassword, mAginNewPassword));
        mAginNewPassword.addTextChangedListener(new ButtonEnabledListener(mButton,mOldPassword, mNewPassword, mAginNewPassword));
    }

    @Override
    public void onChangeSuccess() {
        // After success this activity only finishes itself and opens LoginActivity, unlike the
        // token-expired path, which finishes every collected activity.
        Toast.makeText(ChangeTransactionPasswordActivity.this,"密码修改成功，请重新登录",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(ChangeTransactionPasswordActivity.this,LoginActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.change_password_btn:
                final String oldPassword = mOldPassword.getText().toString();
                final String newPassword = mNewPassword.getText().toString();
                String aginPassword = mAginNewPassword.getText().toString();
                //判断旧密码
                if (oldPassword.length() < 6 || oldPassword.length() > 16) {
                    setPromptDialog("请输入6到12位数字和字母组合");
                    return;
                }
                if (newPassword.length() < 6 || newPassword.length() > 16) {
                    setPromptDialog("请输入6到12位数字和字母组合");
                    return;
                }
                //两次登录密码是否一样
                if (!newPassword.equals(aginPassword)) {
                    setPromptDialog("两次密码不一样");
                    return;
                } else {
                    //调用修改密码接口
                    String merchantid = SPUtils.getInstance().getString("merchant_id");
                    int merchantidInt = Integer.parseInt(merchantid);
                    // Only the two hashes reach the presenter; the plain passwords stay in this
                    // method.
                    String oldPasswordMd5 = MD5Utils.md5Password(oldPassword);
                    String newPasswordMd5 = MD5Utils.md5Password(newPassword);
                    presenter.makePasswords(merchantidInt,oldPasswordMd5,newPasswordMd5);
                }
                break;
         }
    }

    //提示窗口
    private void setPromptDialog(String promptMessage) {
       // Shared helper that shows the validation messages above in a prompt dialog.
       DialogUtil.promptDialog(ChangeTransactionPasswordActivity.this, 2, promptMessage, null);
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // The token-expired message gets a dialog whose confirm clears the login state, opens
        // LoginActivity and finishes every collected activity. Any other message is shown in a
        // prompt dialog.
        if (message.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(ChangeTransactionPasswordActivity.this, 1, 0, null, "token已过期，请重新登录"
                    , "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(ChangeTransactionPasswordActivity.this);
                            Intent intent = new Intent(ChangeTransactionPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(ChangeTransactionPasswordActivity.this, 2, message, null);
        }
    }
}
