/*
 * A static help menu: onCreate inflates the layout and inview wires each entry to a screen. The
 * feedback image opens OpinionActivity. Three text entries each open AppH5Activity with a page
 * address and the same header text, so adding an entry means repeating that pair of extras.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;

public class HelpCenterActivity extends AppCompatActivity {
    private TextView mTextViewTitle;
    private ImageView mImageBack;
    private ImageView mOpinionImage;
    private TextView mScanQR;
    private TextView mShouKuan;
    private TextView mForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // Must come after setContentView, since every findViewById in inview looks in the inflated
        // layout and would return null before it.
        inview();
    }

    private void inview() {
        mTextViewTitle = findViewById(R.id.fatory_center_title);
        mTextViewTitle.setText("帮助中心");
        mImageBack = findViewById(R.id.factory_back);
        // The back image only finishes this activity, returning to the screen that started it.
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOpinionImage = findViewById(R.id.Opinion_image);
        mOpinionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the feedback screen with no extras.
                Intent mIntent = new Intent(HelpCenterActivity.this, OpinionActivity.class);
                startActivity(mIntent);
            }
        });

        mScanQR = findViewById(R.id.scan_qr);
        mScanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppH5Activity gets the page address under the extra key "url" and the header
                // text under "title". The three text entries differ only in the address they pass.
                Intent mIntent = new Intent(HelpCenterActivity.this, AppH5Activity.class);
                mIntent.putExtra("url","http://app.wallet.example/richScan.html");
                mIntent.putExtra("title","帮助中心");
                startActivity(mIntent);
            }
        });

        mShouKuan = findViewById(R.id.shou_kuan);

        mShouKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(HelpCenterActivity.this, AppH5Activity.class);
                mIntent.putExtra("url","http://app.wallet.example/exclusiveQRC.html");
                mIntent.putExtra("title","帮助中心");
                startActivity(mIntent);
            }
        });

        // The forget-password entry reuses the same header text as the other two pages rather than
        // a page-specific one.
        mForgetPassword = findViewById(R.id.forget_password);
        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(HelpCenterActivity.this, AppH5Activity.class);
                mIntent.putExtra("url","http://app.wallet.example/forgetPwd.html");
                mIntent.putExtra("title","帮助中心");
                startActivity(mIntent);
            }
        });
    }
}
