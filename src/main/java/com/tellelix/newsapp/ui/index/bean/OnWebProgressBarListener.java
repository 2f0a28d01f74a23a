/*
 * Callback that reports a web page's loading progress together with its item position.
 */
package com.tellelix.newsapp.ui.index.bean;

/**
 * DESC : webView进度条
 */
public interface OnWebProgressBarListener {
    void onProgressListener(int position, int progress);
}
