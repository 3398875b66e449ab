package com.privetec.walletapp.utils.pullRefresh;

/**
 * Content view of a PullToRefreshLayout: tells whether it sits at its top or bottom edge, so a
 * drag may pull down (refresh) or pull up (load more).
 */
public interface Pullable {

    /**
     * 是否可以下拉刷新
     */
    boolean canPullDown();

    /**
     * 是否可以上拉加载
     */
    boolean canPullUp();
}
