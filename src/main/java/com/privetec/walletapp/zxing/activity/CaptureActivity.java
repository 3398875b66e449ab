/*
 * Opens the camera on resume and releases it on pause; the preview starts in onResume or
 * surfaceCreated, whichever finds both camera and surface ready. Frames are requested one at a
 * time and decoded as QR codes with zxing, and each failed frame asks for the next one. A decoded
 * text is either handed back as the activity result, or, when a type extra was given, sent through
 * the presenter as an encrypted and signed order with the stored amount. setData then opens the
 * payment screen, and showError sends the token-expired message back to login.
 */
package com.privetec.walletapp.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.LoginActivity;
import com.privetec.walletapp.activities.SuccessfulPaymentActivity;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.MerchantQR;
import com.privetec.walletapp.presenter.CapturePresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.RSAUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.CaptureView;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The QR scanner. It shows the camera preview and decodes its frames with zxing core. Without the
 * "type" extra it returns the text under "qr_scan_result"; with "type" ("1" WeChat, "2" Alipay,
 * "4" UnionPay) the text is the payer's payment code, and it collects the amount stored under
 * "money_key" with it.
 */
public class CaptureActivity extends BaseActivity<CapturePresenter> implements CaptureView, View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageView mImageBack;
    private TextView mTextTitle;
    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * Set and cleared by the surface callbacks; tells onResume whether the surface already exists.
     */
    private boolean hasSurface;
    private String type;
    private String money;
    /**
     * money and orderId are kept from handleResult so setData can pass them to the payment screen.
     */
    private String orderId;

    @Override
    protected CapturePresenter createPresenter() {
        return new CapturePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zxing_capture;
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        mSurfaceView = findViewById(R.id.capture_preview);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("扫一扫");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() opens the first back-facing camera; a fresh instance is opened each resume
        // because onPause releases it.
        mCamera = Camera.open();
        // 每次只取一帧，未识别出时再取下一帧
        mCamera.setOneShotPreviewCallback(this);
        // If the surface is still being created, surfaceCreated starts the preview instead.
        if (hasSurface) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The null check covers a pause with no camera open.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            // A failed setPreviewDisplay is only printed, and the preview is started anyway.
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 竖屏显示
        mCamera.setDisplayOrientation(90);
        mCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs when onResume opened the camera before the surface existed.
        hasSurface = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview frame is NV21: its Y plane, width by height bytes, is the grey image.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The window covers the whole frame as the sensor delivers it, and the final false means
        // no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            handleResult(result.getText());
        } catch (ReaderException e) {
            // Only a failed decode asks for another frame, so after a success no more frames
            // arrive and one text is handled.
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void handleResult(String text) {
        // Plain scan: the caller gets the text under qr_scan_result with RESULT_OK.
        if (type == null) {
            Intent intent = new Intent();
            intent.putExtra("qr_scan_result", text);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // 扫码收款：订单同二维码收款（QReceivablesActivity），付款码放在 authCode
        money = SPUtils.getInstance().getString("money_key");
        String merchantName = SPUtils.getInstance().getString("pay_address");
        // Any type other than 1, 2 or 4 leaves zfType null, so the JSON gets no type field and the
        // order is still sent.
        String zfType = null;
        if (type.equals("1")) {
            zfType = "tz.wx.sca";
        } else if (type.equals("2")) {
            zfType = "tz.ali.sca";
        } else if (type.equals("4")) {
            zfType = "tz.unionpay.sca";
        }
        // The current time in milliseconds followed by the fixed digits 1456; kept for setData.
        orderId = String.valueOf(System.currentTimeMillis()) + "1456";
        try {
            JSONObject object = new JSONObject();
            object.put("version", "v1");
            object.put("merchantName", merchantName);
            object.put("asynchUrl", "androidurl");
            object.put("amount", money);
            object.put("type", zfType);
            object.put("gatheringType", 2);
            object.put("orderType", 1);
            object.put("coinType", "rmb");
            object.put("orderId", orderId);
            object.put("authCode", text);
            String publicKey = SPUtils.getInstance().getString("public_rsakey");
            // 使用私钥进行签名即可
            String privateKey = SPUtils.getInstance().getString("private_rsakey");
            // The encrypted JSON and a signature over the same plain JSON go to the presenter
            // together.
            String data = RSAUtils.encrypt(object.toString(), publicKey);
            String signature = RSAUtils.sign(object.toString(), privateKey);
            presenter.Scaning(data, signature);
        } catch (Exception e) {
            // Any failure in building, encrypting or signing is only printed, and no request is
            // sent.
            e.printStackTrace();
        }
    }

    @Override
    public void setData(MerchantQR data) {
        // The order is placed: the payment screen polls its status.
        Intent intent = new Intent(this, SuccessfulPaymentActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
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
        // Only this exact message opens the re-login dialog; every other error shows a prompt.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // OK clears the saved login, opens LoginActivity, then finishes every
                            // collected activity and this one.
                            SaveLoginState.isnoLogin(CaptureActivity.this);
                            Intent intent = new Intent(CaptureActivity.this, LoginActivity.class);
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
