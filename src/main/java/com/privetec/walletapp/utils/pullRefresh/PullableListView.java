/*
 * Adds pull-to-refresh and pull-to-load checks to a ListView, and can swap in a one-row
 * placeholder when there is nothing to show. canPullDown and canPullUp answer the Pullable queries
 * from the current scroll position and from two enable flags that callers set. showNoData stores
 * the activity and its App, then installs NoDataAdapter, whose getView reads both.
 */
package com.privetec.walletapp.utils.pullRefresh;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privetec.walletapp.R;
import com.privetec.walletapp.activities.App;
import com.privetec.walletapp.activities.HomeActivity;

public class PullableListView extends ListView implements Pullable {

    /**
     * Both flags default to true. When one is false, the matching canPull method returns false
     * without looking at the list.
     */
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private int mItemHeight;
    private App app;
    private Activity mActivity;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean canPullDown() {
        if (mEnablePullRefresh) {
            int firstVisiblePosition = getFirstVisiblePosition();
            View childAt = getChildAt(0);
            // getCount() is zero only with an empty adapter; while the showNoData placeholder is
            // installed the count is 1, so the position test applies instead. That test needs
            // position 0 to be first, with its top at or below the list's top edge: scrolled 10px
            // into it gives top -10 and false. A null first child, as before layout, also gives
            // false.
            if (getCount() == 0) {
                // 没有item的时候也可以下拉刷新
                return true;
            } else return firstVisiblePosition == 0
                    && childAt != null
                    && childAt.getTop() >= 0;
        }
        return false;

    }

    @Override
    public boolean canPullUp() {
        if (mEnablePullLoad) {
            // As with pulling down, an empty list always allows the pull. Otherwise the last
            // adapter position must be visible, and its bottom must not pass the list's measured
            // height, so the last row is fully shown. getChildAt takes an index among visible
            // children, hence last minus first: first 5, last 9, count 10 gives child 4. A null
            // child falls through to false.
            if (getCount() == 0) {
                // 没有item的时候也可以上拉加载
                return true;
            } else if (getLastVisiblePosition() == (getCount() - 1)) {
                // 滑到底部了

                if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                        && getChildAt(
                        getLastVisiblePosition()
                                - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())

                    return true;
            }
        }
        return false;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }
    /**
     * The activity's getApplication() must be an App, or the cast throws ClassCastException. Both
     * fields are assigned before setAdapter because the adapter's getView uses them.
     */
    public void showNoData(Activity activity){
        app = (App) activity.getApplication();
        mActivity = activity;
        setAdapter(new NoDataAdapter());
    }
    /**
     * Supplies one disabled row, so the placeholder cannot be clicked; getItem returns null and
     * the id is always 0. As an inner class, it calls the enclosing list's getChildCount and
     * getChildAt.
     */
    class NoDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int childCount = getChildCount();
            int fixationHeight = (int) app.getResources().getDimension(R.dimen.d55);
            int height = app.mStatusHeight;
            int tabHeight = (int) app.getResources().getDimension(R.dimen.d50);

            if (childCount == 1) {
                View child = getChildAt(0);
                mItemHeight = app.mScreenContentHeight
                        - child.getHeight();
                if (mActivity instanceof HomeActivity) {
                    mItemHeight = mItemHeight - fixationHeight;
                } else {
                    mItemHeight = mItemHeight - tabHeight;
                }
            } else {
                mItemHeight = app.mScreenContentHeight;
                if (mActivity instanceof HomeActivity) {
                    mItemHeight = mItemHeight - fixationHeight - tabHeight;
                } else {
                    mItemHeight = mItemHeight - tabHeight;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int d25 = (int) app.getResources().getDimension(R.dimen.d25);
                mItemHeight = mItemHeight - d25;
            }else {
                mItemHeight = mItemHeight - height;
            }
            // Inflates a fresh no_data layout on every call, ignoring convertView, and makes
            // ll_noData visible before returning it.
            View view = View.inflate(mActivity, R.layout.no_data, null);
            LinearLayout llItemOnData = view.findViewById(R.id.ll_item_on_data);
            LinearLayout ll = view.findViewById(R.id.ll_noData);
            ll.setVisibility(VISIBLE);
            TextView tvNoData = view.findViewById(R.id.tv_noDataContent);
            ImageView imageLmm = view.findViewById(R.id.lmage_lmm);

            return view;
        }
    }
}
