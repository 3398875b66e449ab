/*
 * Shows bills as one flat ListView instead of an expandable list. initView asks the presenter for
 * page 1. setData turns each group into a header row map followed by one map per child, and also
 * keeps the header maps in splitList. MyAdapter gets both lists, and its item-click and delete
 * callbacks only write log lines.
 */
package com.privetec.walletapp.activities;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.BillGroup;
import com.privetec.walletapp.base.been.Billchild;
import com.privetec.walletapp.presenter.BillPresenter;
import com.privetec.walletapp.recyclerviews.MyAdapter;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.MoneyFormatUtil;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.BillView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillTowActivity extends BaseActivity<BillPresenter> implements BillView {



    /**
     * Rows in display order: header maps (itemTitle, itmetitletotle) each followed by their child
     * maps (ordertime, orderAmount).
     */
    private List<Map<String, String>> mylist = new ArrayList<>();
    /**
     * Holds only the header maps, as the same instances that also sit in mylist.
     */
    private List<Map<String,String>> splitList = new ArrayList<>();
    private ListView mListView;
    @Override
    protected BillPresenter createPresenter() {
        return new BillPresenter(this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_tow;
    }

    @Override
    public void initView() {
        super.initView();
        mListView = findViewById(R.id.list_view);
        String merchantid = SPUtils.getInstance().getString("merchant_id");
        int merchantidInt = Integer.parseInt(merchantid);
        // The request is made from initView, before initData runs, and always asks for page 1.
        presenter.listBills(merchantidInt,1);
    }

    @Override
    public void initData() {
        super.initData();

    }


    private Handler handler = new Handler();

    @Override
    public void setData(List<BillGroup> billGroups) {

        // Example: two groups with 2 and 1 children give mylist five maps (header, child, child,
        // header, child) and splitList two.
        for (int i = 0; i < billGroups.size(); i++) {
            Map<String,String> map = new HashMap<>();
            map.put("itemTitle", billGroups.get(i).getDate());
            map.put("itmetitletotle",String.valueOf(billGroups.get(i).getCount()));
            mylist.add(map);
            splitList.add(map);
            for (int j = 0; j < billGroups.get(i).getContent().size(); j++) {
                Map<String,String> map1 = new HashMap<>();
                map1.put("ordertime",billGroups.get(i).getContent().get(j).getTime());
                map1.put("orderAmount", MoneyFormatUtil.format2(billGroups.get(i).getContent().get(j).getAmount()));
                mylist.add(map1);
            }
        }
        // A new adapter is created on each call. mylist and splitList are never cleared, so a
        // second setData call would append to the rows already there.
        MyAdapter myAdapter = new MyAdapter(BillTowActivity.this, mylist,splitList);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e("qqqq","qqqqaaa");

            }
        });
        myAdapter.setOnItemDeleteClickListener(new MyAdapter.onItemDeleteListener(){

            @Override
            public void onDeleteClick(int i) {
                    LogUtils.e("qqqq","qqqqaaasss");

            }
        });

    }

    @Override

    public void noData() {

    }
}
