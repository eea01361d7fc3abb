/*
 * Keeps link navigation inside the WebView by loading each clicked URL in it and returning true.
 * It then gives focus back to the activity's webView.
 */
package com.prirebex.limesmart.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient {
    final WebActivity activity;

    WebClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        this.activity.webView.requestFocus();
        return true;
    }
}
