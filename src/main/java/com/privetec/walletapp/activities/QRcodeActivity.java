/*
 * Scans QR codes through CaptureActivity and builds one from typed text. The scan button first
 * checks CAMERA and, when it is missing, requests it under code 11003; onRequestPermissionsResult
 * reruns startQrCode after a grant. A finished scan returns under code 11002 with its text in the
 * "qr_scan_result" extra, which is only logged. The generate button encodes the edit text and
 * shows the bitmap in the image view.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.zxing.activity.CaptureActivity;
import com.privetec.walletapp.zxing.encoding.EncodingHandler;

public class QRcodeActivity extends AppCompatActivity implements View.OnClickListener{


    private Button mButton;
    private EditText mEditText;
    private ImageView mImageView;
    private Button mCredButton;//生成二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mButton = findViewById(R.id.qr_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQrCode();
            }
        });
        mEditText = findViewById(R.id.qr_edittext);
        mImageView = findViewById(R.id.qr_image);
        mCredButton = findViewById(R.id.cred_qr);
        mCredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ImageView's current width and height as the code's size, so its value
                // depends on the view's layout at click time.
                Bitmap qrCode = EncodingHandler.createQRCode(mEditText.getText().toString(), mImageView.getWidth(), mImageView.getHeight(), null);
                mImageView.setImageBitmap(qrCode);
            }
        });
    }

    /**
     * Returns after requesting permission, so the scan screen opens only from the permission
     * callback once CAMERA is granted.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},
                    11003);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(QRcodeActivity.this, CaptureActivity.class);
        // Request code 11002 is what onActivityResult matches to read the scan text.
        startActivityForResult(intent, 11002);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 扫描二维码回调
        if (requestCode == 11002) {
            if (resultCode == RESULT_OK) {
                // The extra is read only on RESULT_OK, so a cancelled scan is ignored.
                String ret = intent.getExtras().getString("qr_scan_result");
                Log.e("ssss", "qr+"+ret);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11003) {
            // An empty result array, as from an interrupted request, counts as a denial and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrCode();
            } else {
                Toast.makeText(QRcodeActivity.this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Both buttons have their own listeners, so this method receives no clicks.
     */
    @Override
    public void onClick(View v) {

    }
}
