package com.privetec.walletapp.utils.expandablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetec.walletapp.R;

/**
 * ExpandableListView with a load-more footer. Scrolling to the last row starts onLoadMore once;
 * the list stays loading until loadMoreComp/loadMoreCompCompter, and after setNoMore(true) it
 * shows "没有更多了" and starts no more loads until an adapter is set again (a list loaded afresh
 * from page 1). The screens refresh through the SwipeRefreshLayout
 * around the list, so the list has no refresh head of its own.
 */
public class SExpandableListView extends ExpandableListView {

    private View mFootView;
    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled;
    private boolean mLoading;
    private boolean mNoMore;
    //上次滚动时最后一行是否已显示
    private boolean mAtEnd;

    public SExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout footer = new FrameLayout(context);
        mFootView = LayoutInflater.from(context).inflate(R.layout.widget_pull_state, footer, false);
        mFootView.setVisibility(GONE);
        footer.addView(mFootView);
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a list scrolled to its last row loads, and only when it gets there.
                boolean atEnd = firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount();
                boolean start = atEnd && !mAtEnd && mLoadingMoreEnabled && !mLoading && !mNoMore
                        && mLoadingListener != null;
                mAtEnd = atEnd;
                if (start) {
                    mLoading = true;
                    showFooter(R.string.widget_loading, true);
                    mLoadingListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        setNoMore(false);
        super.setAdapter(adapter);
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 下拉刷新由外层的 SwipeRefreshLayout 完成，列表本身没有下拉头
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /**
     * 加载完成
     */
    public void loadMoreComp() {
        mLoading = false;
        if (!mNoMore) {
            mFootView.setVisibility(GONE);
        }
    }

    /**
     * 加载完成，同 loadMoreComp
     */
    public void loadMoreCompCompter() {
        loadMoreComp();
    }

    /**
     * 没有更多数据：显示"没有更多了"，不再加载
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoading = false;
        if (noMore) {
            showFooter(R.string.widget_no_more, false);
        } else {
            mFootView.setVisibility(GONE);
        }
    }

    private void showFooter(int textRes, boolean loading) {
        ((TextView) mFootView.findViewById(R.id.widget_state_text)).setText(textRes);
        mFootView.findViewById(R.id.widget_state_progress).setVisibility(loading ? VISIBLE : GONE);
        mFootView.setVisibility(VISIBLE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
