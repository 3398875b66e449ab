package com.privetec.walletapp.presenter;

import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.views.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {


    public SettingPresenter(SettingView baseView) {
        super(baseView);
    }

   /**
    * Logs out the session for this phone, and the view is told only when the call succeeds.
    */
   public void outLogin(String phone){
       addDisposable(apiServer.outLogin(phone), new BaseObserver(baseView) {
           @Override
           public void onSuccess(Object t) {
               baseView.outLoginSuccess();
           }
           @Override
           public void onError(String errorMsg) {
           }
       });



   }

}
