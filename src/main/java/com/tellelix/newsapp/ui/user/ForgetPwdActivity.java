/*
 * Hosts the password-reset web page in a WebView inside a ScrollView and keeps the page usable
 * while the soft keyboard is open. onCreate enables JavaScript, keeps every navigation inside the
 * WebView, exposes this activity to the page under the name meapp4, and loads the page with
 * appkey, platform and suffix query parameters. The keyboard watcher scrolls past the banner while
 * the keyboard is shown, and the page can close this screen by calling toLogin.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.util.UiUtils;
import com.tellelix.newsapp.util.UrlBuilder;
import com.tellelix.newsapp.views.watcher.KeyboardWatcher;

public class ForgetPwdActivity extends BaseActivity implements KeyboardWatcher.OnKeyboardToggleListener {
    private KeyboardWatcher mKeyboardWatcher;
    private int mScreenHeight;
    private WebView mWebView;
    private ScrollView mScrollView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mScreenHeight = UiUtils.getInstance(this).getmScreenHeight();
        mWebView = (WebView) findViewById(R.id.webView);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        mKeyboardWatcher = new KeyboardWatcher(this);
        mKeyboardWatcher.setListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true); 
        mWebView.setWebViewClient(new WebViewClient(){ 
            @Override 
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                view.loadUrl(url); 
                return true; 
            } 
        });
        mWebView.addJavascriptInterface(this, "meapp4");
        String urlParams = new UrlBuilder().addParam("appkey", 82000).addParam("platform", "android")
                .addParam("suffix", UrlBuilder.getSuffix())
                .create();
        String url = "http://portal.example/sso_resetpwd.action?" + urlParams;
        mWebView.loadUrl(url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int top = getResources().getDimensionPixelSize(R.dimen.loginBannerHeight);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
            // The WebView fills the screen below the banner, minus a 20 px margin: a 1920 px
            // screen with a 300 px banner gives 1600. The cast requires a LinearLayout parent.
            lp.height = mScreenHeight - top - 20;
            mWebView.setLayoutParams(lp);
        }
    }

    @Override
    public void onKeyboardShown(int keyboardSize) {
        mScrollView.smoothScrollTo(0, getResources().getDimensionPixelSize(R.dimen.loginBannerHeight));
    }

    @Override
    public void onKeyboardClosed() {
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        // The watcher is stopped before the activity is torn down, so it no longer calls back into
        // it.
        mKeyboardWatcher.destroy();
        super.onDestroy();
    }

    /**
     * The annotation lets page JavaScript call this method on the meapp4 object.
     */
    @JavascriptInterface
    public void toLogin() {
        finish();
    }
}
