/*
 * Shows a web page whose title and URL come from the intent extras title and url.
 */
package com.project.haocai.voicechat.module.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;

/**
 * 网页
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initData() {
        initTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps links opening inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
