/*
 * Turns a reply into page callbacks. onNext routes code 200 to onSuccess and any other code to the
 * page's onErrorCode and showError, while onError(Throwable) maps a failure to a short message
 * passed to onError(String).
 */
package com.privetec.walletapp.base;

import com.privetec.walletapp.utils.LogUtils;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * 请求回调：code 200 交给 onSuccess（整个返回体），其它 code 由页面 showError 提示服务器的 msg，
 * 网络、HTTP、解析失败交给 onError(String)
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    private BaseView view;

    public BaseObserver(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        view.showLoading();
    }

    @Override
    public void onNext(T o) {
        // T must be a BaseModel, otherwise this cast throws ClassCastException.
        BaseModel model = (BaseModel) o;
        if (model.getCode() == BaseModel.SUCCESS_CODE) {
            try {
                onSuccess(o);
            } catch (Exception e) {
                // 页面处理数据出错不让应用崩溃
                LogUtils.e("BaseObserver", e.toString());
                // An exception thrown inside onSuccess ends up in onError(String) with the parse
                // message instead of propagating.
                onError("数据解析错误");
            }
        } else {
            view.onErrorCode(model);
            view.showError(model.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        view.hideLoading();
        if (e instanceof HttpException) {
            // For example, HTTP status 500 gives 服务器异常（500）.
            onError("服务器异常（" + ((HttpException) e).code() + "）");
        } else if (e instanceof IOException) {
            onError("网络连接失败，请检查网络");
        } else {
            onError("数据解析错误");
        }
    }

    @Override
    public void onComplete() {
        view.hideLoading();
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
