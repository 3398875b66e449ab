/*
 * Base class for web pages. onCreate sets the shared layout, titles it from setWebTitle, enables
 * JavaScript, attaches whichever clients the subclass returns, and finally loads setLoadWebUrl.
 * The back button steps back through the page history before closing the activity.
 */
package com.privetec.walletapp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetec.walletapp.R;

/**
 * H5 页面基类：标题栏、进度条和 WebView，子类给出地址、标题和 WebView 的 client
 */
public abstract class BaseWebActivity extends AppCompatActivity implements View.OnClickListener {

    protected WebView mWebView;
    protected ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        findViewById(R.id.factory_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.fatory_center_title)).setText(setWebTitle());
        mProgressBar = findViewById(R.id.web_progress);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The abstract methods run inside super.onCreate, so they can't rely on fields that a
        // subclass sets after calling it; a null client keeps the WebView's default.
        WebViewClient webViewClient = setWebViewClient();
        if (webViewClient != null) {
            mWebView.setWebViewClient(webViewClient);
        }
        WebChromeClient webChromeClient = setWebViewChromeClient();
        if (webChromeClient != null) {
            mWebView.setWebChromeClient(webChromeClient);
        }
        // The URL is loaded last so that both clients are attached before the first page starts.
        mWebView.loadUrl(setLoadWebUrl());
    }

    protected abstract String setLoadWebUrl();

    protected abstract String setWebTitle();

    protected abstract WebViewClient setWebViewClient();

    protected abstract WebChromeClient setWebViewChromeClient();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.factory_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }
}
