/*
 * Loads message data for the messages screen through two separate requests. listviewarry fetches a
 * list by user name, page and page size, only logs the payload, and signals onListSuccess.
 * messageList fetches a page of messages and either passes them to the view or reports that there
 * are none.
 */
package com.privetec.walletapp.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privetec.walletapp.base.BaseModel;
import com.privetec.walletapp.base.BaseObserver;
import com.privetec.walletapp.base.BasePresenter;
import com.privetec.walletapp.base.been.ListArry;
import com.privetec.walletapp.base.been.MessageListOne;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.views.MessageFragmentView;

import java.util.List;

public class MessageFragmentPresenter extends BasePresenter<MessageFragmentView> {

    public MessageFragmentPresenter(MessageFragmentView baseView) {

        super(baseView);
    }

    public void listviewarry(String username, int page, int pageSize) {
           addDisposable(apiServer.ListViewArray(username,page,pageSize),new BaseObserver<BaseModel>(baseView) {
               @Override
               public void onSuccess(BaseModel baseModel) {
                     // The payload is cast directly to ListArry, so it must already be that type.
                     // The result goes only to the log, not to the view.
                     ListArry listArry = (ListArry) baseModel.getData();
                     Log.e("ListViewBeen","ListViewBeen"+listArry);
                     baseView.onListSuccess();
               }

               @Override
               public void onError(String msg) {

               }
           });
    }

    public void messageList(int page) {
        addDisposable(apiServer.messageList(page), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                  Object data = baseModel.getData();
                  // An empty-string payload and an empty parsed list both end in noData.
                  // setDataList is reached only with at least one MessageListOne, and no onSuccess
                  // call is made on this path.
                  if("".equals(data)){
                      baseView.noData();
                  }else {
                      LogUtils.e("messagedata","messagedata"+data);
                      Gson gson = new Gson();
                      String toJson = gson.toJson(data);
                      List<MessageListOne> lists = gson.fromJson(toJson, new TypeToken<List<MessageListOne>>() {
                      }.getType());
                      if(lists.size() == 0){
                          baseView.noData();
                          return;
                      }

                       baseView.setDataList(lists);

                  }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
