/*
 * Hosts SSO web pages in a WebView, loading the "urlPath" extra under the "title" extra.
 * JavaScript, DOM storage and zoom are turned on. This activity is exposed to page script as
 * meapp4. Through it, script can report a registration or new member info (upregister), open a
 * registration page in a new instance of this activity (order), or log the user out (loginout).
 */
package com.tellelix.newsapp.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

public class WebViewForSSO extends SwipeBackActivity {
    
    /**
     * Injected from the layout in onCreate before initWebView runs, which needs it non-null.
     */
    @SuppressLint("JavascriptInterface")
    @ViewInject(R.id.webview_sso)
    public WebView webview_sso;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String title = getIntent().getStringExtra("title");
      String urlPath = getIntent().getStringExtra("urlPath");
      BaseUtil.doURLLog("sso webview",urlPath);
      DetailActivityHelper detailActivityHelper = new DetailActivityHelper(
              WebViewForSSO.this, R.layout.user_webviewforsso_layout,
              R.drawable.backbtn_selector, true, null,title, -1);
      View view = detailActivityHelper.creatView();
      setContentView(view);
      ViewUtils.inject(this, view);
      initWebView(urlPath);
    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView(String urlPath) {

            boolean fromAdv = getIntent().getBooleanExtra("fromAdv", false);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            
            // Pages opened from an ad fill the screen; others get a 5dp margin on each side,
            // converted to device pixels.
            if (!fromAdv) {
                int margin = (int) BaseUtil.dip2px(WebViewForSSO.this, 5);
                layoutParams.topMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                layoutParams.bottomMargin = margin;
            }
            
            webview_sso.setLayoutParams(layoutParams);
            // 在webview中可以自由执行js
            webview_sso.getSettings().setJavaScriptEnabled(true);

            webview_sso.getSettings().setDomStorageEnabled(true);
            webview_sso.getSettings().setAppCacheEnabled(true);
            // Each load comes from the network rather than a cached copy, so the SSO state shown
            // is current.
            webview_sso.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview_sso.getSettings().setAllowFileAccess(true);
            webview_sso.getSettings().setPluginState(WebSettings.PluginState.ON);
            webview_sso
                    .getSettings()
                    .setRenderPriority(WebSettings.RenderPriority.HIGH);

            webview_sso.getSettings().setUserAgentString(
                    webview_sso.getSettings().getUserAgentString());

            webview_sso.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                    true); // 允许js弹出窗口

            // 开启缩放
            webview_sso.getSettings().setBuiltInZoomControls(true);

            // 自适应屏幕
            webview_sso.getSettings().setUseWideViewPort(true);
            // Each @JavascriptInterface method below becomes callable from page script as
            // meapp4.name. The bridge is added before loadUrl so the first page can already see
            // it.
            webview_sso.addJavascriptInterface(WebViewForSSO.this, "meapp4");

            webview_sso.loadUrl(urlPath);

    }
    
    @JavascriptInterface
    public void upregister(final String vcMemberInfo) {
        
        // A value longer than one character is taken as a registered user name. After 2500 ms the
        // activity returns result code 1 with comefromreg=true and that name, then closes. Length
        // 0 or 1 goes to the else branch.
        if (vcMemberInfo.length() > 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("comefromreg", true);
                    intent.putExtra("username", vcMemberInfo);
                    setResult(1, intent);
                    finish();
                }
            }, 2500);
            
        } else {
            // WebView calls such as getUrl must run on the UI thread, and bridge methods are not
            // called on it, so this work is posted there. The page closes only when it is the
            // up-register page.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences spfs = SPUtils.getInstance(WebViewForSSO.this, Constants.SPNAME, Context.MODE_PRIVATE);
                    // Stores whatever the page sent as the member info in the SPNAME preferences.
                    UserUtils.updateUserMemberInfo(spfs, vcMemberInfo);
                    if (webview_sso.getUrl().contains("http://sso.example/sso_up_register.action")) {
                        finish();
                    }
                }
            });
        }
        
    }
    
    @JavascriptInterface
    public void order() {
        // Opens a new instance of this activity titled "register" on the registration page, adding
        // BaseUtil.getUrlSuffix and the appkey to the query. This instance stays beneath it on the
        // back stack.
        Intent intent = new Intent(this,WebViewForSSO.class);
        intent.putExtra("title", "注册");
        String urlPath = "http://sso.example/sso_register.action?" + BaseUtil.getUrlSuffix(this)+"&appkey="+"YOUR_APP_KEY";
        intent.putExtra("urlPath", urlPath);
        startActivity(intent);
        
    }

    @JavascriptInterface
    public void loginout() {
        
        // Same logout order as after a password change: clear the stored user, broadcast
        // UPDATEUSERINFO, open login, then close this page.
        NewsApplication.getInstance().logout();
        Intent update_userinfo = new Intent(Constants.UPDATEUSERINFO);
        sendBroadcast(update_userinfo);
        
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }
}
