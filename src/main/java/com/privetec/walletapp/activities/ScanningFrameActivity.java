/*
 * Opens the QR scanner as soon as data is initialised, asking for the camera permission first if
 * it has not been granted. A grant arrives in onRequestPermissionsResult under request code 11003
 * and re-enters startQrCode, which launches CaptureActivity for a result under request code 11002.
 * onActivityResult reads the scanned text from the qr_scan_result extra and only logs it.
 * Presenter errors go through showError, which handles the expired-token message separately.
 */
package com.privetec.walletapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.presenter.ScanFramePresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.ScanFrameView;
import com.privetec.walletapp.zxing.activity.CaptureActivity;

public class ScanningFrameActivity extends BaseActivity<ScanFramePresenter> implements ScanFrameView, View.OnClickListener {
    private TextView mTextTitle;
    private ImageView mImageback;

    @Override
    protected ScanFramePresenter createPresenter() {
        return new ScanFramePresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageback = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("扫描付款");
        // Scanning starts on entry, with no user action needed.
        startQrCode();
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageback.setOnClickListener(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.factory_back) {
            finish();
        }
    }
	private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without scanning; the flow resumes only through onRequestPermissionsResult,
            // after the user grants camera access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 11002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            String qr = data.getExtras().getString("qr_scan_result");
            Log.e("ssss", "qr+" + qr);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 二维码扫码
                startQrCode();
            } else {
                Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Exact match on the expired-token text. Confirming clears the saved login state, opens
        // LoginActivity, finishes every activity held by ActivityCollectorUtil and then this one.
        // Any other message gets a plain prompt.
        if (msg.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定", new DialogUtil.OnClickYesListener
                    () {
                @Override
                public void onClickYes() {
                    SaveLoginState.isnoLogin(ScanningFrameActivity.this);
                    Intent intent = new Intent(ScanningFrameActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityCollectorUtil.finishAllActivity();
                    finish();
                }
            }, null, null);
            return;
        }
        DialogUtil.promptDialog(this, 2, msg, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanning_frame;
    }

}
