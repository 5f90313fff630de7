/*
 * Shows HTML content in a WebView and leaves what to load to subclasses. onCreate sets the layout,
 * looks up the WebView, calls the subclass's loadContent and then applies configureWebSettings,
 * and an IOException from loadContent shows the common error dialog. readRawResource is a helper
 * subclasses can use to read a raw resource as UTF-8 text.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * WebViewを用いたHTMLコンテンツを表示するためのBaseActivity.
 */
public abstract class WebBaseActivity extends NfcTagWriterBaseActivity {
    /**
     * WebView用のオブジェクト.
     */
    protected WebView webView;

    /**
     * WebSettingを取得します。
     */
    public final WebSettings getWebSettings() {
        final WebView view = findViewById(R.id.browser_web);
        // Null when no view with browser_web is in the current layout, such as before onCreate has
        // set it.
        return view != null ? view.getSettings() : null;
    }

    /**
     * リソースを読み込みます。
     */
    public String readRawResource(final int resId) throws IOException {
        final InputStream inputStream = getResources().openRawResource(resId);

        final BufferedReader br = new BufferedReader(new InputStreamReader(
                inputStream, "UTF-8"));

        // Each line read is appended with "\n". Example: a resource holding "a", a CRLF and "b"
        // with no final line break yields "a\nb\n", since readLine strips either line ending.
        final StringBuffer buffer = new StringBuffer();

        String line;
        try {
            while ((line = br.readLine()) != null) {
                buffer.append(line).append("\n");
            }
        } finally {
            // Closing the reader also closes the resource stream, and the finally block does this
            // even when a read fails.
            br.close();
        }

        return buffer.toString();
    }

    /**
     * WebViewに読み込むHTMLコンテンツを読み込みます.
     */
    protected abstract String loadContent(WebView webView) throws IOException;

    /**
     * WebViewのSettingsを設定します。
     */
    protected void configureWebSettings(final WebSettings webSettings) {
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(false);

        // JavaScriptを有効にします。
        webSettings.setJavaScriptEnabled(true);

        // HTML5のlocalStorageを使用可能にします。
        webSettings.setDomStorageEnabled(true);

        // ビューポートの設定をします。
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アクティビティに紐づくViewを設定します。
        setContentView(R.layout.activity_webbase);

        // ID・ビューのマッピング
        this.webView = findViewById(R.id.browser_web);

        // WebView設定
        try {
            // HTMLコンテンツを読み込む
            loadContent(this.webView);

            // WebViewの状態を設定します。
            final WebSettings webSettings = this.webView.getSettings();
            // Subclasses can override configureWebSettings to change these defaults; it runs only
            // after loadContent has returned without an exception.
            configureWebSettings(webSettings);

            // WebViewがフォーカスを取れるようにします。
            this.webView.setFocusable(true);
        } catch (IOException e) {
            // A failed load skips configureWebSettings and setFocusable, and the activity stays
            // open behind the error dialog.
            showCommonErrorDialog();
        }
    }
}
