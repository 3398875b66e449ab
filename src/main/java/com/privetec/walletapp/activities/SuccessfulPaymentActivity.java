/*
 * Shows a payment's amount and keeps asking the presenter for the order's pay status until a
 * status arrives. initData sends one query at once. Results come back through the view callbacks:
 * setData cancels any pending poll and shows the status text, while successNodata schedules the
 * shared runnable on the handler. Once running, the runnable queries again and re-posts itself
 * every 2 seconds. The button returns to HomeActivity, and onDestroy drops any pending poll.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.OrderStatus;
import com.privetec.walletapp.presenter.SuccessfulPaymentPresenter;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.SuccessfulPaymentView;

public class SuccessfulPaymentActivity extends BaseActivity<SuccessfulPaymentPresenter> implements SuccessfulPaymentView, View.OnClickListener {


    private TextView mTextViewMoney;
    private Button mButton;
    private TextView mPayStatus;
    String orderId, merchantid;
    /**
     * Built with no looper argument, so it posts to the thread that creates the activity, the main
     * thread, and queued polls run there.
     */
    private Handler handler = new Handler();
    /**
     * Assigned only in initData. setData, successNodata and onDestroy pass it to removeCallbacks,
     * so it must be the same instance that was posted.
     */
    private Runnable runnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_successful_payment;
    }

    @Override
    protected SuccessfulPaymentPresenter createPresenter() {
        return new SuccessfulPaymentPresenter(this);
    }

    @Override
    public void initView() {

        super.initView();
        mTextViewMoney = findViewById(R.id.money_text);
        mButton = findViewById(R.id.sing_button);
        mPayStatus = findViewById(R.id.pay_status);
    }

    @Override
    public void setListener() {
        super.setListener();
        mButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        String money = getIntent().getStringExtra("money");
        mTextViewMoney.setText("￥ " + money);
        orderId = getIntent().getStringExtra("orderId");
        merchantid = SPUtils.getInstance().getString("merchant_id");
        // merchant_id is stored as a string and parsed here; Integer.parseInt throws
        // NumberFormatException if it is absent or not numeric, before any query is sent.
        presenter.OrderStatus(orderId, Integer.parseInt(merchantid), 2, 1, "rmb");
        runnable = new Runnable() {

            @Override
            public void run() {
                // handler自带方法实现定时器
                LogUtils.e("aaaa","sssss");
                presenter.OrderStatus(orderId,Integer.parseInt(merchantid),2,1,"rmb");
                // Re-posting this same instance makes the poll repeat every 2 seconds until
                // removeCallbacks(runnable) is called.
                handler.postDelayed(this, 2 * 1000);
            }
        };



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sing_button:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                // finish removes this screen, so Back from HomeActivity does not return to it.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(OrderStatus orderStatus) {
        handler.removeCallbacks(runnable);
        int status = orderStatus.getPayStatus().intValue();
        // Values other than 0, 1 and 2 leave the previous text as it is.
        if (status == 0) {
            mPayStatus.setText("待支付");
        } else if (status == 1) {
            mPayStatus.setText("支付成功");
        } else if (status == 2) {
            mPayStatus.setText("支付失败");
        }
    }

    @Override
    public void successNodata() {
        // When the server has no data yet, the next poll runs after 5 seconds; a pending one is
        // replaced, so only one poll waits at a time until setData or onDestroy cancels it.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);

    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

}
