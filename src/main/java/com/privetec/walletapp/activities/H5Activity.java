/*
 * Supplies BaseWebActivity with the page address and title, taken from the launching Intent's
 * "url" and "title" string extras, and returns null for both client hooks.
 */
package com.privetec.walletapp.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.privetec.walletapp.base.BaseWebActivity;

public class H5Activity extends BaseWebActivity {
    @Override
    protected String setLoadWebUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected String setWebTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected WebViewClient setWebViewClient() {
        return null;
    }

    @Override
    protected WebChromeClient setWebViewChromeClient() {
        return null;
    }
}
