/*
 * Keeps a button enabled only while every given EditText holds text; afterTextChanged ignores
 * which field changed and rechecks all of them, so one instance can watch every field.
 */
package com.privetec.walletapp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 当输入框的值都不为空时，按钮可以点击，否则不能点击
 */
public class ButtonEnabledListener implements TextWatcher {

    private Button mButton;
    private EditText[] mEditTexts;

    public ButtonEnabledListener(Button button, EditText... editTexts) {
        mButton = button;
        mEditTexts = editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stops at the first empty field, so fields holding "abc" and "" disable the button; the
        // button's state is untouched until the first edit.
        for (EditText editText : mEditTexts) {
            if (editText.getText().length() == 0) {
                mButton.setEnabled(false);
                return;
            }
        }
        mButton.setEnabled(true);
    }
}
