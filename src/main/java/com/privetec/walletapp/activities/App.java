/*
 * Application subclass that runs once per process before any activity. It caches the display
 * metrics, initialises the Utils and xUtils libraries, and loads the version name and the saved
 * login phone into static fields that other screens can read.
 */
package com.privetec.walletapp.activities;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.privetec.walletapp.utils.AppUtils;
import com.privetec.walletapp.utils.SPUtils;
import com.privetec.walletapp.utils.ScreenUtils;
import com.privetec.walletapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class App extends Application {

    public static final String TAG = "TAG";
    public float mDensity;
    public int mScreenWidth;
    public int mScreenHeight;
    public int mStatusHeight;
    public int mScreenContentHeight;
    /**
     * Set in onCreate and returned by getInstance; it is null until the application has been
     * created.
     */
    public static App mApp;
    //版本名
    public static String versionName;

    //版本号
    public static int versionCode;

    private List<Activity> oList;//Activity的集合
    public static String mPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mDensity = getResources().getDisplayMetrics().density;
        mStatusHeight = ScreenUtils.getStatusHeight(this);
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        mScreenHeight = ScreenUtils.getScreenHeight(this);
        oList = new ArrayList<Activity>();
        Utils.init(this);
        x.Ext.init(this);
        versionName = AppUtils.getVersionName(mApp);
        Log.e("versionCode","versionCode"+"======"+versionName);
        // Read from SPUtils under the login_phone key, so it holds the phone saved at the last
        // login when the process starts.
        mPhone = SPUtils.getInstance().getString("login_phone");
        Log.e("mPhone","mPhonemPhone"+"======"+mPhone);

    }

    public static App getInstance() {
        return mApp;
    }



    /**
     * 关闭Activity集合中的所有的Activity
     */
    public void removeALLActivity() {
        // 通过循环，把集合中的所有Activity销毁
        for (Activity activity : oList) {
            activity.finish();
        }
    }
}
