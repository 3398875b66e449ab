/*
 * A text view that counts down whole seconds: startCountDown saves its text, disables it and ticks
 * on the main looper against SystemClock.elapsedRealtime. cancelCountDown, run by the final tick
 * or by callers, restores the saved text and enables the view.
 */
package com.privetec.walletapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码按钮：倒计时中显示剩余秒数（如"60s"）且不可点击，结束或取消后恢复原文字
 */
public class TextViewCountDownView extends AppCompatTextView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //倒计时前的文字，倒计时中不为空
    private CharSequence mText;
    private long mEndTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                cancelCountDown();
                return;
            }
            // Rounds up: with 59001 ms left it shows "60s" and the delay (59000 % 1000) + 1 is 1
            // ms, so the next tick shows "59s".
            setText((left + 999) / 1000 + "s");
            // Next tick when the shown second runs out.
            mHandler.postDelayed(this, (left - 1) % 1000 + 1);
        }
    };

    public TextViewCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long millisInFuture) {
        // Cancelling first restores the text, so a restart doesn't save a shown "59s" as the
        // original text.
        cancelCountDown();
        mText = getText();
        mEndTime = SystemClock.elapsedRealtime() + millisInFuture;
        setEnabled(false);
        mTick.run();
    }

    /**
     * 取消倒计时，恢复原文字并可点击
     */
    public void cancelCountDown() {
        mHandler.removeCallbacks(mTick);
        if (mText != null) {
            setText(mText);
            mText = null;
        }
        setEnabled(true);
    }
}
