/*
 * Shows one web page whose title and address come from the "title" and "url" Intent extras, which
 * MainActivity sets for its two policy pages. A loading dialog is shown before loading starts and
 * is hidden in onPageFinished.
 */
package com.telvalix.xiazmappicon.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.telvalix.xiazmappicon.R;

public class WebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    WebView mWebView;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_webview);

        initView();

        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        initTitleBar();


        // The dialog is shown before loadUrl and hidden only when onPageFinished fires.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER,true,"");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }
        });

        // The address comes unchanged from the "url" extra; the client above keeps every later
        // link inside this WebView.
        mWebView.loadUrl(mUrl);

    }

    private void initView() {
        mIdTitleBar = (TitleBarView)findViewById(R.id.id_title_bar);
        mWebView = (WebView)findViewById(R.id.webView);
    }
}
