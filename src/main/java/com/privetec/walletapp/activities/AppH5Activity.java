/*
 * Generic web screen on top of BaseWebActivity. The caller passes the page address and the title
 * as the url and title extras, which the base class asks for through setLoadWebUrl and
 * setWebTitle. Navigation stays inside the same WebView, and the inherited progress bar is shown
 * while each page loads.
 */
package com.privetec.walletapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privetec.walletapp.base.BaseWebActivity;

public class AppH5Activity extends BaseWebActivity {
    public static final int REQUEST_CODE_ACTION = 1000;
    public HomeActivity mMainActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected String setLoadWebUrl() {
        String url = getIntent().getStringExtra("url");
        // Installing the chrome client here depends on mWebView already existing when the base
        // class asks for the URL.
        initInterface();
        return url;
    }

    private void initInterface() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    @Override
    protected String setWebTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected WebViewClient setWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing shareA are dropped without loading, and every other link loads
                // in this WebView. Returning true in both cases keeps the system from handing the
                // URL to another app.
                if (url.contains("shareA")) {
                    return true;
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar is shown at each page start and hidden at each finish, so a
                // chain of redirects toggles it several times.
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
    }

    @Override
    protected WebChromeClient setWebViewChromeClient() {
        // Returns null from this hook; the chrome client is instead set directly on mWebView in
        // initInterface.
        return null;
    }
}
