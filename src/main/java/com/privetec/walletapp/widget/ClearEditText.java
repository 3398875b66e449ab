/*
 * An edit text that shows a clear icon as its right compound drawable only while it has focus and
 * holds text. Focus changes and text changes both re-run updateClearIcon. Lifting a finger over
 * the right padding while the icon shows empties the text.
 */
package com.privetec.walletapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privetec.walletapp.R;

/**
 * 带清除图标的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_clear);
        // setCompoundDrawables uses a drawable's existing bounds, so they must be set before the
        // icon is ever attached.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon empties the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // setText("") fires onTextChanged, which removes the icon again because the length is
            // now 0.
            setText("");
        }
        // The release still goes to the normal handling, so the same tap also places the cursor.
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // onTextChanged already runs inside the super constructor, before the icon is loaded.
        if (mClearDrawable == null) {
            return;
        }
        // The left, top and bottom drawables, such as ones set in XML, are kept; only the right
        // one is replaced.
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? mClearDrawable : null;
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }
}
