/*
 * Lets a ScrollView report when it sits at either end, so a pull gesture can begin. A pull down
 * needs a scroll offset of exactly 0.
 */
package com.privetec.walletapp.utils.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {

        if (this.getScrollY() == 0)

            return true;
        else
            return false;

    }

    @Override
    public boolean canPullUp() {

        // Needs a first child, or getChildAt(0) is null and this throws. With a 1500px child in a
        // 1000px view, it turns true once scrollY reaches 500.
        if (this.getScrollY() >= (this.getChildAt(0).getHeight() - this
                .getMeasuredHeight()))

            return true;
        else
            return false;

    }

}
