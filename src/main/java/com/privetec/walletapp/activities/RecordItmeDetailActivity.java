/*
 * Shows the details of one settlement record. initData reads the clearTime extra, which the
 * settlement list puts on the intent, and asks the presenter for that record using the inherited
 * mPhone. The answer arrives in setDaTa, which fills in status, amount, fee, time and number. An
 * expired-token error clears the login and restarts at LoginActivity.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.RecordDetailBeen;
import com.privetec.walletapp.presenter.RecordItmeDetailPresent;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.RecordItmeDetailView;

public class RecordItmeDetailActivity extends BaseActivity<RecordItmeDetailPresent> implements RecordItmeDetailView, View.OnClickListener {


    private ImageView mImageViewBack;
    private TextView mTextTitle;
    private TextView mMoneyTitle;
    private TextView mRecordStatus;
    private TextView mRecorFee;
    private TextView mRecorTime;
    private TextView mRecorBankNumber;
    /**
     * Settlement time that identifies which record to load; it is null if the intent lacks the
     * extra, and is passed on as is.
     */
    private String clearTime;

    @Override
    protected RecordItmeDetailPresent createPresenter() {
        return new RecordItmeDetailPresent(this);
    }

    @Override
    public void initView() {
        super.initView();
        mTextTitle = findViewById(R.id.fatory_center_title);
        mImageViewBack = findViewById(R.id.factory_back);
        mRecordStatus = findViewById(R.id.record_status);
        mMoneyTitle = findViewById(R.id.money_title);
        mRecorFee = findViewById(R.id.record_fee);
        mRecorTime = findViewById(R.id.record_time);
        mRecorBankNumber = findViewById(R.id.record_bank_number);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("结算详情");
        clearTime = getIntent().getStringExtra("clearTime");
        presenter.settleMentDetail(mPhone, clearTime);

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void setDaTa(RecordDetailBeen been) {

        // Status codes map 0 to unsettled, 1 to settled and 2 to settling; any other code leaves
        // the status text as the layout set it.
        if (been.getSettlementStatus() == 0) {
            mRecordStatus.setText("未结算");
        } else if (been.getSettlementStatus() == 1) {
            mRecordStatus.setText("已结算");
        } else if (been.getSettlementStatus() == 2) {
            mRecordStatus.setText("结算中");
        }

        // Money and fee are shown after a yuan sign exactly as returned, with no formatting, so a
        // value of 12.5 appears as ￥12.5.
        mMoneyTitle.setText("￥" + been.getSettlementMoney());
        mRecorFee.setText("￥" + been.getSettlementFee());
        mRecorTime.setText(been.getSettlementTime());
        mRecorBankNumber.setText(been.getSettlementNo());

    }

    @Override
    public void onClick(View v) {

        // Only the back arrow has this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;

        }

    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // The exact expired-token text opens a confirm dialog whose handler clears login state,
        // opens LoginActivity and finishes every collected activity; any other error just shows a
        // prompt.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(RecordItmeDetailActivity.this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(RecordItmeDetailActivity.this);
                            Intent intent = new Intent(RecordItmeDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);


        } else {
            DialogUtil.promptDialog(RecordItmeDetailActivity.this, 2, error, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_itme_detail;
    }
}
