/*
 * Keeps link clicks inside the detail WebView: each URL is loaded into the same view, and
 * returning true stops the system from handling the URL itself.
 */
package com.garletor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShareTaskDetailWebViewClient extends WebViewClient {
    final ShareTaskDetailActivity activity;

    ShareTaskDetailWebViewClient(ShareTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
