/*
 * Shows the page that confirms a submission; its one button opens HomeActivity.
 */
package com.privetec.walletapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privetec.walletapp.R;

public class SubmitSuccessActivity extends Activity implements View.OnClickListener {

    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        // The button is looked up by id in activity_submit_success.
        mButton = findViewById(R.id.sucomit_buttons);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the home page takes this confirmation off the back
                // stack.
                startActivity(new Intent(SubmitSuccessActivity.this,HomeActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


}
