/*
 * Shows a merchant's bills as date groups in an expandable list, loaded one page at a time through
 * the presenter's listBills. initData reads the stored merchant id and asks for page 1. setData
 * merges each returned page into arrlist, expands every group and sets the click, load-more and
 * swipe-refresh listeners again. Load-more and swipe refresh both change mPage and post a delayed
 * Handler message, and handleMessage then requests that page. mPage therefore decides whether
 * setData resets the list and how noData reacts, and tapping a child opens the detail screen with
 * its orderIdPt.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.adapter.BillGroupAdapter;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.BillGroup;
import com.privetec.walletapp.base.been.Billchild;
import com.privetec.walletapp.presenter.BillPresenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.expandablelist.SExpandableListView;
import com.privetec.walletapp.views.BillView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 */
public class BillActivity extends BaseActivity<BillPresenter> implements BillView, View.OnClickListener {
    private TextView mTextTitle;
    private ImageView mImageView;
    private SExpandableListView expandableListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BillGroupAdapter billGroupAdapter;
    private TextView mTextViewNodata;
    /**
     * Set to true by swipe refresh and to false by load more.
     */
    private boolean isPull;//是否下拉刷新
    /**
     * Parsed once in initData from the stored string; Integer.parseInt throws
     * NumberFormatException when the stored value is not a decimal integer.
     */
    private int merchantidInt;
    /**
     * 1-based number of the page most recently requested. Page 1 means setData rebuilds the list
     * from scratch and noData shows the empty label instead of ending load-more.
     */
    private int mPage = 1;

    @Override
    protected BillPresenter createPresenter() {
        return new BillPresenter(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        super.initView();
        mTextTitle = findViewById(R.id.fatory_center_title);
        mImageView = findViewById(R.id.factory_back);
        expandableListView = findViewById(R.id.elv_coupon);
        mTextViewNodata = findViewById(R.id.nodata_text);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
    }

    @Override
    public void setListener() {
        super.setListener();
        mImageView.setOnClickListener(this);
        // Pull refresh inside the list stays off, so a refresh can only come from the surrounding
        // SwipeRefreshLayout.
        expandableListView.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        mTextTitle.setText("账单");
        String merchantid = SPUtils.getInstance().getString("merchant_id");
        merchantidInt = Integer.parseInt(merchantid);
        // First request, always for page 1; the result arrives in setData, noData or showError.
        presenter.listBills(merchantidInt, mPage);
    }

    // 展开全部
    private void expanedAll() {
        // Walks arrlist, so it must run after setData has merged the current page; otherwise new
        // groups would stay collapsed.
        for (int i = 0; i < arrlist.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.factory_back:
                finish();
                break;
        }
    }

    /**
     * Holds the groups of all pages loaded so far. The adapter is built from it, and child clicks
     * index into it by group and child position.
     */
    private ArrayList<BillGroup> arrlist = new ArrayList<BillGroup>();

    @Override
    public void setData(List<BillGroup> billGroups) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a non-empty page hides the empty label; an empty page leaves the label as it was.
        if (billGroups.size() > 0) {
            mTextViewNodata.setVisibility(View.GONE);
        }
        // Page 1 (first load or swipe refresh) replaces the old groups, while later pages append.
        // For example, after pages 1 and 2 have loaded, page 3's groups land after theirs.
        if (mPage == 1) {
            arrlist.clear();
        }
        arrlist.addAll(billGroups);
        expandableListView.setLoadingMoreEnabled(true);
        expandableListView.setPullRefreshEnabled(false);
        // The first result creates the adapter. A later page-1 result sets the same adapter on the
        // list again before notifying it, and later pages only notify.
        if (billGroupAdapter == null) {
            billGroupAdapter = new BillGroupAdapter(BillActivity.this, arrlist);
            expandableListView.setAdapter(billGroupAdapter);
            expandableListView.loadMoreCompCompter();
        } else {
            if (mPage == 1) {
                expandableListView.setAdapter(billGroupAdapter);
            }
            billGroupAdapter.notifyDataSetChanged();
            expandableListView.loadMoreCompCompter();
        }
        expanedAll();
        // These listeners are replaced on every setData call. Returning true from the group click
        // marks it as handled, so the default expand/collapse toggle does not run and groups stay
        // expanded.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 监听分组点击事件
                return true;
            }
        });
        // 监听子选项点击
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Positions index straight into arrlist, so they stay valid only while the adapter
                // shows that same list.
                Billchild child = arrlist.get(groupPosition).getContent().get(childPosition);
                String orderIdPt = child.getOrderIdPt();
                //跳转账单详情界面
                Intent intent = new Intent(BillActivity.this, BillDetailActivity.class);
                intent.putExtra("orderIdPt", orderIdPt);
                startActivity(intent);
                // Returning false leaves the click unmarked as handled by this listener.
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
                // mPage is advanced before posting because handleMessage reads the field, not
                // message.arg1.
                mPage = mPage + 1;
                Message message = handler.obtainMessage();
                message.arg1 = mPage;
                // The request goes out 2000 ms later, in handleMessage.
                handler.sendMessageDelayed(message, 2000);
                Log.e("TAG---HANDLER:", mPage + "-->");

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPull = true;
                // Resetting to 1 makes the next setData clear arrlist instead of appending.
                mPage = 1;
                Message message = handler.obtainMessage();
                message.arg1 = mPage;
                handler.sendMessageDelayed(message, 2000);
                Log.e("TAG---HANDLER:", mPage + "-->");
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Branches on the current mPage field. For page 1 it notifies the adapter and stops
            // the refresh spinner before requesting; setData stops the spinner again when the data
            // comes back.
            if (mPage > 1) {
                presenter.listBills(merchantidInt, mPage);
            } else {
                billGroupAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                presenter.listBills(merchantidInt, mPage);
            }
        }
    };

    @Override
    public void noData() {
        // On page 1 the empty label is shown; on a later page only the load-more state is ended.
        if (mPage == 1) {
            mTextViewNodata.setVisibility(View.VISIBLE);
        } else {
            expandableListView.loadMoreCompCompter();
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // Server messages are matched as exact strings. On the token-expired message, confirming
        // the dialog clears the saved login state, opens LoginActivity, finishes every collected
        // activity and then this one.
        if (message.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(BillActivity.this, 1, 0, null, "token已过期，请重新登录"
                    , "确定", new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            SaveLoginState.isnoLogin(BillActivity.this);
                            Intent intent = new Intent(BillActivity.this, LoginActivity.class);
                            startActivity(intent);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null, null);
        } else {
            // The system-error message also appears in the empty label, then goes on to the checks
            // below, so it gets the prompt dialog as well.
            if (message.equals("系统异常")) {
                mTextViewNodata.setVisibility(View.VISIBLE);
                mTextViewNodata.setText(message);
            }
            // The past-last-page message switches off further load-more without a dialog; every
            // other message gets a prompt dialog.
            if (message.equals("当前页码超过总页码")) {
                expandableListView.setNoMore(true);
            } else {
                setPromptDialog(message);
            }
        }
    }

    private void setPromptDialog(String message) {
        DialogUtil.promptDialog(BillActivity.this, 2, message, null);
    }
}
