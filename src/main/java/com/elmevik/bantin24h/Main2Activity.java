/*
 * Loads the URL passed in the "link" extra of its starting intent into a WebView. Article rows,
 * the sites grid and the search screen all start it this way.
 */
package com.elmevik.bantin24h;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "link" extra. The WebViewClient keeps links that are followed
 * inside this WebView.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        WebView webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
