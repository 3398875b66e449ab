/*
 * Collects a public settlement bank account in five text fields and submits it through the
 * presenter, not with a direct request. The submit button stays disabled until
 * ButtonEnabledListener enables it from those fields. Submitting sends the saved login phone,
 * access type "1" and the field values to publicSettle. The presenter then calls onSuccess, which
 * picks the next screen from the stored storeStatus.
 */
package com.privetec.walletapp.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.StoreInfomationActivity;
import com.privetec.walletapp.activities.SubmitSuccessActivity;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.presenter.PublicSettlementPresenter;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.PublicSettlementView;
import com.privetec.walletapp.widget.BandBankEdit;
import com.privetec.walletapp.widget.ClearEditText;

public class PublicSettlementFragment extends BaseFragment<PublicSettlementPresenter> implements PublicSettlementView, View.OnClickListener {


    private BandBankEdit mPublicName;
    private BandBankEdit mPublicIdCard;
    private BandBankEdit mPublicbank;
    private BandBankEdit mPubliccity;
    private BandBankEdit mPublicbankBranch;
    private ClearEditText mPublicNameEdit;
    private ClearEditText mPublicIdCardEdit;
    private ClearEditText mPublicbankEdit;
    private ClearEditText mPubliccityEdit;
    private ClearEditText mPublicbankBranchEdit;
    private Button mButton;

    @Override
    protected PublicSettlementPresenter createPresenter() {
        return new PublicSettlementPresenter(this);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.public_settlement_fragment;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        mButton = view.findViewById(R.id.public_settlement_button);
        mPublicName = view.findViewById(R.id.public_name);
        // The input is looked up inside each row, because every BandBankEdit row shares the child
        // id edt_right. These fields have no length filters.
        mPublicNameEdit = mPublicName.findViewById(R.id.edt_right);
        mPublicIdCard = view.findViewById(R.id.public_id_card);
        mPublicIdCardEdit = mPublicIdCard.findViewById(R.id.edt_right);
        mPublicbank = view.findViewById(R.id.public_bank);
        mPublicbankEdit = mPublicbank.findViewById(R.id.edt_right);
        mPubliccity = view.findViewById(R.id.public_city);
        mPubliccityEdit = mPubliccity.findViewById(R.id.edt_right);
        mPublicbankBranch = view.findViewById(R.id.public_bank_branch);
        mPublicbankBranchEdit = mPublicbankBranch.findViewById(R.id.edt_right);

    }

    @Override
    public void setListener() {
        super.setListener();
        mButton.setOnClickListener(this);
        // Disabled at start; one shared ButtonEnabledListener is given the button and all five
        // inputs and is attached to each input.
        mButton.setEnabled(false);
        ButtonEnabledListener listener = new ButtonEnabledListener(mButton, new EditText[]{mPublicNameEdit, mPublicIdCardEdit, mPublicbankEdit, mPubliccityEdit,
                mPublicbankBranchEdit});
        mPublicNameEdit.addTextChangedListener(listener);
        mPublicIdCardEdit.addTextChangedListener(listener);
        mPublicbankEdit.addTextChangedListener(listener);
        mPubliccityEdit.addTextChangedListener(listener);
        mPublicbankBranchEdit.addTextChangedListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_settlement_button:

                String phone = SPUtils.getInstance().getString("login_phone");
                String accessType = "1";
                String idCard = mPublicIdCardEdit.getText().toString();
                String name = mPublicNameEdit.getText().toString();
                String bank = mPublicbankEdit.getText().toString();
                String bankBranch = mPublicbankBranchEdit.getText().toString();
                String city = mPubliccityEdit.getText().toString();
                // Arguments are positional: phone, access type, card number, name, bank, branch,
                // then city, and this order must match publicSettle's parameters.
                presenter.publicSettle(phone, accessType, idCard, name, bank, bankBranch, city);

                break;
            default:
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onSuccess() {
        // Reads the stored flags as they stood before this submission. storeStatus 0 or 3 opens
        // store information, 1 opens the success screen, and any other value, e.g. 2, leaves the
        // user here after the toast. Only storeStatus decides the screen here.
        int enterpriseStatus = SPUtils.getInstance().getInt("enterpriseStatus");
        int legalPersonStatus = SPUtils.getInstance().getInt("legalPersonStatus");
        int settlementStatus = SPUtils.getInstance().getInt("settlementStatus");
        int storeStatus = SPUtils.getInstance().getInt("storeStatus");
        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
        if (storeStatus == 0 || storeStatus == 3) {
            Intent intent = new Intent(getActivity(), StoreInfomationActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else if (storeStatus == 1) {
            Intent intent = new Intent(getActivity(), SubmitSuccessActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }
}
