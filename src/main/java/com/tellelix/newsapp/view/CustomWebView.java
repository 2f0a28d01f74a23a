/*
 * A WebView with its settings applied in every constructor path: the one- and two-argument
 * constructors delegate to the three-argument one, which sets them. Each scroll change is also
 * reported to an optional callback as the change since the previous position.
 */
package com.tellelix.newsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 文章页面的 WebView：打开 JavaScript 和 DOM 存储，按页面宽度显示，并把滚动通知给监听者
 */
public class CustomWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        // Passing the platform's default WebView style attribute keeps the theme styling a plain
        // WebView would get.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport honours the page's viewport meta tag, and overview mode zooms out until
        // the page's width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Reports a delta, not a position: scrolling from 200 to 260 reports dy = 60, and a
            // positive dy means scrolling toward the bottom.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
