/*
 * Shows the merchant's aggregate collection code as a QR image. BaseActivity calls initView,
 * setListener and initData in that order, so the views are found before the back button gets its
 * listener and before initData asks the presenter for the code with the merchant id stored in
 * SPUtils. The presenter's answer arrives in setData, which encodes the returned URL into a
 * bitmap. Server errors come through showError: an expired token sends the user back to login and
 * closes the collected activities, and any other message goes to a prompt dialog.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.VerifyCodeBeen;
import com.privetec.walletapp.presenter.AggregatePaymentPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.AggregatePaymentView;
import com.privetec.walletapp.zxing.encoding.EncodingHandler;

/**
 * 聚合收款码: asks the server for the merchant's collection URL and shows it as a QR code.
 */
public class AggregatePaymentActivity extends BaseActivity<AggregatePaymentPresenter> implements AggregatePaymentView, View.OnClickListener {

    private ImageView mImageBack;
    private TextView mTextTitle;
    private ImageView mImageCode;

    @Override
    protected AggregatePaymentPresenter createPresenter() {
        return new AggregatePaymentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aggregate_payment;
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mImageCode = findViewById(R.id.aggregate_code_image);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("聚合收款码");
        // The stored merchant_id must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException on anything else.
        presenter.verifycod(Integer.parseInt(SPUtils.getInstance().getString("merchant_id")));
    }

    @Override
    public void setData(VerifyCodeBeen data) {
        // The QR bitmap is always built at 580 by 580 pixels, whatever the size of the ImageView.
        mImageCode.setImageBitmap(EncodingHandler.createQRCode(data.getUrl(), 580, 580, null));
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        // Only an exact match with this message text takes the relogin path; any other wording
        // gets the prompt dialog.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // Order matters: the login state is cleared before LoginActivity
                            // starts, and LoginActivity is never registered in
                            // ActivityCollectorUtil, so finishAllActivity closes the other
                            // registered pages but leaves the new login screen open.
                            SaveLoginState.isnoLogin(AggregatePaymentActivity.this);
                            Intent intent = new Intent(AggregatePaymentActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(this, 2, error, null);
        }
    }
}
