/*
 * Shows the registration page in a WebView and exposes this fragment to the page's JavaScript
 * under the name meapp4. onCreate creates and subscribes a RegPresenter; its register URL is the
 * first page loaded, and its host decides which links stay inside the WebView. Page scripts call
 * register, toVipPage, toPage and cancelMember, and register hands the mobile number and password
 * to the presenter's login, whose result comes back through loginSuccess or loginFailure.
 * onDestroy unsubscribes the presenter.
 */
package com.tellelix.newsapp.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.persenter.RegPresenter;
import com.tellelix.newsapp.ui.user.persenter.contract.RegContract;
import com.tellelix.newsapp.views.dialog.TextDialogLoading;

/**
 * 注册页面。
 */
public class RegisterFragment extends BaseFragment implements RegContract.View<RegContract.Presenter> {

    private RegContract.Presenter mPresenter;
    private WebView mWebView;
    private TextDialogLoading loading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RegPresenter(getActivity(),this).subscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root view is the WebView itself, cast directly and returned as this
        // fragment's view.
        mWebView = (WebView) inflater.inflate(R.layout.fragment_register,container,false);
        // JavaScript has to be enabled for the page to call the meapp4 methods at all.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // only the registration site stays in this view with the meapp4 bridge; other links open in the browser
                if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(Uri.parse(mPresenter.getRegisterUrl()).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches means the WebView never loads a link by itself;
                // links with no host, such as mailto:, take the external branch.
                return true;
            }
        });
        // Registered before the first loadUrl so the interface is present on the first page.
        mWebView.addJavascriptInterface(this,"meapp4");
        String regUrl = mPresenter.getRegisterUrl();
        mWebView.loadUrl(regUrl);
        loading = new TextDialogLoading(getContext());
        return mWebView;
    }

    @Override
    public void scrollTop() {
        // Scrolls the page back to the top-left corner.
        mWebView.scrollTo(0, 0);
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {

    }

    @Override
    public void registerFailure(String msg) {

    }

    @Override
    public void setPresenter(RegContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * JavaScript-interface methods are called on a WebView background thread, not the main thread;
     * this one passes the page's mobile number and password straight to the presenter's login.
     */
    @JavascriptInterface
    public void register(String mobile, String password) {
        mPresenter.login(mobile, password);
    }

    @JavascriptInterface
    public void toVipPage() {
        WebViewActivity.goVipPager(getActivity());
    }

    @JavascriptInterface
    public void toPage(String url) {
        WebViewActivity.start(getActivity(), url, null);
    }


    @Override
    public void loginSuccess(UserInfo userInfo) {
        loading.stopLoading();
        getActivity().finish();
    }

    @Override
    public void loginFailure(String msg) {
        loading.stopLoading();
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }


    /**
     * Ends the local session, shows a confirmation toast and closes the hosting activity.
     */
    @JavascriptInterface
    public void cancelMember() {
        NewsApplication.getInstance().logout();
        Toast.makeText(getActivity(),"退订成功",Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in onCreate.
        mPresenter.unsubscribe();
    }

}
