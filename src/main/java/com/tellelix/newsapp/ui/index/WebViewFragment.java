/*
 * Shows one news page in a WebView inside a ViewPager of NewDetailActivity and loads it lazily.
 * getInstance puts the starting Fav and the pager position into the arguments. onCreateView reads
 * them, sets up the WebView clients and marks the fragment prepared. lazyLoad loads the URL only
 * once the fragment is both prepared and visible, so whichever of onCreateView and
 * setUserVisibleHint comes second starts the load. As pages load, the title callback builds or
 * reuses a Fav per URL in newsMap and keeps mCurrentFav on the page being shown. Only the fragment
 * at the activity's current pager position reports titles, favourite state and progress.
 */
package com.tellelix.newsapp.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.OnWebProgressBarListener;
import com.tellelix.newsapp.ui.index.presenter.contract.FavContract;
import com.tellelix.newsapp.view.CustomWebView;

import java.util.HashMap;

/**
 * WebView显示页面
 */
public class WebViewFragment extends BaseFragment {

    private Fav mFav;
    private int position;
    /**
     * Fav for the page on screen; it starts as the argument Fav and is replaced as the user
     * follows links inside the WebView.
     */
    private Fav mCurrentFav;
    private CustomWebView mWebView;
    /**
     * Fav objects cached by page URL, so going back to a page reuses its Fav and selection state
     * instead of asking the presenter again.
     */
    private HashMap<String, Fav> newsMap;
    private OnWebProgressBarListener onWebProgressBarListener;
    protected boolean isVisible;
    private boolean isPrepared; // 标志位，标志已经初始化完成
    protected boolean isLoadData; // 懒加载过

    public static WebViewFragment getInstance(Fav fav, int position) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("news", fav);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mFav = getArguments().getParcelable("news");
        position = getArguments().getInt("position");
        mWebView = (CustomWebView) view.findViewById(R.id.webView);
        mCurrentFav = mFav;
        newsMap = new HashMap<>();
        initWebView();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load links itself instead of handing them to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                NewDetailActivity detailActivity = (NewDetailActivity) getActivity();
                if (detailActivity == null) {
                    return;
                }
                // Fragments kept alive in neighbouring pager slots also receive titles; returning
                // here keeps the activity's favourite button tied to the visible page.
                if (position != detailActivity.getViewPagerPosition()) {
                    return;
                }

                String url = view.getUrl();
                if (url != null) {
                    // For a known URL, reuse the cached Fav, update its title if the new one is
                    // not empty, and set the favourite button straight from its stored selection.
                    if (newsMap.containsKey(url)) {
                        mCurrentFav = newsMap.get(url);
                        if (title != null && !"".equals(title)) {
                            mCurrentFav.setTitle(title);
                        }
                        if (getActivity() != null) {
                            detailActivity.checkFav(mCurrentFav.isSelect());
                        }

                    } else {
                        if (getActivity() != null) {
                            // For a new URL, an empty title falls back to the argument Fav's
                            // title, and icon and origin are copied from the argument Fav. The new
                            // Fav is cached, and the presenter is asked for its favourite state.
                            String newTitle = title;
                            if (title == null || "".equals(title)) {
                                newTitle = mFav.getTitle();
                            }
                            mCurrentFav = new Fav(newTitle, url, mFav.getIcon(), mFav.getOrgin());
                            newsMap.put(url, mCurrentFav);
                            FavContract.Presenter presenter = detailActivity.getPresenter();
                            if (presenter != null) {
                                presenter.checkFav(mCurrentFav);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                NewDetailActivity detailActivity = (NewDetailActivity) getActivity();
                if (detailActivity == null) {
                    return;
                }
                if (onWebProgressBarListener != null && position == detailActivity.getViewPagerPosition()) {
                    onWebProgressBarListener.onProgressListener(position, newProgress);
                }
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
    }

    /**
     * Brings the activity's favourite button back in line with the page on screen: it asks the
     * presenter when a current Fav exists and clears the button otherwise.
     */
    public void checkFav() {
        NewDetailActivity detailActivity = (NewDetailActivity) getActivity();
        if (detailActivity == null) {
            return;
        }
        if (mCurrentFav != null) {
            FavContract.Presenter presenter = detailActivity.getPresenter();
            presenter.checkFav(mCurrentFav);
        } else {
            detailActivity.checkFav(false);
        }
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    /**
     * Returns true when the WebView used up the back step, so the caller needs its own back
     * handling only on false.
     */
    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void refresh() {
        mWebView.reload();
    }

    public Fav getCurrentFav() {
        return mCurrentFav;
    }

    public void setOnWebProgressBarListener(OnWebProgressBarListener onWebProgressBarListener) {
        this.onWebProgressBarListener = onWebProgressBarListener;
    }


    /**
     * Loads the argument URL only when both flags hold; isLoadData then stops onVisible from
     * loading again on later visibility changes.
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        String url = mFav.getUrl();
        mWebView.loadUrl(url);
        isLoadData = true;
    }

    /**
     * The pager can call this before onCreateView; isPrepared is still false then, lazyLoad
     * returns, and the load happens from onCreateView instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        if (!isLoadData) {
            lazyLoad();
        }
    }

    protected void onInvisible() {

    }

    @Override
    public void scrollTop() {
        mWebView.scrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base teardown; the null check covers a fragment
        // whose view was never created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

}
