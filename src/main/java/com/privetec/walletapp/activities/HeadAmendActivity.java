/*
 * Displays the signed-in merchant's name and number on a screen with a fixed title and a back
 * image that closes it. The values are read from SPUtils under the keys "merchant_name" and
 * "merchant_no". View lookups, the listener and the data fill are split across initView,
 * setListener and initData, and the later two use fields set by initView.
 */
package com.privetec.walletapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.HeadAmendPresentment;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.HeadAmendView;

/**
 * 个人信息界面
 */

public class HeadAmendActivity extends BaseActivity<HeadAmendPresentment> implements HeadAmendView, View.OnClickListener {

    private ImageView mImageback;
    private TextView mTexttile;
    private TextView mTextViewName;
    private TextView mTextViewNo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_head_amend;
    }

    @Override
    protected HeadAmendPresentment createPresenter() {
        return new HeadAmendPresentment(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void initView() {
        super.initView();
        // The header ids factory_back and fatory_center_title are the same ids the help center
        // screen uses for its back image and title.
        mImageback = findViewById(R.id.factory_back);
        mTexttile = findViewById(R.id.fatory_center_title);
        mTextViewName = findViewById(R.id.head_name_text);
        mTextViewNo = findViewById(R.id.head_name_card_text);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Needs initView to have run first, otherwise mImageback is still null here.
        mImageback.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTexttile.setText("个人信息");
        // Values from SPUtils are shown exactly as returned, with no check for an absent entry.
        String merchantNo = SPUtils.getInstance().getString("merchant_no");
        String merchantName = SPUtils.getInstance().getString("merchant_name");
        mTextViewName.setText(merchantName);
        mTextViewNo.setText(merchantNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.factory_back:
                finish();
                break;
        }
    }
}
