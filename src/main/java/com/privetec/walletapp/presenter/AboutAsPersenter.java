/*
 * Asks the server about a version string and hands the parsed reply to an AboutAsView, which is
 * supplied at construction and passed up to BasePresenter.
 */
package com.privetec.walletapp.presenter;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.VersionBeen;
import com.privetec.walletapp.views.AboutAsView;

public class AboutAsPersenter extends BasePresenter<AboutAsView> {

    public AboutAsPersenter(AboutAsView baseView) {

        super(baseView);
    }

    public void versionNew(String version) {
        addDisposable(apiServer.versionNew(version), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                  // Gson re-serializes whatever getData returned and parses it again, which turns
                  // the untyped payload into a VersionBeen. The reply is parsed whatever its
                  // content, with no empty-string branch as in the account and bill presenters.
                  Object data = baseModel.getData();
                  String toJson = new Gson().toJson(data);
                  VersionBeen versionBeen = new Gson().fromJson(toJson, VersionBeen.class);
                  baseView.setData(versionBeen);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
