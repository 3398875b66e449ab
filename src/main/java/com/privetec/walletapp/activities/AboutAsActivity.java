/*
 * Shows the about screen: the installed version name, rows that open web pages in AppH5Activity,
 * and a version check. Tapping the version row sends the current version code to the presenter,
 * which answers through setData. If the reply says an update exists, a dialog offers it, and
 * accepting asks for storage permissions before VersionUpdateUtil downloads the APK. Errors come
 * back through showError: the token-expiry message logs the user out and returns to LoginActivity,
 * and any other text is shown in a prompt dialog.
 */
package com.privetec.walletapp.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privetec.walletapp.R;
import com.privetec.walletapp.base.BaseActivity;
import com.privetec.walletapp.base.been.VersionBeen;
import com.privetec.walletapp.presenter.AboutAsPersenter;
import com.privetec.walletapp.utils.ActivityCollectorUtil;
import com.privetec.walletapp.utils.AppUtils;
import com.privetec.walletapp.utils.DialogUtil;
import com.privetec.walletapp.utils.LogUtils;
import com.privetec.walletapp.utils.PermissionsManager;
import com.privetec.walletapp.utils.PermissionsResultAction;
import com.privetec.walletapp.utils.SaveLoginState;
import com.privetec.walletapp.utils.VersionUpdateUtil;
import com.privetec.walletapp.views.AboutAsView;

/**
 * Presenter-driven screen that registers itself as the click listener for every tappable row and
 * as the AboutAsView that receives version-check results.
 */
public class AboutAsActivity extends BaseActivity<AboutAsPersenter> implements AboutAsView, View.OnClickListener {

    private ImageView mImageBack;
    private TextView mTextTile;
    private TextView mAbuoutusName, mAbuoutusPrviter, mVersion, mVersionGen, mGwText;
    /**
     * Holds the update dialog built in setData; the dialog's own button listeners read this field
     * to dismiss it, so it must be assigned before the dialog is shown.
     */
    private Dialog versionDialog;
    private Dialog mDialog;
    private TextView mComplete;
    private TextView mPrecent;
    // 创建DownloadManager对象
    private DownloadManager downloadManager;
    // 创建ProgressBar进度条
    private ProgressBar mProgressBar;
    private long mId;

    @Override
    protected AboutAsPersenter createPresenter() {
        return new AboutAsPersenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        mImageBack = findViewById(R.id.factory_back);
        mImageBack.setOnClickListener(this);
        mTextTile = findViewById(R.id.fatory_center_title);
        mTextTile.setText("关于我们");
        mAbuoutusName = findViewById(R.id.abuout_us_name);
        mAbuoutusName.setOnClickListener(this);
        mAbuoutusPrviter = findViewById(R.id.abuout_us_prviter);
        mAbuoutusPrviter.setOnClickListener(this);
        mGwText = findViewById(R.id.gw_text);
        mGwText.setOnClickListener(this);
        mVersion = findViewById(R.id.android_version);
        String versionName = AppUtils.getVersionName(this);
        // The version name is prefixed with V, so a version name of 1.2.0 shows as V1.2.0.
        mVersion.setText("V" + versionName);
        mVersionGen = findViewById(R.id.abuout_us_version);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Only the version row gets its listener here; the other rows were wired in initView.
        mVersionGen.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_as;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.factory_back:
                finish();
                break;
            case R.id.abuout_us_name:
                // Each web row passes its page address and screen title as the url and title
                // extras that AppH5Activity reads back.
                Intent intentName = new Intent(this, AppH5Activity.class);
                intentName.putExtra("url", "http://app.company.example/appProducts.html");
                intentName.putExtra("title", "TZpay产品介绍");
                startActivity(intentName);
                break;
            case R.id.abuout_us_prviter:
                Intent intentPriviter = new Intent(this, AppH5Activity.class);
                intentPriviter.putExtra("url", "http://app.company.example/privacyPolicy.html");
                intentPriviter.putExtra("title", "用户隐私政策");
                startActivity(intentPriviter);
                break;
            case R.id.abuout_us_version:
                int versionCode = AppUtils.getVersionCode(this);
                // The numeric version code is sent as a string for the presenter's check, and the
                // answer arrives in setData.
                presenter.versionNew(String.valueOf(versionCode));
                break;
            case R.id.gw_text:
                Intent intentGwText = new Intent(this, AppH5Activity.class);
                intentGwText.putExtra("url", "http://company.example/");
                intentGwText.putExtra("title", "星达官网");
                startActivity(intentGwText);
                break;
        }
    }

    @Override
    public void setData(VersionBeen versionBeen) {
        String url = versionBeen.getUrl();
        boolean bl = versionBeen.isBl();
        String msg = versionBeen.getMsg();
        // An update is offered only when the reply's flag is true; type 2 keeps the cancel button,
        // unlike type 0, which would force the update.
        if (bl == true) {
            versionDialog = versionDialogP(msg, 2, versionBeen);
            versionDialog.show();
        } else {
            Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
        LogUtils.e("url", "bl" + url + "===" + bl);
    }

    /**
     * 获取新版本
     *
     * @param vsMsg
     * @param type
     * @param versionBeen
     * @return
     */
    private Dialog versionDialogP(String vsMsg, final int type, final VersionBeen versionBeen) {
        // Builds the update dialog from the version-check layout and puts the server message in
        // it. For type 0 the cancel button and its divider are hidden so the user can only accept;
        // any other type, such as the 2 used by setData, makes cancel just dismiss the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version_check, null, false);
        TextView mtvmContext = view.findViewById(R.id.tvm_context);
        mtvmContext.setText(vsMsg);
        Button bt_yesSend = view.findViewById(R.id.bt_yesSend);
        Button btm_noSend = view.findViewById(R.id.btm_noSend);
        if (type == 0) {
            btm_noSend.setVisibility(View.GONE);
            view.findViewById(R.id.vertical_line).setVisibility(View.GONE);
            //强制更新
        } else {
            btm_noSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    versionDialog.dismiss();
                }
            });
        }
        // Accepting closes the dialog first, then starts the permission-gated download of the
        // reply's URL with tag 0.
        bt_yesSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionDialog.dismiss();
                final int tag = 0;
                gotoDownload(versionBeen.getUrl(), tag);
            }
        });
        // Returns the dialog without showing it; setData assigns it to versionDialog and calls
        // show.
        return dialognew(this, view, R.style.dialog, 0.8f, 1.0f, false);

    }


    /**
     * 跳去下载
     */
    private void gotoDownload(final String url, final int tag) {
        // Storage read and write permissions are requested only if not already held; the download
        // starts only in onGranted, and a denial does nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        VersionUpdateUtil versionUpdateUtil = VersionUpdateUtil.getInstance(AboutAsActivity.this);
                        // The download itself is delegated to the shared VersionUpdateUtil
                        // instance, built with this activity.
                        versionUpdateUtil.downloadAPKDialog(url, tag);
                    }

                    @Override
                    public void onDenied(String permission) {

                    }

                }
        );

    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // Expiry is detected by an exact match on the server's token-expired message; any other
        // wording falls through to the plain prompt.
        if (error.equals("token已过期，请重新登录")) {
            DialogUtil.customDialog(this,
                    1,
                    0,
                    null,
                    "token已过期，请重新登录",
                    "确定",
                    new DialogUtil.OnClickYesListener() {
                        @Override
                        public void onClickYes() {
                            // Clears the saved login state, opens the login screen, then finishes
                            // every activity tracked by ActivityCollectorUtil and this one, so
                            // none of the earlier screens stay behind the login screen.
                            SaveLoginState.isnoLogin(AboutAsActivity.this);
                            Intent intentToGuide = new Intent(AboutAsActivity.this, LoginActivity.class);
                            AboutAsActivity.this.startActivity(intentToGuide);
                            ActivityCollectorUtil.finishAllActivity();
                            finish();
                        }
                    }, null,
                    null);
        } else {
            setPromptDialog(error);
        }
    }


    /**
     * 普通提示框
     *
     * @param error
     */
    private void setPromptDialog(String error) {
        // Type 2 is passed to the shared prompt dialog with no listener, so dismissing it triggers
        // nothing here.
        DialogUtil.promptDialog(this, 2, error, null);
    }
}
