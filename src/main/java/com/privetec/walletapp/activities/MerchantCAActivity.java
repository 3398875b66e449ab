/*
 * Shows the merchant's four certification steps (enterprise, legal person, settlement, store) as
 * colored status labels and routes taps on them to the matching form screen. initData asks the
 * presenter for the status of mPhone, a field inherited from the base class. The result arrives
 * through setData, which copies the four codes into fields, saves them to SPUtils and paints the
 * labels. onClick reads those same fields to enforce the order of the steps, so until setData has
 * run every status holds the int default 0 and only the enterprise step can be opened. Two extra
 * rows open fixed web pages in AppH5Activity.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.AuthStatus;
import com.privetec.walletapp.presenter.MerchantCAPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.MerchantCAView;

public class MerchantCAActivity extends BaseActivity<MerchantCAPresenter>implements MerchantCAView, View.OnClickListener {

    /**
     * Log tag prefix used by initData.
     */
    private static final String TAG = "MerchantCAActivity:";
    /**
     * Tappable rows, one per certification step, all handled by onClick.
     */
    private LinearLayout mlayoutEnterpriseMertification, mlayoutLegalPerson, mlayoutClearingInformation, mlayoutStoreInformation;
    /**
     * Status labels painted by setData, plus the screen title and the two rows that open web
     * pages.
     */
    private TextView mTextView, mText_enterprise, mTextLegalPerson, mTextClearing, mTextStore, mTechnicalService, mRateSpecification;

    private ImageView mImageBack;
    /***
     * 企业认证状态 0未认证 2审核中 1已认证 3.审核失败',
     * 法人认证状态 0未认证 2审核中 1已认证 3.审核失败',
     * 结算认证状态 0未认证 2审核中 1已认证 3.审核失败',
     * 門店信息认证状态 0未认证 2审核中 1已认证 3.审核失败',
     ***/
    private int enterpriseStatus;
    /**
     * Like enterpriseStatus above, these are written only by setData and read by onClick, so each
     * holds 0 until the presenter's answer arrives.
     */
    private int legalPersonStatus;
    private int settlementStatus;
    private int storeStatus;
    @Override
    protected MerchantCAPresenter createPresenter() {
        // The presenter is given this activity, which implements MerchantCAView and so is the
        // target for setData and showError.
        return new MerchantCAPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The ids below belong to the layout returned by getLayoutId.
        mImageBack = findViewById(R.id.factory_back);
        mTextView = findViewById(R.id.fatory_center_title);
        mlayoutEnterpriseMertification = findViewById(R.id.layout_enterprise_certification);
        mlayoutLegalPerson = findViewById(R.id.layout_legal_person_certification);
        mlayoutClearingInformation = findViewById(R.id.layout_clearing_information);
        mlayoutStoreInformation = findViewById(R.id.layout_store_information);
        mText_enterprise = findViewById(R.id.text_enterprise);
        mTextLegalPerson = findViewById(R.id.text_legal_person);
        mTextClearing = findViewById(R.id.text_clearing);
        mTextStore = findViewById(R.id.text_store);
        mTechnicalService = findViewById(R.id.technical_service);
        mRateSpecification = findViewById(R.id.rate_specification);
    }


    @Override
    public void setListener() {
        super.setListener();
        // Every click source shares this activity's onClick, which dispatches on the view id.
        mImageBack.setOnClickListener(this);
        mlayoutEnterpriseMertification.setOnClickListener(this);
        mlayoutLegalPerson.setOnClickListener(this);
        mlayoutClearingInformation.setOnClickListener(this);
        mlayoutStoreInformation.setOnClickListener(this);
        mTechnicalService.setOnClickListener(this);
        mRateSpecification.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextView.setText("认证");
        // The two log lines put the phone saved under login_phone next to mPhone, the value
        // actually sent to the presenter.
        LogUtils.e(TAG, "PHONE" + SPUtils.getInstance().getString("login_phone"));
        LogUtils.e(TAG, "PHONEtow" + mPhone);
        // Statuses are requested only here. Until setData delivers them, all four fields are 0,
        // and a tap on any step other than enterprise shows a prerequisite prompt.
        presenter.authStatus(mPhone);

    }

    @Override
    protected void onResume() {
        // Nothing is refreshed on resume; the status request happens only in initData.
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Every certification row follows one pattern. Codes 0 and 3 open the form and finish this
        // screen, codes 2 and 1 only show a prompt, and any other code does nothing. Prerequisite
        // checks test only for 0, so an earlier step that is in review or has failed still lets
        // the next step through.
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.layout_clearing_information:
                // Settlement needs both the enterprise and legal person codes to be nonzero; for
                // example, enterprise 2 with legal person 0 still stops here.
                if (enterpriseStatus == 0 || legalPersonStatus == 0) {
                    setPromptDialog("请先完成企业认证,法人认证");
                    return;
                }
                if (settlementStatus == 0) {
                    Intent intent = new Intent(MerchantCAActivity.this, SettlementActivity.class);
                    startActivity(intent);
                    finish();
                } else if (settlementStatus == 2) {
                    setPromptDialog("审核中，请勿点击！");
                } else if (settlementStatus == 3) {
                    Intent intent = new Intent(MerchantCAActivity.this, SettlementActivity.class);
                    startActivity(intent);
                    finish();
                } else if (settlementStatus == 1) {
                    setPromptDialog("已认证,请勿点击！");
                }

                break;
            case R.id.layout_enterprise_certification:
                // The enterprise step has no prerequisite, so it is the only row that opens a form
                // while all statuses are still 0.
                if (enterpriseStatus == 0) {
                    Intent intent = new Intent(MerchantCAActivity.this, EnterpriseCertificationActivity.class);
                    startActivity(intent);
                    finish();
                } else if (enterpriseStatus == 2) {
                    setPromptDialog("审核中，请勿点击！");
                } else if (enterpriseStatus == 3) {
                    Intent intent = new Intent(MerchantCAActivity.this, EnterpriseCertificationActivity.class);
                    startActivity(intent);
                    finish();
                } else if (enterpriseStatus == 1) {
                    setPromptDialog("已认证,请勿点击！");
                }
                break;
            case R.id.layout_legal_person_certification:
                // The legal person step only requires the enterprise code to be nonzero.
                if (enterpriseStatus == 0) {
                    setPromptDialog("请先完成企业认证");
                    return;
                }
                if (legalPersonStatus == 0) {
                    Intent intent = new Intent(MerchantCAActivity.this, LegalPersonActivity.class);
                    startActivity(intent);
                    finish();
                } else if (legalPersonStatus == 2) {
                    setPromptDialog("审核中，请勿点击！");
                } else if (legalPersonStatus == 3) {
                    Intent intent = new Intent(MerchantCAActivity.this, LegalPersonActivity.class);
                    startActivity(intent);
                    finish();
                } else if (legalPersonStatus == 1) {
                    setPromptDialog("已认证,请勿点击！");
                }
                break;
            case R.id.layout_store_information:
                // The store step requires the other three codes all to be nonzero; for example, 1,
                // 2, 3 passes, while 1, 1, 0 shows this prompt.
                if (enterpriseStatus == 0 || legalPersonStatus == 0 || settlementStatus == 0) {
                    setPromptDialog("请先完成企业认证,法人认证,结算信息");
                    return;
                }
                if (storeStatus == 0) {
                    Intent intent = new Intent(MerchantCAActivity.this, StoreInfomationActivity.class);
                    startActivity(intent);
                    finish();

                } else if (storeStatus == 2) {
                    setPromptDialog("审核中，请勿点击！");
                } else if (storeStatus == 3) {
                    Intent intent = new Intent(MerchantCAActivity.this, StoreInfomationActivity.class);
                    startActivity(intent);
                    finish();

                } else if (storeStatus == 1) {
                    setPromptDialog("已认证,请勿点击！");
                }
                break;
            case R.id.rate_specification:
                // Both informational rows open AppH5Activity with fixed url and title extras.
                // Unlike the certification rows, they keep this screen open.
                Intent rateIntent = new Intent(MerchantCAActivity.this, AppH5Activity.class);
                rateIntent.putExtra("url", "http://app.merchant-portal.example/rateSpecification.html");
                rateIntent.putExtra("title", "费率说明");
                startActivity(rateIntent);
                break;
            case R.id.technical_service:
                Intent agreementIntent = new Intent(MerchantCAActivity.this, AppH5Activity.class);
                agreementIntent.putExtra("url", "http://app.merchant-portal.example/TSAgreement.html");
                agreementIntent.putExtra("title", "技术服务协议");
                startActivity(agreementIntent);
                break;
        }
    }

    @Override
    public void setData(AuthStatus authStatus) {
        // Copies the four codes, saves them to SPUtils, then paints each label. Code 0 gives red
        // "未认证", 2 orange, 3 red and 1 green. A code outside 0–3 leaves that label's text and
        // color unchanged.
        enterpriseStatus = authStatus.getEnterpriseStatus();
        legalPersonStatus = authStatus.getLegalPersonStatus();
        settlementStatus = authStatus.getSettlementStatus();
        storeStatus = authStatus.getStoreStatus();
        // Each code is saved under a key named after its field.
        SPUtils.getInstance().put("enterpriseStatus", enterpriseStatus);
        SPUtils.getInstance().put("legalPersonStatus", legalPersonStatus);
        SPUtils.getInstance().put("settlementStatus", settlementStatus);
        SPUtils.getInstance().put("storeStatus", storeStatus);


        LogUtils.e("sss", "enterpriseStatus--" + enterpriseStatus + "===legalPersonStatus===" + legalPersonStatus + "-----settlementStatus---" + settlementStatus + "====storeStatus===" + storeStatus);
        if (enterpriseStatus == 0) {
            mText_enterprise.setText("未认证");
            mText_enterprise.setTextColor(Color.parseColor("#ff2424"));
        } else if (enterpriseStatus == 2) {
            mText_enterprise.setText("审核中");
            mText_enterprise.setTextColor(Color.parseColor("#FF9C00"));
        } else if (enterpriseStatus == 3) {
            mText_enterprise.setText("审核失败");
            mText_enterprise.setTextColor(Color.parseColor("#ff2424"));
        } else if (enterpriseStatus == 1) {
            mText_enterprise.setText("已认证");
            mText_enterprise.setTextColor(Color.parseColor("#22B600"));
        }
        if (legalPersonStatus == 0) {
            mTextLegalPerson.setText("未认证");
            mTextLegalPerson.setTextColor(Color.parseColor("#ff2424"));
        } else if (legalPersonStatus == 2) {
            mTextLegalPerson.setText("审核中");
            mTextLegalPerson.setTextColor(Color.parseColor("#FF9C00"));
        } else if (legalPersonStatus == 3) {
            mTextLegalPerson.setText("审核失败");
            mTextLegalPerson.setTextColor(Color.parseColor("#ff2424"));
        } else if (legalPersonStatus == 1) {
            mTextLegalPerson.setText("已认证");
            mTextLegalPerson.setTextColor(Color.parseColor("#22B600"));
        }
        if (settlementStatus == 0) {
            mTextClearing.setText("未认证");
            mTextClearing.setTextColor(Color.parseColor("#ff2424"));
        } else if (settlementStatus == 2) {
            mTextClearing.setText("审核中");
            mTextClearing.setTextColor(Color.parseColor("#FF9C00"));
        } else if (settlementStatus == 3) {
            mTextClearing.setText("审核失败");
            mTextClearing.setTextColor(Color.parseColor("#ff2424"));
        } else if (settlementStatus == 1) {
            mTextClearing.setText("已认证");
            mTextClearing.setTextColor(Color.parseColor("#22B600"));
        }
        if (storeStatus == 0) {
            mTextStore.setText("未认证");
            mTextStore.setTextColor(Color.parseColor("#ff2424"));
        } else if (storeStatus == 2) {
            mTextStore.setText("审核中");
            mTextStore.setTextColor(Color.parseColor("#FF9C00"));
        } else if (storeStatus == 3) {
            mTextStore.setText("审核失败");
            mTextStore.setTextColor(Color.parseColor("#ff2424"));
        } else if (storeStatus == 1) {
            mTextStore.setText("已认证");
            mTextStore.setTextColor(Color.parseColor("#22B600"));
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showError(String error) {
        // The base handling runs first in both branches.
        super.showError(error);
        // Only this exact message is treated as an expired session; any other error goes to the
        // generic prompt.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(MerchantCAActivity.this, 1, 0, null, "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener() {
                @Override
                public void onClickYes() {
                    // On confirm, the login state is reset through SaveLoginState, LoginActivity
                    // is started, and ActivityCollectorUtil finishes all collected activities
                    // before this one finishes.
                    SaveLoginState.isnoLogin(MerchantCAActivity.this);
                    Intent intent = new Intent(MerchantCAActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityCollectorUtil.finishAllActivity();
                    finish();
                }
            }, null, null);
        } else {
            setPromptDialog(error);

        }
    }

    /**
     * The single prompt used here for every blocking or informational message.
     */
    private void setPromptDialog(String message) {
        DialogUtil.promptDialog(this, 2, message, null);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_ca;
    }
}
