package com.privetec.walletapp.enums;

/**
 * Describe: PullView刷新类型
 */
public enum RefreshType {
    /**
     * Only RefreshPull makes setData end the pull-to-refresh animation; the initial load leaves
     * the field null.
     */
    RefreshPull,        //下拉刷新
    RefreshNoPull       //不用下拉刷新
}
