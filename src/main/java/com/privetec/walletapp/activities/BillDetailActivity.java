/*
 * Shows the details of one bill. initData takes orderIdPt from the launching intent, where
 * BillActivity puts it, and the stored merchant id, then calls the presenter's billDetails. The
 * presenter answers through setData, which fills the text views with formatted amounts and labels
 * for the payment codes, or through showError.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.BillDetailBeen;
import com.privetec.walletapp.presenter.BillDetailPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.BillDetailView;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseActivity<BillDetailPresenter> implements BillDetailView, View.OnClickListener {

    /**
     * Log tag used with LogUtils.
     */
    private static final String TAG = "BillDetailActivity:";
    private TextView mTextTitle;
    private TextView mbillDetatilName;
    private TextView mbillDetailNumber;
    private TextView mbillDetailtypeType;
    private TextView mbillDetailType;
    private TextView mbillDetailTime;
    private TextView mbillDetailMakeMoney;
    private TextView mbillDetailMoney;
    private ImageView mImageView;

    @Override
    protected BillDetailPresenter createPresenter() {
        return new BillDetailPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageView = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mbillDetailMoney = findViewById(R.id.bill_detail_money);
        mbillDetailMakeMoney = findViewById(R.id.bill_detail_make_money);
        mbillDetailTime = findViewById(R.id.bill_detail_time);
        mbillDetailType = findViewById(R.id.bill_detail_type);
        mbillDetailtypeType = findViewById(R.id.bill_detail_type_type);
        mbillDetatilName = findViewById(R.id.bill_detatil_name);
        mbillDetailNumber = findViewById(R.id.bill_detail_number);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("账单详情");
        Intent intent = this.getIntent();
        // getStringExtra returns null when the extra is missing; the value is logged and passed on
        // unchanged.
        String orderIdPt = intent.getStringExtra("orderIdPt");
        LogUtils.e(TAG, "orderIdPt==" + orderIdPt);
        // Parsed from the stored string; Integer.parseInt throws NumberFormatException if it is
        // not a decimal integer.
        int merchantidInt = Integer.parseInt(SPUtils.getInstance().getString("merchant_id"));
        presenter.billDetails(merchantidInt, orderIdPt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
        }
    }

    @Override
    public void setData(BillDetailBeen billDetailBeen) {
        // Amount and fee are both converted with Double.valueOf, formatted by format2 and shown
        // after a yuan sign.
        mbillDetailMoney.setText("￥" + MoneyFormatUtil.format2(Double.valueOf(billDetailBeen.getAmount())));
        mbillDetailMakeMoney.setText("￥" + MoneyFormatUtil.format2(Double.valueOf(billDetailBeen.getFee())));
        mbillDetailTime.setText(billDetailBeen.getCreateTime());
        String type = billDetailBeen.getType();
        //01微信扫码 02 支付宝 03qq扫码
        if (type.equals("01")) {
            mbillDetailType.setText("微信");
        } else if (type.equals("02")) {
            mbillDetailType.setText("支付宝");
        } else if (type.equals("03")) {
            mbillDetailType.setText("qq");
        } else if (type.equals("04")) {
            mbillDetailType.setText("银联");
        }
        int gatheringType = billDetailBeen.getGatheringType();
        // Only gathering types 1 and 2 have labels; any other value leaves that view unchanged.
        if (gatheringType == 1) {
            mbillDetailtypeType.setText("收款码");
        } else if (gatheringType == 2) {
            mbillDetailtypeType.setText("扫一扫");
        }
        mbillDetatilName.setText(billDetailBeen.getMerchantName());
        mbillDetailNumber.setText(billDetailBeen.getOrderIdPt());

    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // The token-expired message gets a dialog whose confirm clears the login state, opens
        // LoginActivity and finishes every collected activity. Any other message goes to a prompt
        // dialog.
        if (message.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(BillDetailActivity.this, 1, 0, null, "token已过期，请重新登录"
                    , "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(BillDetailActivity.this);
                            Intent intent = new Intent(BillDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            DialogUtil.promptDialog(BillDetailActivity.this, 2, message, null);
        }
    }
}
