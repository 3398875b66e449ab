/*
 * Lets the merchant enter an amount and pick a payment channel, then opens either a scanner or a
 * receiving screen, depending on the "disid" extra. The confirm button starts disabled and is
 * handed to a ButtonEnabledListener that watches the amount field. Pressing confirm saves the
 * amount under "money_key" in SPUtils and shows a bottom dialog whose rows call back into onClick.
 * With disid "1", camera permission must already be granted before the dialog appears. Each
 * channel row then starts CaptureActivity (disid "1") or QReceivablesActivity (disid "2") with its
 * own type code.
 */
package com.privetec.walletapp.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.utils.ButtonEnabledListener;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.widget.MoneyEditText;
import com.privetec.walletapp.zxing.activity.CaptureActivity;

public class MerchantSweepActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView;
    private TextView mTextView;
    private Button mMerchanButton;
    /**
     * Amount input; its text is copied as-is into SPUtils on confirm.
     */
    private MoneyEditText mEditextButton;
    /**
     * Channel chooser built by headChangeDialog; it is set only once confirm has shown it, and the
     * cancel row reads it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_sweep);
        intiview();

    }

    private void intiview() {
        mImageView = findViewById(R.id.factory_back);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView = findViewById(R.id.fatory_center_title);
        mTextView.setText("设置金额");
        mMerchanButton = findViewById(R.id.merchan_button);
        mMerchanButton.setOnClickListener(this);
        mEditextButton = findViewById(R.id.merchan_moneyedit);
        // Starts disabled. Enabling is left to the ButtonEnabledListener attached below, which
        // receives both the button and the field.
        mMerchanButton.setEnabled(false);
        mEditextButton.addTextChangedListener(new ButtonEnabledListener(mMerchanButton, new EditText[]{mEditextButton}));
    }

    @Override
    public void onClick(View v) {
        // The confirm button and the dialog rows all land here, so the disid extra and the current
        // amount are read on every click. With a disid other than "1" or "2", confirm and the
        // channel rows do nothing beyond saving the amount.
        String type = getIntent().getStringExtra("disid");
        String money = mEditextButton.getText().toString();
        switch (v.getId()) {
            case R.id.merchan_button:
                Log.e("adad","adad"+money);
                // The amount goes only into SPUtils; none of the intents started below carry it.
                SPUtils.getInstance().put("money_key", money);
                if (type.equals("1")) {
                    // In scan mode the dialog is shown only if camera access is already granted.
                    // Otherwise the permission is requested and the handler returns, and
                    // onRequestPermissionsResult does not reopen the dialog, so the user must
                    // press confirm again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MerchantSweepActivity.this, new String[]{Manifest.permission.CAMERA},
                                11003);
                        return;
                    } else {
                        headChangeDialog();
                    }
                } else if (type.equals("2")) {
                    headChangeDialog();

                }


                break;
            case R.id.dialog_canle:
                dialog.cancel();
                break;
            case R.id.linear_wx:
                // Channel rows map to type codes: linear_wx gives "1", linaer_zfb gives "2" and
                // linear_yl gives "4". The same code is sent to whichever target disid selects.
                if (type.equals("1")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, CaptureActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, QReceivablesActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

                break;
            case R.id.linaer_zfb:
                if (type.equals("1")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, CaptureActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, QReceivablesActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

                break;
            case R.id.linear_yl:
                if (type.equals("1")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, CaptureActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                } else if (type.equals("2")) {
                    Intent intent = new Intent(MerchantSweepActivity.this, QReceivablesActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

    //弹出收款方式选择框
    private void headChangeDialog() {
        // Each call builds a new dialog, replaces the field, and registers this activity as the
        // click listener for the cancel view and the three channel rows, whose ids onClick
        // switches on.
        dialog = DialogUtil.upSlideDialog(this, R.layout.dialog_merchant_sweep_popmenu);
        ImageView canceDialog = dialog.findViewById(R.id.dialog_canle);
        canceDialog.setOnClickListener(MerchantSweepActivity.this);
        LinearLayout linearwx = dialog.findViewById(R.id.linear_wx);
        linearwx.setOnClickListener(MerchantSweepActivity.this);
        LinearLayout zbfLinear = dialog.findViewById(R.id.linaer_zfb);
        zbfLinear.setOnClickListener(MerchantSweepActivity.this);
        LinearLayout ylLinear = dialog.findViewById(R.id.linear_yl);
        ylLinear.setOnClickListener(MerchantSweepActivity.this);
    }


    /**
     * Requests camera access under code 11003 if it is missing; otherwise starts CaptureActivity
     * for a result under 11002, the code onActivityResult checks.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MerchantSweepActivity.this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(MerchantSweepActivity.this, CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11002 with RESULT_OK is handled; the scanned text is read from the
        // qr_scan_result extra and only logged.
        if (requestCode == 11002) {
            if (resultCode == RESULT_OK) {
                String qr = data.getExtras().getString("qr_scan_result");
                Log.e("ssss", "qr+" + qr);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the 11003 request from both the confirm button and startQrCode. An empty or
        // denied result shows a toast pointing to the app's permission settings, and a grant
        // triggers nothing further here.
        if (requestCode == 11003) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(MerchantSweepActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        }
    }

}
