package com.quariria.fundrive.business.h5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView for its H5 pages: scripts and DOM storage on, and links open inside the view
 * instead of the browser.
 */
public class QuaririaWebView extends WebView {

    public QuaririaWebView(Context context) {
        super(context);
        init();
    }

    public QuaririaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuaririaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
