/*
 * A ScrollView subclass with only the XML constructor, plus a listener interface for scroll
 * positions that this class itself never calls.
 */
package com.privetec.walletapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的 ScrollView。首页只实现了它的滚动监听接口，没有用到它的实例。
 */
public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int l, int t, int oldl, int oldt);
    }
}
