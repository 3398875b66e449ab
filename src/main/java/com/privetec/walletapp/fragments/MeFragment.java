/*
 * Shows the "me" tab: the masked login phone, the merchant name, a coloured review-status label,
 * and tiles that each open one screen. The name and status are not fetched here; they are read
 * from the SPUtils values saved by HomeFragment.infoUser, so they reflect whatever was last stored
 * there. The presenter is created, but no request is made from this file and its callbacks are
 * empty.
 */
package com.privetec.walletapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.AboutAsActivity;
import com.privetec.walletapp.activities.AccountBalanceActivity;
import com.privetec.walletapp.activities.AggregatePaymentActivity;
import com.privetec.walletapp.activities.BalancePaymentsActivity;
import com.privetec.walletapp.activities.HeadAmendActivity;
import com.privetec.walletapp.activities.HelpCenterActivity;
import com.privetec.walletapp.activities.MerchantCAActivity;
import com.privetec.walletapp.activities.SettingActivity;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.presenter.MeFragmentPresenter;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.MeFrgmentView;

/**
 * Describe:我的Fragment
 */
public class MeFragment extends BaseFragment<MeFragmentPresenter> implements View.OnClickListener,
        MeFrgmentView {

    //账户余额
    private LinearLayout mLayoutAccountBalance;
    //商户认证
    private LinearLayout mLayoutAuthentication;
    //查询合约费率
    private LinearLayout mLayoutContractInfo;
    //聚合收款码
    private LinearLayout mLayoutMeEquipment;
    //联系客服
    private LinearLayout mLayoutCustomerService;
    //关于我们
    private LinearLayout mLayoutAboutUs;
    //设置
    private LinearLayout mLayoutSetting;
    //个人信息图片
    private ImageView mPersonImage;
    //登录手机
    private TextView mMePhone;
    //商户名称
    private TextView mStoreName;
    //认证状态文本
    private TextView mAuthText;

    @Override
    protected MeFragmentPresenter createPresenter() {
        // The presenter gets this fragment as its MeFrgmentView, though every callback it can
        // reach here does nothing.
        return new MeFragmentPresenter(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mLayoutAccountBalance = view.findViewById(R.id.linear_account_balance);
        mLayoutAuthentication = view.findViewById(R.id.layout_authentication);
        mLayoutContractInfo = view.findViewById(R.id.linear_contract_info);
        mLayoutMeEquipment = view.findViewById(R.id.linear_me_equipment);
        mLayoutCustomerService = view.findViewById(R.id.linear_customer_service);
        mLayoutAboutUs = view.findViewById(R.id.linear_about_us);
        mLayoutSetting = view.findViewById(R.id.layout_setting);
        mPersonImage = view.findViewById(R.id.me_preson_image);
        mMePhone = view.findViewById(R.id.me_phone);
        // Unlike HomeFragment, there is no null or empty check here. mPhone must have at least 11
        // characters, so 12345678901 shows as 123****8901.
        mMePhone.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7, 11));
        mStoreName = view.findViewById(R.id.store_name);
        // merchant_name is written by HomeFragment.infoUser. Until that has run, this shows
        // whatever SPUtils returns for the key.
        String storeName = SPUtils.getInstance().getString("merchant_name");
        mStoreName.setText(storeName);
        mAuthText = view.findViewById(R.id.add_text_auth);
    }

    @Override
    public void setListener() {
        super.setListener();
        mLayoutAccountBalance.setOnClickListener(this);
        mLayoutAuthentication.setOnClickListener(this);
        mLayoutContractInfo.setOnClickListener(this);
        mLayoutMeEquipment.setOnClickListener(this);
        mLayoutCustomerService.setOnClickListener(this);
        mLayoutAboutUs.setOnClickListener(this);
        mLayoutSetting.setOnClickListener(this);
        // Each of the eight views sends its clicks to onClick, which switches on the view id.
        mPersonImage.setOnClickListener(this);

    }

    @Override
    public void initData() {
        super.initData();
        //认证
        int examineStatus = SPUtils.getInstance().getInt("is_examine_home");
        if (examineStatus == 1) {
            mAuthText.setText("已认证");
            mAuthText.setTextColor(Color.parseColor("#22B600"));
        } else if (examineStatus == 2) {
            mAuthText.setText("审核中");
            mAuthText.setTextColor(Color.parseColor("#FF9C00"));
        } else if (examineStatus == 3) {
            mAuthText.setText("审核失败");
            mAuthText.setTextColor(Color.parseColor("#ff2424"));
        } else if (examineStatus == 0) {
            mAuthText.setText("未认证");
            mAuthText.setTextColor(Color.parseColor("#ff2424"));
        }
    }


    @Override
    public void onClick(View view) {
        // Only the avatar case uses this variable; the other cases build their intents inline.
        Intent intent;
        switch (view.getId()) {
            case R.id.linear_account_balance:
                startActivity(new Intent(getActivity(), AccountBalanceActivity.class));
                break;
            //商户认证
            case R.id.layout_authentication:
                startActivity(new Intent(getActivity(), MerchantCAActivity.class));
                break;
            //查询合约费率
            case R.id.linear_contract_info:
                // The contract-rate tile opens BalancePaymentsActivity.
                startActivity(new Intent(getActivity(), BalancePaymentsActivity.class));
                break;
            //聚合收款码
            case R.id.linear_me_equipment:
                // The aggregate collection code tile opens AggregatePaymentActivity.
                startActivity(new Intent(getActivity(), AggregatePaymentActivity.class));
                break;
            //联系客服
            case R.id.linear_customer_service:
                startActivity(new Intent(getActivity(), HelpCenterActivity.class));
                break;
            //关于我们
            case R.id.linear_about_us:
                startActivity(new Intent(getActivity(), AboutAsActivity.class));
                break;
            //设置
            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.me_preson_image:
                // The avatar is set up with setClass rather than the two-argument constructor,
                // with the same target, HeadAmendActivity.
                intent = new Intent();
                intent.setClass(getActivity(), HeadAmendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The error, success, error-code and loading callbacks are all empty, so presenter replies
     * change nothing on this screen.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void onMeFragementSuccess() {

    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
