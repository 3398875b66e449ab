/*
 * A horizontal form row that lays its XML children in a line and finds the ClearEditText with id
 * edt_right after inflation, so setInputTypeNumber can switch that field to digits-only input.
 */
package com.privetec.walletapp.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.privetec.walletapp.R;

/**
 * 表单的一行：横向排列 XML 里写的标题和一个 id 为 edt_right 的 ClearEditText
 */
public class BandBankEdit extends LinearLayout {

    private ClearEditText mEditRight;

    public BandBankEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditRight = findViewById(R.id.edt_right);
    }

    /**
     * 输入框只能输入数字
     */
    public void setInputTypeNumber() {
        mEditRight.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
