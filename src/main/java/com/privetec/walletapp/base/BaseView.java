/*
 * Callbacks every page gives BaseObserver for loading, errors and failed replies.
 */
package com.privetec.walletapp.base;

/**
 * 所有页面的基础 View：加载框、错误提示、失败的返回体
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void onErrorCode(BaseModel model);
}
