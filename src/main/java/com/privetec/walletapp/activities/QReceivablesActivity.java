/*
 * Builds a payment-collection QR code for the amount stored in SPUtils. initData packs the order
 * fields into JSON, encrypts that text with the stored public RSA key, signs the same text with
 * the stored private key, and passes both to the presenter. The presenter's answer arrives in
 * setData, which decrypts it with the private key, reads its url and draws that url as the QR
 * image. Errors reported to showError either send the user back to login on token expiry or show a
 * prompt.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.MerchantQR;
import com.privetec.walletapp.presenter.QReceivablesPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.RSAUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.views.QReceivablesView;
import com.privetec.walletapp.zxing.encoding.EncodingHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class QReceivablesActivity extends BaseActivity<QReceivablesPresenter> implements QReceivablesView, View.OnClickListener {

    private ImageView mImageBack;
    private TextView mTextViewTitle;
    private ImageView mImageView;
    private TextView mTextMoney;
    /**
     * Amount string read from SPUtils under money_key; it is shown after a yuan sign and sent
     * unchanged as the order amount.
     */
    private String money;
    /**
     * Order type code chosen from the type extra in initData; it stays null if the extra matches
     * none of 1 to 4.
     */
    private String zfType;
    private static final String TAG = "QReceivablesActivity:";

    @Override

    protected QReceivablesPresenter createPresenter() {
        return new QReceivablesPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextViewTitle = findViewById(R.id.fatory_center_title);
        mTextMoney = findViewById(R.id.text_money);
        mImageView = findViewById(R.id.image_creter);

    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextViewTitle.setText("二维码收款");
        money = SPUtils.getInstance().getString("money_key");
        mTextMoney.setText("￥" + money);
        String merchantName = SPUtils.getInstance().getString("pay_address");
        // The launching intent must carry extras with a type string; without them this line or the
        // equals checks below throw before any request is built.
        String type = getIntent().getExtras().getString("type");

        long currentTimeMillis = System.currentTimeMillis();
        if (type.equals("1")) {
            zfType = "tz.wx.sca";
        } else if (type.equals("2")) {
            zfType = "tz.ali.sca";
        } else if (type.equals("3")) {
            zfType = "tz.qq.sca";
        } else if (type.equals("4")) {
            zfType = "tz.unionpay.sca";
        }

        try {
            JSONObject object = new JSONObject();
            object.put("version", "v1");
            object.put("merchantName", merchantName);
            object.put("asynchUrl", "androidurl");
            object.put("amount", money);
            object.put("type", zfType);
            object.put("gatheringType", 1);
            object.put("orderType", 1);
            object.put("coinType", "rmb");
            // The orderId is the millisecond clock followed by the digits 1456, so 1234567890123
            // becomes 12345678901231456; two calls in the same millisecond give the same id.
            object.put("orderId", String.valueOf(currentTimeMillis) + "1456");
            String publicKey = SPUtils.getInstance().getString("public_rsakey");
            // 使用私钥进行签名即可
            String privateKey = SPUtils.getInstance().getString("private_rsakey");
            // Encryption and signature both work on the same JSON text, so the receiver can
            // decrypt data and check the signature against it; both keys must already be stored in
            // SPUtils before this screen opens.
            String data = RSAUtils.encrypt(object.toString(), publicKey);
            String signature = RSAUtils.sign(object.toString(), privateKey);
            presenter.merchantQR(data, signature);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void setData(MerchantQR been) {
        String result = been.getResult();
        String signature = been.getSignature();
        String privateKey = SPUtils.getInstance().getString("private_rsakey");
        String data = null;
        try {
            // The reply is decrypted with the private key; the plaintext must be JSON with a url
            // field, which becomes a 580 by 580 pixel QR bitmap. Any failure leaves the image
            // empty and is only printed.
            data = RSAUtils.decrypt(result, privateKey);
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            Bitmap bitmap = EncodingHandler.createQRCode(url, 580, 580, null);
            mImageView.setImageBitmap(bitmap);
            Log.e(TAG, "signatureS-------" + data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These log lines run whether or not decoding succeeded.
        LogUtils.e(TAG, "resulto===========" + result + "-------" + signature);
        LogUtils.e(TAG, "signature-------" + signature);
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
    public void showError(String error) {
        super.showError(error);
        // Only this exact message text triggers the relogin path; any other text gets a plain
        // prompt dialog.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(QReceivablesActivity.this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // Login state is cleared before LoginActivity opens, then every
                            // collected activity is finished, so pressing back cannot return to
                            // screens of the expired session.
                            SaveLoginState.isnoLogin(QReceivablesActivity.this);
                            Intent intent = new Intent(QReceivablesActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);


        } else {
            DialogUtil.promptDialog(QReceivablesActivity.this, 2, error, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qreceivables;
    }

}
