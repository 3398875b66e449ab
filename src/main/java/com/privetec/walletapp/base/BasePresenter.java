/*
 * Holds the page and the API service. addDisposable runs a request on the io scheduler, delivers
 * its results on the main thread and tracks it so that detachView can cancel all of them at once.
 */
package com.privetec.walletapp.base;

import com.privetec.walletapp.api.ApiRetrofit;
import com.privetec.walletapp.api.ApiServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter 基类：持有页面和接口，请求在 io 线程执行、主线程回调，页面销毁时取消
 */
public class BasePresenter<V extends BaseView> {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected V baseView;
    protected ApiServer apiServer = ApiRetrofit.getInstance().getApiService();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void detachView() {
        // A disposed CompositeDisposable disposes anything added to it later, so this presenter
        // can't run new requests after detaching.
        compositeDisposable.dispose();
        // Subclasses must not use baseView after this point.
        baseView = null;
    }
}
