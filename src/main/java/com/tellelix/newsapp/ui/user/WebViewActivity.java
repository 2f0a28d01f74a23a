/*
 * Opens a web page in an in-app WebView and titles it with the passed-in title, or else with the
 * page's own title. Callers go through start, which packs the url and title into the intent.
 * Alternatively they use goVipPager, which first builds a query string and adds account details
 * when the user is logged in. Pages on the same host can call back into the activity through a
 * JavaScript bridge, either to go to login or to log out.
 */
package com.tellelix.newsapp.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.util.DebugUtils;
import com.tellelix.newsapp.util.UrlBuilder;

public class WebViewActivity extends BaseActivity {

	private WebView mWebView;
	private String title;

	public static void goVipPager(Activity fromActivity) {
		UrlBuilder builder = new UrlBuilder()
				.addParam("appkey", 82000)
				.addParam("suffix", UrlBuilder.getSuffix())
				.addParam("platform", "android")
				.addParam("path", "zztt");
		// userId and userName are appended only for a logged-in user, so visitors and trial users
		// get just the base parameters.
		if (NewsApplication.getInstance().isLogin()) {
			builder.addParam("userId", NewsApplication.getInstance().getUid()).addParam("userName", NewsApplication.getInstance().getUserInfo().getUserName());
		}
		// Whatever UrlBuilder.create returns is appended after the '?' as the query.
		String vipUrl = "http://sso.portal.example/sso/user_exclusive.htm?" + builder.create();
		start(fromActivity, vipUrl, fromActivity.getString(R.string.vp_title));
	}

	public static void start(Activity fromActivity, String url, String title) {
		Intent intent = new Intent(fromActivity, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Logs the full URL, including any user parameters added by goVipPager.
		DebugUtils.e("web url:" + url);
		fromActivity.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mWebView = (WebView) findViewById(R.id.wevView);
		title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitleName(title);
		}
		WebSettings settings = mWebView.getSettings();
		// Exposes this activity to page script as meapp4; only the methods marked
		// @JavascriptInterface, toRegister and cancelMember, can be called from it.
		mWebView.addJavascriptInterface(this, "meapp4");
		settings.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the opened page's site stays in this view with the meapp4 bridge; other links open in the browser
				if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true for every link means the WebView never loads one on its own; the
				// branch above decides each time.
				return true;
			}
		});

		mWebView.loadUrl(getIntent().getStringExtra("url"));
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// use the page title only when no title was passed in
				if (title != null && WebViewActivity.this.title == null) {
					setTitleName(title);
				}
			}
		};
		mWebView.setWebChromeClient(wvcc);
	}

	@JavascriptInterface
	public void toRegister() {
		LoginActivity.start(this, false);
		finish();
	}

	@JavascriptInterface
	public void cancelMember() {
		NewsApplication.getInstance().logout();
		Toast.makeText(this, "退订成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
