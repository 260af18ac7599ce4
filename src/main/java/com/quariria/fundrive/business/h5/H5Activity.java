/*
 * Shows a web page under a title bar. start puts the URL and title into the intent. initView binds
 * the layout, sets the title, links a progress bar to page loading and loads the URL. Back steps
 * through the WebView's history before leaving the screen, and onDestroy destroys the WebView.
 */
package com.quariria.fundrive.business.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quariria.fundrive.R;
import com.quariria.fundrive.base.ui.activity.BaseActivity;
import com.quariria.fundrive.binding.WebPageBinding;

/**
 * H5页面：标题栏 + 网页
 * Shows the server's pages (user agreement, privacy policy, help, keep-alive guide...).
 */
public class H5Activity extends BaseActivity {
    private static final String URL_KEY = "KEY_URL";
    private static final String TITLE_KEY = "KEY_TITLE";

    private WebPageBinding binding;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Data binding sets the content view and returns the binding that the back handling and
        // onDestroy use later.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_h5);
        binding.titleBar.setTitleText(getIntent().getStringExtra(TITLE_KEY));
        // The bar shows the loading progress and goes once the page has loaded.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                binding.progressBar.setProgress(newProgress);
                // At 40 the bar shows 40% and stays visible. At 100 it is hidden.
                binding.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The URL is loaded only after the chrome client is set, so progress callbacks from the
        // start of the load reach the bar.
        binding.webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first.
        if (binding != null && binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (binding != null) {
            // The WebView is destroyed before super.onDestroy, while the binding still refers to
            // it.
            binding.webView.destroy();
        }
        super.onDestroy();
    }
}
