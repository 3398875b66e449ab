/*
 * Shows a paged list of message groups in an expandable list, fetching each page through the
 * presenter and keeping the rows in one list that the adapter is built from. initData asks for
 * page 1, and the view callbacks setDataList and noData either replace or extend that list
 * depending on mPage, then expand the groups. Swipe-to-refresh and load-more both post a delayed
 * message carrying a page number, and the handler requests that page. mPage is shared by all these
 * paths, so a callback is judged against whatever page was last set.
 */
package com.privetec.walletapp.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.AppH5Activity;
import com.privetec.walletapp.adapter.MessageAdapter;
import com.privetec.walletapp.base.BaseFragment;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.been.MessageListOne;
import com.privetec.walletapp.presenter.MessageFragmentPresenter;
import com.privetec.walletapp.utils.expandablelist.SExpandableListView;
import com.privetec.walletapp.views.MessageFragmentView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment<MessageFragmentPresenter> implements MessageFragmentView {


    private static final String TAG = "MessageFragment:";
    private MessageAdapter mAdapter;
    /**
     * One-based page counter: reset to 1 by swipe refresh and incremented by load-more, then read
     * by setDataList and noData to choose between clearing and appending.
     */
    private int mPage = 1;
    private SExpandableListView expandableListView;
    private TextView mTextViewNodata;
    /**
     * Filled in place with clear and addAll; the adapter is built from this same reference, so it
     * must not be reassigned.
     */
    private List<MessageListOne> mlist = new ArrayList<>();
    /**
     * Set true by swipe refresh and false by load-more.
     */
    private boolean isPull;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected MessageFragmentPresenter createPresenter() {
        return new MessageFragmentPresenter(this);
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        expandableListView = view.findViewById(R.id.message_list);
        mTextViewNodata = view.findViewById(R.id.nodata_text);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initData() {
        // Asks for the first page, since mPage starts at 1.
        presenter.messageList(mPage);
    }

    /**
     * Stops the swipe spinner and opens each group by index, one for each entry in mlist.
     */
    private void expanedAll() {
        swipeRefreshLayout.setRefreshing(false);
        for (int i = 0; i < mlist.size(); i++) {
            expandableListView.expandGroup(i);//展开group
        }
    }

    @Override
    public void setDataList(List<MessageListOne> list) {

        // An empty page leaves the no-data text as it was.
        if (list.size() > 0) {
            mTextViewNodata.setVisibility(View.GONE);
        }
        // On page 1 the old rows are dropped first, so after a refresh the list holds only the new
        // page instead of duplicating it.
        if (mPage == 1) {
            mlist.clear();
        }
        mlist.addAll(list);

        expandableListView.setLoadingMoreEnabled(true);
        expandableListView.setPullRefreshEnabled(false);
        // The adapter is created on the first delivery only; later page-1 deliveries set the same
        // adapter again to reset the view.
        if (mAdapter == null) {
            mAdapter = new MessageAdapter(getActivity(), mlist);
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

        // Returning true consumes group clicks, so the expanded groups cannot be collapsed by
        // tapping.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.loadMoreCompCompter();
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // The listener reads mlist at click time and opens AppH5Activity with the url and title
        // only when the child has a url.
        mAdapter.setOnItemDeleteClickListener(new MessageAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(int groupPosition, int childPosition) {
                String title = mlist.get(groupPosition).getMassage().get(childPosition).getTitle();
                String url = mlist.get(groupPosition).getMassage().get(childPosition).getUrl();
                if (url != null) {
                    Intent intent = new Intent(getActivity(), AppH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    startActivity(intent);
                }
            }
        });

        expandableListView.setmLoadingListener(new SExpandableListView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                isPull = false;
                mPage++;
                // mPage was just incremented, so the first test always holds and the size test
                // decides: with 10 rows loaded, no new page is requested and the footer is just
                // finished.
                if (mPage > 1 && mlist.size() < 15) {
                    expandableListView.loadMoreCompCompter();
                } else {
                    Message message = handler.obtainMessage();
                    // The page rides in arg1, so handleMessage asks for the page of this load.
                    message.arg1 = mPage;
                    // The request runs two seconds later, on the handler.
                    handler.sendMessageDelayed(message, 2 * 1000);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPull = true;
                mPage = 1;
                Message message = handler.obtainMessage();
                message.arg1 = mPage;
                handler.sendMessageDelayed(message, 2 * 1000);
            }
        });
    }

    @Override
    public void noData() {
        // Nothing on page 1 shows the empty text; nothing on a later page only ends the load-more
        // footer.
        if (mPage == 1) {
            mTextViewNodata.setVisibility(View.VISIBLE);
        } else {
            expandableListView.loadMoreComp();
            expandableListView.loadMoreCompCompter();
        }
    }

    @Override
    public void onListSuccess() {

    }

    @Override
    public void onErrorCode(BaseModel baseModel) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.fragment_tow;
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Later pages only request data; page 1 also notifies the adapter and stops the
            // spinner at once, before the response arrives.
            if (msg.arg1 > 1) {
                presenter.messageList(msg.arg1);
            } else {
                if (isPull == true) {

                }
                if (msg.arg1 == 1) {
                    presenter.messageList(msg.arg1);
                }
                mAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };
}
