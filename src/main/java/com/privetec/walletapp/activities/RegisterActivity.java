/*
 * Collects a phone number, SMS code and password for sign-up, checks them locally and hands them
 * to RegisterPresent, which answers through the RegisterView callbacks. The SMS button calls
 * presenter.sendSMS after a phone check, and sendSMSSuccess then starts the 60-second countdown on
 * that button. The register button starts disabled, and ButtonEnabledListener instances on all
 * three fields control when it turns on. Clicking it re-checks the fields and the agreement
 * checkbox in a fixed order, then sends the phone, an MD5 digest of the password and the code to
 * presenter.register. Presenter errors arrive in showError and are shown as a prompt dialog.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.RegisterPresent;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.NumerIsString;
import com.privetec.walletapp.utils.TimeUtil;
import com.privetec.walletapp.views.RegisterView;
import com.privetec.walletapp.widget.TextViewCountDownView;

public class RegisterActivity extends BaseActivity<RegisterPresent> implements RegisterView, View.OnClickListener {
    private TextView mTextTitle;
    private ImageView mImageBack;
    private EditText mEditTextPhone, mEditTextSms, mEditTextPassword;
    private Button mRegisterButton;
    private TextViewCountDownView tcdvSms;// 获取验证码
    private TextView mH5TextView;
    private CheckBox mCheckBoxRemember;
    /**
     * Countdown length for the SMS button in milliseconds: 60 * 1000 = 60000, which is 60 seconds.
     */
    private long mTimeRemaining=60*1000;
    private static final String TAG="RegisterActivity:";
    @Override
    protected RegisterPresent createPresenter() {
        return new RegisterPresent(this);
    }
    @Override
    public void initView() {
        super.initView();
        mTextTitle=findViewById(R.id.fatory_center_title);
        mImageBack=findViewById(R.id.factory_back);
        mEditTextPhone=findViewById(R.id.ledt_input_phone);
        mEditTextSms=findViewById(R.id.ledt_sms);
        mEditTextPassword=findViewById(R.id.ledt_input_pas);
        mRegisterButton = findViewById(R.id.forget_button);
        tcdvSms = findViewById(R.id.tcdv_sms);//获取验证码
        mH5TextView = findViewById(R.id.h5_bttn);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        tcdvSms.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);
        //验证是否需要相应的ButtonEnabledListener
        mRegisterButton.setEnabled(false);
        // Each of the three fields gets its own listener, and all of them watch the same three
        // fields, so typing in any field lets ButtonEnabledListener re-evaluate the shared
        // register button.
        mEditTextPhone.addTextChangedListener(new ButtonEnabledListener(mRegisterButton,
                new EditText[]{mEditTextSms, mEditTextPhone, mEditTextPassword}));
        mEditTextSms.addTextChangedListener(new ButtonEnabledListener(mRegisterButton,
                new EditText[]{mEditTextSms, mEditTextPhone, mEditTextPassword}));
        mEditTextPassword.addTextChangedListener(new ButtonEnabledListener(mRegisterButton,
                new EditText[]{mEditTextSms, mEditTextPhone, mEditTextPassword}));
        // The agreement checkbox is assigned here rather than in initView, and it must be set
        // before any register click reaches the isChecked test.
        mCheckBoxRemember=findViewById(R.id.register_checkbox_remember);
        mH5TextView.setOnClickListener(this);
    }

    /*重新获取焦点*/
    private void getFocus(View view){
        // Focusability, including focusability in touch mode, is set first because requestFocus
        // and requestFocusFromTouch have no effect on a view that cannot take focus.
        view.setFocusable(true);//设置是否可以获得焦点
        view.setFocusableInTouchMode(true);//设置是否可以通过点击Touch聚焦
        view.requestFocus();//请求View获得焦点
        view.requestFocusFromTouch();//请求View当通过点击Touch获得焦点
    }
    @Override
    public void initData(){
        super.initData();
        mTextTitle.setText("注册");
        mEditTextPhone.setHint("请输入手机号");
        mEditTextPassword.setHint("请输入密码");
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.factory_back:
                finish();
                break;
            case R.id.h5_bttn:
                Intent intent = new Intent(RegisterActivity.this, AppH5Activity.class);
                intent.putExtra("url", "http://app.company.example/userAgreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tcdv_sms:
            //获去验证码
                String phone=mEditTextPhone.getText().toString();
                // An empty field stops here with a prompt. So does any length other than 11
                // characters, for example a 10-digit entry, and in that case no SMS is requested.
                if (phone==null||"".equals(phone)){
                    setPromptDialog("手机号不能为空！");
                    return;
                }else if (phone.length()!=11){
                    setPromptDialog("请输入正确的手机号！！");
                    return;
                }
                presenter.sendSMS(phone);
                break;
            case R.id.forget_button:
            //点击注册触发注册事件
                String phoneEditText=mEditTextPhone.getText().toString();
                String SmsEditText=mEditTextSms.getText().toString();
                String PasswordEditText=mEditTextPassword.getText().toString();
                // The first failing check shows its prompt and returns, in this order: empty
                // phone, phone length, empty code, an all-digit password per
                // NumerIsString.isNumeric, empty password, fewer than 6 characters, more than 16
                // characters, and finally an unchecked agreement box.
                if (phoneEditText==null||"".equals(phoneEditText)){
                    setPromptDialog("手机号不能为空！");
                    return;
                }else if (phoneEditText.length()!=11){
                    setPromptDialog("请输入正确的手机号！！");
                    return;
                }else if (SmsEditText == null || "".equals(SmsEditText)) {
                    setPromptDialog("请输入验证码！");
                    return;
                }else if (NumerIsString.isNumeric(PasswordEditText)){
                    setPromptDialog("请输入6到12位的数字和字母组成");
                    return;
                }else if (PasswordEditText==null||"".equals(PasswordEditText)){
                    setPromptDialog("密码不能为空！");
                    return;
                }else if (PasswordEditText.length()<6){
                    setPromptDialog("请输入6到12位的字母和数字组合！");
                    return;
                }else if (PasswordEditText.length()>16){
                    setPromptDialog("请输入6到12位的字母和数字组合！");
                    return;
                }else if (!mCheckBoxRemember.isChecked()) {
                    setPromptDialog("请同意用户服务协议");
                    return;
                }

                // Only the MD5 digest from MD5Utils is handed to the presenter, never the typed
                // password itself.
                String md5=MD5Utils.md5Password(PasswordEditText);
                presenter.register(phoneEditText, md5, SmsEditText);
                break;

        }
    }
    /*弹出对话框*/
    private void setPromptDialog(String promptMessage) {
        // Shows a type 2 prompt with no listener; it is used for every validation message and for
        // presenter errors.
        DialogUtil.promptDialog(this, 2, promptMessage, null);
    }
    /*注册成功回调*/
    @Override
    public void onRegisterSuccess() {
        // Confirming starts LoginActivity without finishing this screen, and the cancel button is
        // given no listener.
        DialogUtil.customDialog(this, 1, 0, null, "注册成功，去登录！", "确定", new DialogUtil.OnClickYesListener
                () {
            @Override
            public void onClickYes() {
                Intent intent=new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }, "取消", null);
    }
    /*成功发送短信*/
    @Override
    public void sendSMSSuccess() {
        // Records the countdown state under the key down_timer_register through TimeUtil. It then
        // cancels any running countdown before starting a fresh 60-second one, so a repeated
        // success restarts the timer.
        TimeUtil.setCountdownTimerState(RegisterActivity.this, "down_timer_register", "");
        //开始倒计时
        tcdvSms.cancelCountDown();
        tcdvSms.startCountDown(mTimeRemaining);
    }
    @Override
    public void showError(String msg) {
        super.showError(msg);
        // The base handler runs first, then the message appears in the same prompt dialog used for
        // validation.
        setPromptDialog(msg);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

}
