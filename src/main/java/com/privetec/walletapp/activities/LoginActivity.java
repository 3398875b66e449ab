/*
 * Collects a phone number and password, validates them, and optionally remembers them in the
 * "status_info" preferences. It hands an MD5 digest of the password to LoginPresenter. initfun
 * reads the keys "keyyes", "userNameText" and "passwordText" to prefill the form, and the remember
 * checkbox and the login click write them. Presenter callbacks close the loading dialog on failure
 * or error, while success records the login state and replaces this screen with HomeActivity.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.Loginbeen;
import com.privetec.walletapp.presenter.LoginPresenter;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MD5Utils;
import com.privetec.walletapp.utils.NumerIsString;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.LoginView;

/***
 *  描述：登录界面
 *
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener {
    private static final String TAG = "LoginActivity:";
    private Button loginButton;
    private TextView mTextForgetPassword;
    private CheckBox mCheckBoxRemember;
    /**
     * 用户名EditText
     */
    private EditText mUserNameEditext;
    /**
     * 密码EditText
     */
    private EditText mPasswordEditext;
    /**
     * 手机editext的图标
     */
    private ImageView mImageEditextIcon;
    /**
     * 密码editext的图标
     */
    private ImageView mImageEditextPasswoed;
    // UI references.
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private boolean mIsExit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void setListener() {
        super.setListener();
        loginButton.setOnClickListener(this);
        // The button starts disabled. A ButtonEnabledListener on each field is given the button
        // and both fields, so edits in either field reach the same button.
        loginButton.setEnabled(false);
        mUserNameEditext.addTextChangedListener(new ButtonEnabledListener(loginButton, mUserNameEditext, mPasswordEditext));
        mPasswordEditext.addTextChangedListener(new ButtonEnabledListener(loginButton, mUserNameEditext, mPasswordEditext));

    }

    @Override
    public void initView() {
        mUserNameEditext = findViewById(R.id.ledt_input_phone);
        mPasswordEditext = findViewById(R.id.ledt_input_pas);
        mImageEditextIcon = findViewById(R.id.image_icon);
        mImageEditextPasswoed = findViewById(R.id.image_password);
        loginButton = findViewById(R.id.email_sign_in_button);
        mCheckBoxRemember = findViewById(R.id.login_checkbox_remember);
        mTextForgetPassword = findViewById(R.id.login_text_forget_password);
        // initfun needs the fields, checkbox and button found above, since it writes into all of
        // them.
        initfun();
        // The checkbox is checked here only when initfun restored a "yes" state, in which case the
        // just-restored values are written back unchanged.
        if (mCheckBoxRemember.isChecked()) {
            //拿到数据
            SharedPreferences sharedPreferences = getSharedPreferences("status_info", MODE_PRIVATE);
            String usernameText = mUserNameEditext.getText().toString();
            String passwordText = mPasswordEditext.getText().toString();
            // 判断输入框内容
            if ((usernameText != null || !"".equals(usernameText)) && (passwordText != null || !"".equals(passwordText))) {
                // 保存记住密码状态
                sharedPreferences.edit().putString("keyyes", "yes").putString("userNameText", mUserNameEditext.getText().toString()).
                        putString("passwordText", mPasswordEditext.getText().toString()).commit();
            }
        }
        // Registered after initfun so its setChecked call does not fire this listener and raise a
        // prompt or overwrite the stored values.
        mCheckBoxRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences = getSharedPreferences("status_info", MODE_PRIVATE);
                String usernameText = mUserNameEditext.getText().toString();
                String passwordText = mPasswordEditext.getText().toString();
                // If either field is empty, only a prompt is shown and nothing is stored, though
                // the checkbox keeps its new state.
                if ("".equals(usernameText) || "".equals(passwordText)) {
                    setPromptDialog("手机号和密码不能为空！");
                } else {
                    if (isChecked) {
                        sharedPreferences.edit().putString("keyyes", "yes").putString("userNameText", mUserNameEditext.getText().toString()).
                                putString("passwordText", mPasswordEditext.getText().toString()).commit();
                    } else {
                        // Unchecking stores "no" and blanks both saved values, so the next start
                        // clears the form.
                        sharedPreferences.edit().putString("keyyes", "no").putString("userNameText", "").putString("passwordText", "").commit();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        //图标
        mImageEditextIcon.setImageResource(R.mipmap.login_editext_icon);
        mImageEditextPasswoed.setImageResource(R.mipmap.login_editext_password);

        // Enables the button when both fields already hold text, such as credentials that initfun
        // restored.
        String username = mUserNameEditext.getText().toString();
        String password = mPasswordEditext.getText().toString();
        if (!"".equals(username) && !"".equals(password)) {
            loginButton.setEnabled(true);
        }
    }

    /**
     * 判断SharedPreferences内容是否有信息
     */
    private void initfun() {
        SharedPreferences sharedPreferences = getSharedPreferences("status_info", MODE_PRIVATE);
        // Missing keys default to "no" and empty strings, so a first launch takes the else branch
        // and leaves the form blank.
        String checkedState = sharedPreferences.getString("keyyes", "no");
        String usernameText = sharedPreferences.getString("userNameText", "");
        String passwordText = sharedPreferences.getString("passwordText", "");

        LogUtils.e(TAG, "UserName:" + usernameText);
        if (checkedState.equals("yes")) {
            mCheckBoxRemember.setChecked(true);
            mUserNameEditext.setText(usernameText);
            mPasswordEditext.setText(passwordText);
            loginButton.setEnabled(true);
        } else {
            // 默认是禁用状态
            mCheckBoxRemember.setChecked(false);
            mUserNameEditext.setText("");
            mPasswordEditext.setText("");
        }
    }

    @Override
    public void onLoginSuccess() {
        // Records the logged-in state through SaveLoginState before opening HomeActivity;
        // finishing removes the login screen from the back stack.
        SaveLoginState.isLogin(this);
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public void setData(Loginbeen loginbeen) {
        // Closes the loading dialog started in onClick.
        dismissLoadingDialog();
    }

    @Override
    public void onLoginFail() {
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.email_sign_in_button:
                String userName = mUserNameEditext.getText().toString();
                String password = mPasswordEditext.getText().toString();

                LogUtils.e(TAG, "username" + userName);

                // Checks run in order and stop at the first failure, each showing a prompt.
                // Example: "12345" has 5 characters and stops at the length check.
                if (userName == null || "".equals(userName)) {

                    setPromptDialog("手机号不能为空！");
                    return;
                }
                if (userName.length() != 11) {
                    setPromptDialog("请输入正确的手机号！");
                    return;
                }

                // A password for which NumerIsString.isNumeric returns true is rejected before the
                // empty and length checks.
                if (NumerIsString.isNumeric(password)) {
                    setPromptDialog("请输入6到12位的数字和字母组成");
                    return;
                }
                if (password == null || "".equals(password)) {
                    setPromptDialog("密码不能为空！");
                    return;
                }
                // Accepted lengths are 6 to 16 inclusive: 5 characters is rejected, 16 accepted.
                if (password.length() < 6 || password.length() > 16) {
                    setPromptDialog("请输入6到12位的字母和数字组合！");
                    return;
                }
                // When remembering is on, the values that passed validation are saved before the
                // request is sent.
                if (mCheckBoxRemember.isChecked()) {
                    //拿到数据
                    SharedPreferences sharedPreferences = getSharedPreferences("status_info", MODE_PRIVATE);
                    String usernameText = mUserNameEditext.getText().toString();
                    String passwordText = mPasswordEditext.getText().toString();
                    // 判断输入框内容
                    if ((usernameText != null || !"".equals(usernameText)) && (passwordText != null || !"".equals(passwordText))) {
                        // 保存记住密码状态
                        sharedPreferences.edit().putString("keyyes", "yes").putString("userNameText", mUserNameEditext.getText().toString()).
                                putString("passwordText", mPasswordEditext.getText().toString()).commit();
                    }
                }
                // The dialog is closed by setData, onLoginFail or showError.
                showLoadingDialog();

                // Only the digest from MD5Utils.md5Password is passed to presenter.login; the
                // plain password goes to the preferences only when remembering is on.
                String passwordMd5 = MD5Utils.md5Password(password);
                presenter.login(userName, passwordMd5);
                break;
            case R.id.login_new_user_text:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_text_forget_password:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message in the prompt dialog and closes the loading dialog so the
        // form is usable again.
        super.showError(msg);
        setPromptDialog(msg);
        dismissLoadingDialog();
    }

    /***
     * 自定义弹窗
     * @param promptMessage
     */
    private void setPromptDialog(String promptMessage) {
        // Every prompt goes through this single DialogUtil call with the same second argument and
        // no callback.
        DialogUtil.promptDialog(this, 2, promptMessage, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                // The first back press sets mIsExit and asks App to remove all activities; a later
                // press finishes this one, since nothing here resets mIsExit.
                mIsExit = true;
                App.getInstance().removeALLActivity();
            }
            // Returning true consumes the back key so the default finish does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
