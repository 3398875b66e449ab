/*
 * Logs in with a phone and password, saves the session values from the reply to SPUtils, then
 * tells the view.
 */
package com.privetec.walletapp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.Loginbeen;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.views.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView baseView) {

        super(baseView);
    }

    public void login(String phone, String password) {
        addDisposable(apiServer.LoginByRx(phone, password), new BaseObserver<BaseModel>(baseView) {

            @Override
            public void onSuccess(BaseModel baseModel) {
                  Object data = baseModel.getData();
                  String toJson = new Gson().toJson(data);
                  Loginbeen userBeen = new Gson().fromJson(toJson, Loginbeen.class);
                  LogUtils.e("jsonObject","jsonObject111"+userBeen);
                  // Values are written to SPUtils before onLoginSuccess runs, so the view can read
                  // login_phone, token and the merchant keys as soon as it is told. Numeric fields
                  // are stored as strings; for example, a merchant id of 42 becomes "42".
                  SPUtils.getInstance().put("login_phone",userBeen.getPhone());
                   SPUtils.getInstance().put("token",userBeen.getToken());

                  SPUtils.getInstance().put("isExamine", String.valueOf(userBeen.getIsExamine()));
                  SPUtils.getInstance().put("merchant_id",String.valueOf(userBeen.getMerchantId()));
                  SPUtils.getInstance().put("merchant_no", userBeen.getMerchantNo());
                  SPUtils.getInstance().put("merchant_name",userBeen.getMerchantName());
                  baseView.onLoginSuccess();
                  baseView.setData(userBeen);
            }

            @Override
            public void onError(String msg) {
                Log.e("msg","msg++++"+msg);
                // An empty message ends here without calling onLoginFail or showError. Any other
                // message first marks the login as failed, then is shown to the user.
                if("".equals(msg)){
                    return;
                }

                baseView.onLoginFail();
                baseView.showError(msg);

            }
        });
    }
}
