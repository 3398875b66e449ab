/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice.
 * The submit button starts disabled, and each of the four fields carries its own
 * ButtonEnabledListener over all four fields, so any edit rechecks the whole form. The code button
 * checks the phone number and asks the presenter to send an SMS; sendSMSSuccess then restarts the
 * countdown. Submitting checks the fields in a fixed order, hashes the password with MD5Utils and
 * hands phone, hash and code to the presenter, and onForgetSuccess offers the way to login.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.ForgetPasswordPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.NumerIsString;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.TimeUtil;
import com.privetec.walletapp.views.ForgetPasswordView;
import com.privetec.walletapp.widget.TextViewCountDownView;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordPresenter> implements ForgetPasswordView, View.OnClickListener {
    private TextView mTextTitle;
    private EditText mEditTextPhone, mEditTextSms, mEditTextPassword, mEditTextPasswordAgin;
    private TextViewCountDownView tcdvSms;
    private Button mForgetButton;

    /**
     * Countdown length handed to startCountDown on every successful SMS send.
     */
    private long mTimeRemaining = 60000;

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        super.initView();
        mTextTitle = findViewById(R.id.fatory_center_title);
        mEditTextPhone = findViewById(R.id.ledt_input_phone);
        mEditTextSms = findViewById(R.id.ledt_sms);
        mEditTextPassword = findViewById(R.id.ledt_input_pas);
        mEditTextPasswordAgin = findViewById(R.id.ledt_input_pas_agin);
        mForgetButton = findViewById(R.id.forget_button);
        tcdvSms = findViewById(R.id.tcdv_sms);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("找回密码");
        mEditTextPhone.setHint("请输入手机号");
        mEditTextPassword.setHint("请输入新密码");
        mEditTextPasswordAgin.setHint("请再次输入新密码");
    }

    @Override
    public void setListener() {
        super.setListener();
        mForgetButton.setOnClickListener(this);
        tcdvSms.setOnClickListener(this);

        //当输入框的值都不为空时，按钮可以点击，否则不能点击
        mForgetButton.setEnabled(false);
        // Each field needs its own listener because only the edited field fires, and each listener
        // is given all four fields.
        mEditTextPhone.addTextChangedListener(new ButtonEnabledListener(mForgetButton,
                new EditText[]{mEditTextPhone, mEditTextSms, mEditTextPassword, mEditTextPasswordAgin}));
        mEditTextSms.addTextChangedListener(new ButtonEnabledListener(mForgetButton,
                new EditText[]{mEditTextPhone, mEditTextSms, mEditTextPassword, mEditTextPasswordAgin}));
        mEditTextPassword.addTextChangedListener(new ButtonEnabledListener(mForgetButton,
                new EditText[]{mEditTextPhone, mEditTextSms, mEditTextPassword, mEditTextPasswordAgin}));
        mEditTextPasswordAgin.addTextChangedListener(new ButtonEnabledListener(mForgetButton,
                new EditText[]{mEditTextPhone, mEditTextSms, mEditTextPassword, mEditTextPasswordAgin}));
    }

    @Override
    public void onForgetSuccess() {
        // Confirming opens LoginActivity and closes this screen; the cancel button is given a null
        // listener.
        DialogUtil.customDialog(this, 2, 0,
                null, "修改密码成功，去登录", "确定", new DialogUtil.OnClickYesListener() {
                    @Override
                    public void onClickYes() {
                        Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, "取消", null);
    }

    @Override
    public void sendSMSSuccess() {
        // The countdown state is written under the down_timer_register key first, and
        // cancelCountDown stops any running countdown so the new one starts from the full length.
        TimeUtil.setCountdownTimerState(this, "down_timer_register", "");
        tcdvSms.cancelCountDown();
        tcdvSms.startCountDown(mTimeRemaining);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.tcdv_sms://发送验证码
                String phone = mEditTextPhone.getText().toString();
                // Only the length of the phone number is checked, which must be 11 characters; its
                // characters are not checked here, so any 11 characters reach sendSMS.
                if (phone == null || "".equals(phone)) {
                    setPromptDialog("手机号不能为空！");
                    return;
                }
                if (phone.length() != 11) {
                    setPromptDialog("请输入正确的手机号！");
                    return;
                }
                presenter.sendSMS(phone);
                break;
            case R.id.forget_button:
                String phoneNumber = mEditTextPhone.getText().toString();
                String smsCode = mEditTextSms.getText().toString();
                String password = mEditTextPassword.getText().toString();
                String passwordAgain = mEditTextPasswordAgin.getText().toString();
                // Checks run in order and stop at the first failure, each with its own prompt:
                // phone empty, phone length, code empty, code length of 6, all-numeric password,
                // empty passwords, password length, then mismatch.
                if ("".equals(phoneNumber)) {
                    setPromptDialog("手机号不能为空！");
                    return;
                }
                if (phoneNumber.length() != 11) {
                    setPromptDialog("请输入正确的手机号！");
                    return;
                }
                if ("".equals(smsCode)) {
                    setPromptDialog("请输入验证码！");
                    return;
                }
                if (smsCode.length() != 6) {
                    setPromptDialog("请输入正确的验证码！");
                    return;
                }
                if (NumerIsString.isNumeric(password)) {
                    setPromptDialog("请输入6到12位的数字和字母组成");
                    return;
                }
                if ("".equals(password) || "".equals(passwordAgain)) {
                    setPromptDialog("新密码不能为空！");
                    return;
                }
                // Lengths from 6 to 16 characters pass; for example, a 5- or 17-character password
                // is rejected here.
                if (password.length() < 6 || password.length() > 16) {
                    setPromptDialog("密码由6到12位的字母和数字组成！");
                    return;
                }
                if (!password.equals(passwordAgain)) {
                    setPromptDialog("两次密码不一致");
                    return;
                }
                // Only the MD5 hash of the new password is sent; the phone number and code go as
                // typed.
                String pass = MD5Utils.md5Password(password);
                presenter.forgetPassword(phoneNumber, pass, smsCode);
                break;
        }
    }

    @Override
    public void showError(String errorInfo) {
        //当token已过期时
        if (errorInfo.equals("token已过期，请重新登录")) {
            // The token-expired text gets a dialog that clears the saved login, opens
            // LoginActivity and closes the tracked activities; any other error gets a plain
            // prompt.
            DialogUtil.customDialog(this, 1, 0,
                    null, "token已过期，请重新登录","确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            //1、清空sp中的登录信息
                            SaveLoginState.isnoLogin(ForgetPasswordActivity.this);
                            //2、移到login页面
                            Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(ForgetPasswordActivity.this, 2, errorInfo, null);
        }

    }

    /**
     * Shows a validation prompt using the same dialog type as non-token errors.
     */
    private void setPromptDialog(String prompt) {
        DialogUtil.promptDialog(ForgetPasswordActivity.this, 2, prompt, null);
    }
}
