/*
 * Backs the home screen with five independent requests: user info, two image lists from the same
 * endpoint, account keys, and statistics. Each call subscribes its own observer, so replies may
 * arrive in any order and none waits for another. Most replies are parsed with a Gson round trip
 * and handed to a view callback. keyInfotion instead writes its result to SPUtils and does not
 * call the view.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.BannerBeen;
import com.privetec.walletapp.base.been.DataStatisBean;
import com.privetec.walletapp.base.been.KeyInfos;
import com.privetec.walletapp.base.been.PersonalInfo;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.HomeFragmentView;

import java.util.List;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentView> {

    public HomeFragmentPresenter(HomeFragmentView baseView) {

        super(baseView);
    }

    /**
     * Fetches user info for a phone number.
     */
    public void userInfo(String phone) {
        addDisposable(apiServer.userInfo(phone), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                  // getData is cast straight to PersonalInfo rather than re-parsed, so this path
                  // works only when the payload already is that type. onSuccessInfo is called
                  // before infoUser receives the data.
                  PersonalInfo data = (PersonalInfo) baseModel.getData();
                  baseView.onSuccessInfo();
                  baseView.infoUser(data);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void banner(int type) {
        addDisposable(apiServer.lunbImage(type), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                   Object data = baseModel.getData();
                  Gson gson = new Gson();
                  String toJson = gson.toJson(data);
                  // The TypeToken keeps the element type BannerBeen, which a List.class argument
                  // would lose to erasure.
                  List<BannerBeen> list = gson.fromJson(toJson, new TypeToken<List<BannerBeen>>() {
                  }.getType());
                    baseView.setBannerData(list);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Makes the same lunbImage request with the same parsing as banner; only the view callback
     * differs, setRMImageview instead of setBannerData. The type argument is the only input either
     * request sends.
     */
    public void reImageView(int type) {
        addDisposable(apiServer.lunbImage(type), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Object data = baseModel.getData();
                Gson gson = new Gson();
                String toJson = gson.toJson(data);
                List<BannerBeen> list = gson.fromJson(toJson, new TypeToken<List<BannerBeen>>() {
                }.getType());
                baseView.setRMImageview(list);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public void keyInfotion(String  id) {
        addDisposable(apiServer.accountInfo(id), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Object data = baseModel.getData();
                String toJson = new Gson().toJson(data);
                KeyInfos keyInfos = new Gson().fromJson(toJson, KeyInfos.class);
                // The three values are saved under the keys pay_address, private_rsakey and
                // public_rsakey. The view is not notified, so callers see the result only by
                // reading these keys from SPUtils.
                SPUtils.getInstance().put("pay_address",keyInfos.getPayaddress());
                SPUtils.getInstance().put("private_rsakey",keyInfos.getPrivateRsaKey());
                SPUtils.getInstance().put("public_rsakey",keyInfos.getPublicRsaKey());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Same request and parsing as DataStatisticsPresenter.dataStatis, delivered to this view's
     * setData.
     */
    public void dataStatis(String phone, int timeStatus, String billTime) {
        addDisposable(apiServer.dataAnalyse(phone, timeStatus, billTime), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                Object data = baseModel.getData();
                String toJson = new Gson().toJson(data);
                DataStatisBean dataStatisBean = new Gson().fromJson(toJson, DataStatisBean.class);
                 baseView.setData(dataStatisBean);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
