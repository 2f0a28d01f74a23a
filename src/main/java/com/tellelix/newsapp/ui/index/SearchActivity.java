/*
 * Searches news by the text in the search field and shows matches in a paged list. A search click
 * clears the list and asks the presenter for results, and scrolling to the end asks again with the
 * current text. reqSearchListSuccess appends each page. Opening an item marks it read, and read
 * events from the detail screen mark the matching row while that screen is open.
 */
package com.tellelix.newsapp.ui.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.base.IScrollTop;
import com.tellelix.newsapp.ui.index.adapter.NewsAdapter;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.presenter.contract.SearchContract;
import com.tellelix.newsapp.ui.index.presenter.contract.SearchPresenter;
import com.tellelix.newsapp.util.ScrollTopUtils;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索新闻界面
 **/
public class SearchActivity extends BaseActivity
        implements SuperRecyclerView.LoadingListener, SearchContract.View<SearchPresenter>, View.OnClickListener, IScrollTop {
    private SearchPresenter mPresenter;
    private SuperRecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private EditText mSearchEt;
    private EmptyView mEmptyView;
    /**
     * True from opening a detail screen until onResume, which limits onReadEvent to that window.
     */
    private boolean isGoNewDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitleName(getString(R.string.search));
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        mSearchEt = (EditText) findViewById(R.id.et_search_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mAdapter = new NewsAdapter(this, new ArrayList<>());
        mAdapter.setItemAnimation(AnimationType.ALPHA);
        mAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                isGoNewDetail = true;
                NewDetailActivity.start(SearchActivity.this, mAdapter.mData, position);
                HotMoreJson news = mAdapter.mData.get(position);
                news.setReader(true);
                mAdapter.notifyItemChange(position);
            }
        });
        findViewById(R.id.action_bar).setOnClickListener(this);
        mEmptyView = new EmptyView
                .Builder(mRecyclerView)
                .setLoadingTip(getString(R.string.search_loading_tip))
                .setNoDataTip(getString(R.string.search_no_data))
                .build();
        mRecyclerView.setAdapter(mAdapter);
        // Refresh is off and load-more is on, so onLoadMore is the only list-driven request and
        // onRefresh has nothing to do.
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // Built after all views exist; the presenter reaches this activity through setPresenter,
        // which fills mPresenter.
        new SearchPresenter(this, this).subscribe();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        // Sends only the current field text with no offset or id, so editing the field without
        // pressing search changes what the next page asks for.
        mPresenter.requestSearchListData(mSearchEt.getText().toString());
    }

    @Override
    public void reqSearchListSuccess(boolean isNoMore, List<HotMoreJson> data) {
        if (isNoMore) {
            mRecyclerView.setNoMore(true);
        }
        mEmptyView.stopLoading();
        // Each page is appended. The no-data check runs afterwards, so it fires only when the list
        // is still empty after this page, such as a first page with zero results.
        mAdapter.addData(data);
        mRecyclerView.completeLoadMore();
        if (mAdapter.mData.size() == 0) {
            mEmptyView.showNoData();
        }

    }

    @Override
    public void reqSearchListFailure() {
        // On failure the loading state ends, but no failure view is shown.
        mRecyclerView.completeLoadMore();
        mEmptyView.stopLoading();
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar:
                scrollTop();
                break;
            case R.id.btn_search:
                // An empty query only shows a toast. Otherwise the keyboard is hidden and the old
                // results are cleared and redrawn before the request, so new pages are not
                // appended after the previous query's items.
                String searchContent = mSearchEt.getText().toString();
                if (searchContent.length() == 0) {
                    Toast.makeText(this, getString(R.string.search_empty), Toast.LENGTH_SHORT).show();
                    break;
                }
                hideSoftware();
                mAdapter.mData.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setNoMore(false);
                mEmptyView.startLoading();
                mPresenter.resetPage();
                mPresenter.requestSearchListData(searchContent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isGoNewDetail = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(IEvent.ReadEvent readEvent) {
        if (isGoNewDetail) {
            // The list holds only News, so the event position is used directly as an index after a
            // bounds check.
            if (mAdapter.mData.size() > readEvent.postion) {
                mAdapter.mData.get(readEvent.postion).setReader(true);
                mAdapter.notifyItemChange(readEvent.postion);
            }
        }
    }

    //隐藏键盘（软键盘）
    public void hideSoftware() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchEt, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0);
    }

    @Override
    public void scrollTop() {
        // Returns the list to its first row; tapping the action bar also leads here through
        // onClick.
        ScrollTopUtils.scrollTop(mRecyclerView);
    }
}
