/*
 * Loads the page address from the starting intent into a WebView, with the title from the same
 * intent shown in the toolbar that BaseActivity sets up.
 */
package com.prirebex.limesmart.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.prirebex.limesmart.R;

/**
 * Shows the page of "intent_url" under the title "intent_title".
 */
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web);

        initToolbar(getIntent().getStringExtra("intent_title"), true);

        webView = (WebView) findViewById(R.id.webView);
        // The client is attached before loadUrl, so the first load already runs through WebClient.
        webView.setWebViewClient(new WebClient(this));
        // A missing intent_url extra gives null here.
        webView.loadUrl(getIntent().getStringExtra("intent_url"));
    }
}
