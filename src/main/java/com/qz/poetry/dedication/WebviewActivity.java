/*
 * Loads the URL from the "url" Intent extra into the WebView and shows each finished page's title
 * in the title view.
 */
package com.qz.poetry.dedication;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qz.poetry.BaseActivity;
import com.qz.poetry.R;

/**
 * 网页：打开 extra "url"
 */
public class WebviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {
        TextView title = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser, and each finished page updates the title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
