/*
 * Shows settlement information as two fragments in one container, switched by a radio group.
 * PrivateSettlementFragment is added at creation under the tag private. PublicSettlementFragment
 * is created and added under the tag public the first time the second radio button is checked.
 * Later switches show one fragment and hide the other instead of replacing it, so both instances
 * stay alive between switches. The back button opens MerchantCAActivity and closes this screen.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.fragments.PrivateSettlementFragment;
import com.privetec.walletapp.fragments.PublicSettlementFragment;
import com.privetec.walletapp.utils.LogUtils;

public class SettlementActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView mTextViewTitle;
    private ImageView mImageViewBack;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonOne,mRadioButtonTow;
    private FrameLayout mFrameLayout;
    private PrivateSettlementFragment privateSettlementFragment;
    private PublicSettlementFragment publicSettlementFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        inview();
    }
    private void inview() {
        mTextViewTitle = findViewById(R.id.fatory_center_title);
        mTextViewTitle.setText("结算信息");
        mImageViewBack = findViewById(R.id.factory_back);
        mImageViewBack.setOnClickListener(this);
        mRadioGroup = findViewById(R.id.radiogroup_settlement);
        mRadioButtonOne = findViewById(R.id.radiobutton_settlement_one);
        mRadioButtonTow = findViewById(R.id.radiobutton_settlement_tow);
        mFrameLayout = findViewById(R.id.frame_radio_button);
        // Looking fragments up by tag first reuses instances the FragmentManager restored after
        // recreation, so the private fragment is not added a second time.
        privateSettlementFragment = (PrivateSettlementFragment) getSupportFragmentManager().findFragmentByTag("private");
        publicSettlementFragment = (PublicSettlementFragment) getSupportFragmentManager().findFragmentByTag("public");
        if (privateSettlementFragment==null) {
            privateSettlementFragment = new PrivateSettlementFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame_radio_button,privateSettlementFragment,"private").commit();
        }
        // Only checked-state changes drive switching; the initial private fragment is shown
        // without any radio event.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.radiobutton_settlement_one: {
                        LogUtils.e("aass", "one===");
                        if (privateSettlementFragment == null) {
                            privateSettlementFragment = new PrivateSettlementFragment();
                            getSupportFragmentManager().beginTransaction().add(R.id.frame_radio_button, privateSettlementFragment).commit();
                        } else {
                            // Showing the private fragment and hiding the public one happen in one
                            // transaction, so a single fragment is visible in the container.
                            getSupportFragmentManager().beginTransaction().show(privateSettlementFragment).hide(publicSettlementFragment).commit();
                        }
                    }
                        break;
                    case R.id.radiobutton_settlement_tow:
                        if (publicSettlementFragment == null) {
                            publicSettlementFragment = new PublicSettlementFragment();
                            // On the first visit to the second tab, the public fragment is added
                            // with tag public and the private one is hidden in the same commit.
                            getSupportFragmentManager().beginTransaction().add(R.id.frame_radio_button, publicSettlementFragment, "public").hide(privateSettlementFragment).commit();
                        } else {
                            getSupportFragmentManager().beginTransaction().show(publicSettlementFragment).hide(privateSettlementFragment).commit();
                        }
                        LogUtils.e("aass", "tow===");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.factory_back) {
            // Back goes explicitly to MerchantCAActivity and finishes this screen, rather than
            // only popping back to whatever was underneath.
            Intent intent=new Intent(this,MerchantCAActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
