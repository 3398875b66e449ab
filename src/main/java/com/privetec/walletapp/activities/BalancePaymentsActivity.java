/*
 * Paged list of income and expense records for the stored merchant. initData loads page 1,
 * pull-to-refresh resets to page 1, and load-more advances mPage before asking the presenter. The
 * presenter answers through setDataList plus onSuccess, or through onFail and showError. mPage and
 * arrList are the shared state: page 1 replaces the list, later pages append, and a failed load
 * rolls the page counter back.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.adapter.BalancePaymentAdapter;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.TransacTion;
import com.privetec.walletapp.enums.RefreshType;
import com.privetec.walletapp.presenter.BalancePaymentsPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.pullRefresh.PullToRefreshLayout;
import com.privetec.walletapp.utils.pullRefresh.PullableListView;
import com.privetec.walletapp.views.BalancePaymentsView;

import java.util.ArrayList;
import java.util.List;

public class BalancePaymentsActivity extends BaseActivity<BalancePaymentsPresenter> implements BalancePaymentsView, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private ImageView mImageBack;
    private TextView mTextTitle;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableListView pullableListView;
    private RefreshType mRefreshType;
    private BalancePaymentAdapter mAdapter;
    /**
     * One-based number of the last requested page; setDataList reads it to decide between
     * replacing and appending.
     */
    private int mPage = 1;
    private int id;
    /**
     * Backing list handed to the adapter, so it is changed in place and never reassigned.
     */
    private ArrayList<TransacTion> arrList = new ArrayList<TransacTion>();

    @Override
    protected BalancePaymentsPresenter createPresenter() {
        return new BalancePaymentsPresenter(this);

    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        pullToRefreshLayout = findViewById(R.id.pullTo_refreshLayout);
        pullableListView = findViewById(R.id.pullable_listView);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageBack.setOnClickListener(this);
        pullToRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("收支明细");
        // The merchant id is stored as a string under merchant_id and parsed to an int; a missing
        // or non-numeric value makes Integer.parseInt throw here.
        id = Integer.parseInt(SPUtils.getInstance().getString("merchant_id"));
        presenter.trantios(id, mPage);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_payments;
    }

    @Override
    public void onSuccess() {
        // Code 0 ends the pull or load animation after a successful load; the failure paths pass
        // 2.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void setDataList(List<TransacTion> trList) {
        // For page 1 the old rows are dropped, so a refresh replaces the list; for page 2 and up
        // the new rows are appended to what is already shown.
        if (mPage == 1) {
            arrList.clear();
        }
        arrList.addAll(trList);
        // The adapter is created on the first delivery; after that it is re-attached on page 1 and
        // notified of the change.
        if (mAdapter == null) {
            mAdapter = new BalancePaymentAdapter(this, arrList);
            pullableListView.setAdapter(mAdapter);
        } else {
            if (mPage == 1) {
                pullableListView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String error) {
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this,
                    1,
                    0,
                    null,
                    "token已过期，请重新登录",
                    "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(BalancePaymentsActivity.this);
                            Intent intentToGuide = new Intent(BalancePaymentsActivity.this, LoginActivity.class);
                            BalancePaymentsActivity.this.startActivity(intentToGuide);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null,
                    null);
        } else if (error.equals("当前页码超过总页码")) {
            pullToRefreshLayout.refreshFinish(2);
        } else {
            setPromptDialog(error);
        }
    }

    @Override
    public void onFail() {
        pullToRefreshLayout.refreshFinish(2);
        // Undoes the increment from onLoadMore so the next attempt asks for the same page. If
        // loading page 3 fails, mPage drops back to 2 and the next load-more requests 3 again.
        // Page 1 is never decremented.
        if (mPage > 1) {
            mPage -= 1;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.factory_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, which also makes setDataList clear the list.
        mPage = 1;
        presenter.trantios(id, mPage);
    }

    @Override
    public void onLoadMore() {
        mPage += 1;
        presenter.trantios(id, mPage);
    }

    /**
     * 普通提示框
     *
     * @param error
     */
    private void setPromptDialog(String error) {
        DialogUtil.promptDialog(this, 2, error, null);
    }
}
