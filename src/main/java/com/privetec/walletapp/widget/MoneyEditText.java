/*
 * An amount field that accepts digits with an optional point and at most two decimals. The filter
 * builds the text the edit would leave and refuses the whole edit when that text doesn't match.
 */
package com.privetec.walletapp.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 金额输入框：只能输入数字和一个小数点，最多两位小数，不能以小数点开头
 */
public class MoneyEditText extends AppCompatEditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks the text as it would read after the edit and refuses the edit otherwise.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Empty text passes; "12.3" plus "4" gives "12.34" and passes, while a further
                // "5", a second point or a leading "." is refused.
                return result.matches("(\\d+(\\.\\d{0,2})?)?") ? null : "";
            }
        }});
    }
}
