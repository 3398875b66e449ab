/*
 * Shows the account balance together with the linked bank card. On start it asks the presenter for
 * the account of the inherited mPhone. It then fills the views from setData, or from setDataNo
 * with masked placeholders when there is no account. The back arrow closes the screen, and
 * showError either logs out on token expiry or shows the message in a prompt.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.AccountBank;
import com.privetec.walletapp.presenter.AccountBalancePresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.StringUtil;
import com.privetec.walletapp.views.AccountBalanceView;

public class AccountBalanceActivity extends BaseActivity<AccountBalancePresenter> implements AccountBalanceView, View.OnClickListener {
    private TextView mTextTitle, mTotleMoney, mBankName, mUserName, mBankNum;
    private ImageView mImageBack;
    int beforeTextLength = 0;
    int onTextLength = 0;


    @Override
    protected AccountBalancePresenter createPresenter() {
        return new AccountBalancePresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mTotleMoney = findViewById(R.id.totle_money);
        mBankName = findViewById(R.id.bank_name);
        mUserName = findViewById(R.id.user_name);
        mBankNum = findViewById(R.id.bank_num);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("账户余额");
        // The presenter's result comes back through setData, setDataNo or showError.
        presenter.accountBank(mPhone);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_balance;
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
    public void setData(AccountBank accountBank) {
        LogUtils.e("balance", "balance" + accountBank.getBalance());
        // The balance arrives as a string, is parsed with Double.valueOf and formatted by
        // MoneyFormatUtil.format2 behind a yuan sign; a string that is not a number makes
        // Double.valueOf throw.
        mTotleMoney.setText("￥" + MoneyFormatUtil.format2(Double.valueOf(accountBank.getBalance())));
        mBankName.setText(accountBank.getBankName());
        // The card number passes through StringUtil.setBlurryBankNumber2 before display rather
        // than being shown as received.
        mBankNum.setText(StringUtil.setBlurryBankNumber2(accountBank.getBankcard()));
        mUserName.setText(accountBank.getUsername());
    }

    @Override
    public void setDataNo() {
        // Placeholders keep the layout filled when there is no account data; the balance here has
        // no currency sign, unlike in setData.
        mTotleMoney.setText("0.00");
        mBankName.setText("*****");
        mUserName.setText("***");
        mBankNum.setText("****************");
    }


    @Override
    public void showError(String error) {
        super.showError(error);
        // A token-expired message clears the login state, opens LoginActivity and finishes all
        // tracked activities and this one; any other message goes to a type 2 prompt dialog.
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
                            SaveLoginState.isnoLogin(AccountBalanceActivity.this);
                            Intent intentToGuide = new Intent(AccountBalanceActivity.this, LoginActivity.class);
                            AccountBalanceActivity.this.startActivity(intentToGuide);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null,
                    null);
        } else {
            DialogUtil.promptDialog(this, 2, error, null);
        }
    }
}
