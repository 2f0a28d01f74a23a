/*
 * Shows a refreshable, pageable list of news for one newsType in a SuperRecyclerView, backed by a
 * NewsPresenter that answers through reqNewsListSuccess and reqNewListFailure. A refresh asks for
 * data with Constants.INVALID_ID, while load-more passes the id of the last loaded item, so each
 * page continues from the list's end. Tapping an item opens NewDetailActivity over the whole list
 * and marks the item read. While that screen is open, the ReadEvents it posts on page changes mark
 * more items read. EventBus registration spans onCreate to onDestroy.
 */
package com.tellelix.newsapp.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.ui.index.adapter.NewsAdapter;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.presenter.NewsPresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.NewsContract;
import com.tellelix.newsapp.util.ScrollTopUtils;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends BaseFragment implements SuperRecyclerView.LoadingListener, NewsContract.View<NewsPresenter> {

    /**
     * Set by refreshData so that the next onCreateView keeps the type given there instead of
     * re-reading the argument. It is cleared after every view creation.
     */
    private boolean isAttach;
    private SuperRecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private NewsPresenter mPresenter;
    private EmptyView mEmptyView;
    private int newsType = -1;
    /**
     * True from an item tap until the next onResume, so only ReadEvents posted while the detail
     * screen is in front are applied.
     */
    private boolean isGoNewDetail;

    public static NewsFragment getInstance(int newsType) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("newsType", newsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler, container, false);

        if (!isAttach) {
            newsType = getArguments().getInt("newsType");
        }

        // A new presenter is made for each view creation. It gets the current newsType and becomes
        // mPresenter through setPresenter; the one of the previous view is released first.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        new NewsPresenter(getContext(), this, newsType)
                .subscribe();
        isAttach = false;
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.hasFixedSize();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);

        mAdapter = new NewsAdapter(getContext(), new ArrayList<>());
        mAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<HotMoreJson>() {
            @Override
            public void onItemClick(View view, HotMoreJson item, int position) {
                isGoNewDetail = true;
                // Passes the adapter's whole data list with the tapped index, so the detail pager
                // opens on this item and can swipe through the rest.
                NewDetailActivity.start(getActivity(), mAdapter.mData, position);
                item.setReader(true);
                mAdapter.notifyItemChange(position);
            }
        });
        mEmptyView = new EmptyView.Builder(mRecyclerView)
                .setOnFailureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                })
                .build();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);

        mEmptyView.startLoading();
        onRefresh();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(IEvent.ReadEvent readEvent) {
        // The size check keeps an index from the detail pager that lies beyond this list from
        // throwing.
        if (isGoNewDetail && mAdapter.mData.size() > readEvent.postion) {
            mAdapter.mData.get(readEvent.postion).setReader(true);
            mAdapter.notifyItemChange(readEvent.postion);
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.requestNewsListData(true, Constants.INVALID_ID);
    }

    @Override
    public void onLoadMore() {
        // On an empty list there is no last id to page from, so no request is sent.
        if (mAdapter.mData != null && mAdapter.mData.size() > 0) {
            HotMoreJson news = mAdapter.mData.get(mAdapter.mData.size() - 1);
            int lastId = news.getId();
            mPresenter.requestNewsListData(false, lastId);
        }
    }

    /**
     * Before the view exists, mPresenter is null and only the type is stored; isAttach makes the
     * next onCreateView use it. Afterwards, the list reloads from scratch with the new type.
     */
    public void refreshData(int newsType) {
        isAttach = true;
        this.newsType = newsType;
        getArguments().putInt("newsType", newsType);
        if (mPresenter != null) {
            mEmptyView.startLoading();
            mPresenter.setNewsType(newsType);
            mPresenter.requestNewsListData(true, Constants.INVALID_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isGoNewDetail = false;
    }

    @Override
    public void setPresenter(NewsPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void reqNewsListSuccess(boolean isRefresh, boolean isNoMore, List<HotMoreJson> news) {
        // This is the only place setNoMore is called. It is set to true and is never cleared here,
        // even by a later refresh.
        if (isNoMore) {
            mRecyclerView.setNoMore(true);
        }
        if (isRefresh) {
            mEmptyView.stopLoading();
            mAdapter.newData(news);
            mRecyclerView.completeRefresh();
        } else {
            mAdapter.addData(news);
            mRecyclerView.completeLoadMore();
        }

        // Whichever path ran, an empty list switches the empty view to failure, and tapping it
        // calls onRefresh again.
        if (mAdapter.mData.size() == 0) {
            mEmptyView.showFailure();
        }
    }

    @Override
    public void reqNewListFailure(boolean isRefresh) {
        // A failure ends the spinner that matches the request and keeps the data already loaded;
        // with nothing loaded the retry view replaces the loading view.
        if (isRefresh) {
            mRecyclerView.completeRefresh();
        } else {
            mRecyclerView.completeLoadMore();
        }
        if (mAdapter.mData.size() == 0) {
            mEmptyView.showFailure();
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void scrollTop() {
        ScrollTopUtils.scrollTop(mRecyclerView);
    }
}
