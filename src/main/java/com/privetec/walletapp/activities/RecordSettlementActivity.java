/*
 * Lists settlement records in an expandable list, fifteen per page, with groups kept expanded.
 * initData requests page 1; setData merges each reply into mlist, which the adapter shares, and
 * wires up the list's listeners again. Loading more raises mPage and pull-to-refresh resets it to
 * 1; both then reach the presenter through the delayed handler, so mPage decides whether a reply
 * replaces or extends the list. Tapping a child opens the detail screen for its group's settlement
 * time.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.adapter.RecordSettlementAdapter;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.SettlementRecordGruop;
import com.privetec.walletapp.presenter.RecordSettlementPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.expandablelist.SExpandableListView;
import com.privetec.walletapp.views.RecordSettlementView;

import java.util.ArrayList;
import java.util.List;

public class RecordSettlementActivity extends BaseActivity<RecordSettlementPresenter> implements RecordSettlementView, View.OnClickListener {


    private ImageView mImageViewBack;
    private TextView mTextTitle;
    private SExpandableListView expandableListView;
    private RecordSettlementAdapter mAdapter;
    private boolean isPull;
    /**
     * Page to request next and to interpret replies by: 1 means replace the list, and higher
     * values mean append.
     */
    private int mPage = 1;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and filled in place rather
     * than replaced.
     */
    private List<SettlementRecordGruop> mlist = new ArrayList<>();
    private TextView mTextViewNodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pages above 1 are fetched here. For page 1 it redraws the list, stops the spinner and asks
     * the server for page 1 again.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPage > 1) {
                presenter.settlementRecordS(mPhone, mPage, 15);
            } else {
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                // For a refresh, the list is redrawn from the old data before page 1 arrives; the
                // reply then clears and refills it in setData.
                presenter.settlementRecordS(mPhone, mPage, 15);
            }
        }
    };

    @Override
    protected RecordSettlementPresenter createPresenter() {
        return new RecordSettlementPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageViewBack = findViewById(R.id.factory_back);
        mTextTitle = findViewById(R.id.fatory_center_title);
        expandableListView = findViewById(R.id.record_settlement_list);
        mTextViewNodata = findViewById(R.id.nodata_text);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

    }

    private void expanedAll() {
        // Groups are expanded one by one after each load, since groups added to an
        // ExpandableListView start collapsed.
        for (int i = 0; i < mlist.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageViewBack.setOnClickListener(this);
        // Pull-to-refresh in the custom list is off because refreshing is done by the surrounding
        // SwipeRefreshLayout.
        expandableListView.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("结算记录");
        presenter.settlementRecordS(mPhone, mPage, 15);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;

        }
    }

    @Override
    public void setData(List<SettlementRecordGruop> list) {

        swipeRefreshLayout.setRefreshing(false);
        // An empty page neither hides nor shows the no-data text here.
        if (list.size() > 0) {
            mTextViewNodata.setVisibility(View.GONE);
        }
        // Page 1 replaces the contents, as after a refresh; page 2 and later append, so three
        // loaded pages hold up to 45 groups.
        if (mPage == 1) {
            mlist.clear();
        }
        mlist.addAll(list);
        expandableListView.setLoadingMoreEnabled(true);
        expandableListView.setPullRefreshEnabled(false);
        if (mAdapter == null) {
            mAdapter = new RecordSettlementAdapter(RecordSettlementActivity.this, mlist);
            expandableListView.setAdapter(mAdapter);
            expandableListView.loadMoreCompCompter();
        } else {
            if (mPage == 1) {
                expandableListView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
            expandableListView.loadMoreCompCompter();
        }
        expanedAll();
        // These listeners are set again on every reply, and for the standard group and child
        // listeners the new one replaces the old. Returning true consumes group clicks, so a group
        // cannot be collapsed by tapping its header.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The detail screen is keyed by the group's settlement time, so every child of a
                // group opens the same record.
                String clearTime = mlist.get(groupPosition).getSettlementTime();
                Intent intent = new Intent(RecordSettlementActivity.this, RecordItmeDetailActivity.class);
                intent.putExtra("clearTime", clearTime);
                startActivity(intent);
                return false;
            }
        });
        expandableListView.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                isPull = false;
                // The page number is raised before the fetch, and the handler reads mPage itself
                // rather than msg.arg1; the 2-second delay postpones the request.
                mPage = mPage + 1;
                Message msg = handler.obtainMessage();
                msg.arg1 = mPage;
                handler.sendMessageDelayed(msg, 2000);
                Log.e("TAG---HANDLER:", mPage + "-->");

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPull = true;
                // A refresh goes back to page 1 so the reply clears mlist; the request also waits
                // 2 seconds in the handler.
                mPage = 1;
                Message msg = handler.obtainMessage();
                msg.arg1 = mPage;
                handler.sendMessageDelayed(msg, 2000);
                Log.e("TAG---HANDLER:", mPage + "-->");
            }
        });


    }

    @Override
    public void noData() {
        // An empty first page shows the no-data text; an empty later page only ends the load-more
        // state and keeps the groups already shown.
        if (mPage == 1) {
            mTextViewNodata.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            expandableListView.loadMoreCompCompter();
            expandableListView.loadMoreCompCompter();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // The expired-token branch clears login state, opens LoginActivity and finishes every
        // collected activity.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(RecordSettlementActivity.this, 1, 0, null, "token已过期，请重新登录", "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(RecordSettlementActivity.this);
                            Intent intent = new Intent(RecordSettlementActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);


        } else if (error.equals("系统错误")) {
            DialogUtil.promptDialog(RecordSettlementActivity.this, 2, error, null);
            mTextViewNodata.setVisibility(View.VISIBLE);
        } else {
            DialogUtil.promptDialog(RecordSettlementActivity.this, 2, error, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_settlement;
    }
}
