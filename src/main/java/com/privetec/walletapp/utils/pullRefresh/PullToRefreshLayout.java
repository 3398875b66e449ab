/*
 * Holds one content child from XML, which must implement Pullable, and adds a head and a foot
 * built from the same state layout after it in the child order. Touches are intercepted once a
 * vertical move passes the touch slop in a direction that both the content and the state allow.
 * The content is then shifted by half the finger's travel and laid out with the head above it and
 * the foot below. Releasing past the head's or the foot's measured height pins that view open and
 * calls onRefresh or onLoadMore. refreshFinish shows the result, then after 800 ms returns to IDLE
 * and offset 0.
 */
package com.privetec.walletapp.utils.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetec.walletapp.R;

/**
 * Holds one Pullable content child from XML and adds a head (refresh) and a foot (load more) in
 * code. Pulling the content down past the head's height starts onRefresh, pulling it up past the
 * foot's height starts onLoadMore; refreshFinish ends whichever of the two is running.
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * mState goes from IDLE to REFRESHING or LOADING on release, to DONE in refreshFinish, and
     * back to IDLE 800 ms later; startDrag refuses every pull while DONE.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    //结果显示中，稍后收回
    private static final int DONE = 3;

    private View mHeadView, mFootView, mContent;
    private TextView mHeadText, mFootText;
    private OnRefreshListener mListener;
    private int mState = IDLE;
    //内容的位移：正数为下拉，负数为上拉
    private int mOffset;
    /**
     * Y of the gesture's ACTION_DOWN, set in onInterceptTouchEvent, which sees every DOWN first;
     * all move distances are measured from it.
     */
    private float mDownY;
    /**
     * mPullDown keeps the direction chosen when the drag started, and the offset stays on that
     * side for the rest of the gesture.
     */
    private boolean mDragging, mPullDown;
    /**
     * Moves shorter than this in either direction never start a drag, so taps and small moves stay
     * with the content.
     */
    private final int mTouchSlop;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before head and foot are added, so child 0 is the XML content and head and foot
        // become children 1 and 2.
        mContent = getChildAt(0);
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_state, this, false);
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_state, this, false);
        mHeadText = mHeadView.findViewById(R.id.widget_state_text);
        mFootText = mFootView.findViewById(R.id.widget_state_text);
        addView(mHeadView);
        addView(mFootView);
        showState(mHeadView, R.string.widget_pull_to_refresh, false);
        showState(mFootView, R.string.widget_pull_to_load, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置头部和底部的文字颜色与背景色
     */
    public void setTextColorBackground(int textColor, int background) {
        // These views are created in onFinishInflate, so this works only after inflation.
        mHeadText.setTextColor(textColor);
        mFootText.setTextColor(textColor);
        mHeadView.setBackgroundColor(background);
        mFootView.setBackgroundColor(background);
    }

    /**
     * Ends the running refresh or load more: 0 success, 1 fail, 2 no more. Nothing happens when
     * neither is running.
     */
    public void refreshFinish(int result) {
        if (mState != REFRESHING && mState != LOADING) {
            return;
        }
        // The view of the running operation shows the result; any result other than 0 or 1 shows
        // the no-more text.
        View view = mState == REFRESHING ? mHeadView : mFootView;
        if (result == 0) {
            showState(view, mState == REFRESHING ? R.string.widget_refresh_succeed : R.string.widget_load_succeed, false);
        } else if (result == 1) {
            showState(view, mState == REFRESHING ? R.string.widget_refresh_fail : R.string.widget_load_fail, false);
        } else {
            showState(view, R.string.widget_no_more, false);
        }
        // DONE keeps the result on screen and blocks new pulls until the delayed reset below runs.
        mState = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = IDLE;
                setOffset(0);
                showState(mHeadView, R.string.widget_pull_to_refresh, false);
                showState(mFootView, R.string.widget_pull_to_load, false);
            }
        }, 800);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Head and foot are measured with the same specs, but the layout's own size comes from the
        // content alone, so they lie outside the bounds until the offset shifts them in.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(mContent.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(mContent.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Example: offset 90, head 60 px high, content 800 px gives head 30..90, content 90..890
        // and foot from 890 down; offset -60 lifts the content and brings the foot up into the
        // bottom 60 px.
        int contentBottom = mOffset + mContent.getMeasuredHeight();
        mHeadView.layout(0, mOffset - mHeadView.getMeasuredHeight(), width, mOffset);
        mContent.layout(0, mOffset, width, contentBottom);
        mFootView.layout(0, contentBottom, width, contentBottom + mFootView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each DOWN resets the drag; once a later MOVE returns true, the content gets
        // ACTION_CANCEL and the rest of the gesture comes to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Covers gestures that reach here without the intercept having started a drag,
                // such as moves over an area no child consumed.
                if (!mDragging) {
                    mDragging = startDrag(dy);
                }
                // dy is cast to int before halving and clamped to the drag's side: a pull down
                // with dy 151.7 gives offset 75, and moving back above the start point stops at 0
                // instead of opening the foot.
                if (mDragging) {
                    //阻力：位移为手指移动距离的一半
                    drag(mPullDown ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN too keeps the gesture coming here when no child consumed
        // it.
        return true;
    }

    /**
     * A pull down may start unless a refresh is running or a result shows; a pull up only when
     * idle.
     */
    private boolean startDrag(float dy) {
        if (Math.abs(dy) < mTouchSlop) {
            return false;
        }
        // The content must implement Pullable, or this cast throws on the first move past the
        // slop.
        Pullable pullable = (Pullable) mContent;
        mPullDown = dy > 0;
        if (mPullDown) {
            // A pull down is also allowed while LOADING, so a refresh can start over a running
            // load.
            return (mState == IDLE || mState == LOADING) && pullable.canPullDown();
        }
        return mState == IDLE && pullable.canPullUp();
    }

    private void drag(int offset) {
        setOffset(offset);
        // The hint turns to release-to-refresh at the same bound release uses: the content moved
        // at least the head's height.
        if (offset > 0) {
            showState(mHeadView, offset >= mHeadView.getMeasuredHeight()
                    ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh, false);
        } else if (offset < 0) {
            showState(mFootView, -offset >= mFootView.getMeasuredHeight()
                    ? R.string.widget_release_to_load : R.string.widget_pull_to_load, false);
        }
    }

    private void release() {
        // Reaching the head's height starts a refresh even while LOADING and replaces that state;
        // mListener must be set by then.
        if (mOffset >= mHeadView.getMeasuredHeight()) {
            mState = REFRESHING;
            setOffset(mHeadView.getMeasuredHeight());
            showState(mHeadView, R.string.widget_refreshing, true);
            mListener.onRefresh();
        } else if (-mOffset >= mFootView.getMeasuredHeight() && mState == IDLE) {
            mState = LOADING;
            setOffset(-mFootView.getMeasuredHeight());
            showState(mFootView, R.string.widget_loading, true);
            mListener.onLoadMore();
        } else {
            // A short pull snaps back; during a load the foot stays open at its height so its
            // progress stays visible.
            setOffset(mState == LOADING ? -mFootView.getMeasuredHeight() : 0);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // requestLayout makes onLayout place all three views at the new offset.
        requestLayout();
    }

    private void showState(View view, int textRes, boolean busy) {
        ((TextView) view.findViewById(R.id.widget_state_text)).setText(textRes);
        // busy shows the progress view next to the text; every other call hides it.
        view.findViewById(R.id.widget_state_progress).setVisibility(busy ? VISIBLE : GONE);
    }

    /**
     * Both callbacks run on the UI thread from release, and the head or foot stays pinned open
     * until refreshFinish is called.
     */
    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 上拉加载
         */
        void onLoadMore();
    }
}
