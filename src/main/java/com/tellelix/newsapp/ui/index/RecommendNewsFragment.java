/*
 * Shows the recommended-news feed: an ad banner header, subscribed sources and news items in one
 * grid, with pull-to-refresh and paging. A presenter created in onCreate fetches ads,
 * subscriptions and news, then calls back into the req methods here. Those methods fill the
 * adapter and close the refresh or load-more state. Item clicks open detail, subscription or login
 * screens. EventBus events update the subscription row and mark news as read. onCreateView must
 * run before any callback, since the callbacks and refreshData use the views it builds.
 */
package com.tellelix.newsapp.ui.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.ui.index.adapter.ADBannerAdapter;
import com.tellelix.newsapp.ui.index.adapter.RecommendAdapter;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.ui.index.presenter.RecommendPresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.RecommendContract;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.util.ScrollTopUtils;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendNewsFragment extends BaseFragment
        implements SuperRecyclerView.LoadingListener, RecommendContract.View<RecommendPresenter> {

    /**
     * Assigned only through setPresenter, so every request here relies on setPresenter having been
     * called by the time onCreateView runs refreshData.
     */
    private RecommendPresenter mPresenter;
    private SuperRecyclerView mRecyclerView;
    private RecommendAdapter mAdapter;
    private ConvenientBanner<Ad> mAdBanner;
    private EmptyView mEmptyView;
    /**
     * Set true when a news item is opened and cleared in onResume, so read events are applied only
     * between leaving for a detail screen and coming back.
     */
    private boolean isGoNewDetail;

    public static RecommendNewsFragment getInstance() {
        return new RecommendNewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed before any view exists; the reference is not kept here and is reached later
        // only through setPresenter.
        new RecommendPresenter(getContext(), this).subscribe();
        // Registered in onCreate and unregistered in onDestroy, so the event handlers keep
        // receiving while this view is paused behind a detail screen.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler, container, false);
        mRecyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        List<BaseRecyclerSpanItem> spanItems = new ArrayList<>();
        mAdapter = new RecommendAdapter(getContext(), spanItems);
        // Five spans per row, and each item takes as many as its own getSpanSize returns: an item
        // returning 5 fills a row, while five items returning 1 share one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.mData.get(position).getSpanSize();
            }
        });
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        // Inflated without a parent and added as a header before setAdapter, so the banner is in
        // place for the first layout.
        View headerView = inflater.inflate(R.layout.layout_ad, null, false);
        mAdBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        mAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                BaseRecyclerSpanItem spanItem = mAdapter.mData.get(position);
                // Type 2 items are cast to Subscribe. An add-type entry opens the subscription
                // screen when logged in, or login otherwise. A normal entry opens that source's
                // detail.
                if (spanItem.getItemType() == 2) {
                    Subscribe subscribe = (Subscribe) spanItem;
                    if (subscribe.isAdd()) {
                        if (NewsApplication.getInstance().isLogin()) {
                            SubscribeActivity.start(getActivity());
                        } else {
                            LoginActivity.start(getActivity(), true);
                        }
                    } else {
                        NewDetailActivity.start(getActivity(), subscribe);
                    }
                } else {
                    // Every other item is treated as News. The whole list goes to the detail
                    // screen with the subscribe count, which is 0 when that list is null. The item
                    // is marked read at once, without waiting for a read event.
                    isGoNewDetail = true;
                    int subscribeSize = mAdapter.subscribeDatas != null ? mAdapter.subscribeDatas.size() : 0;
                    NewDetailActivity.start(getActivity(), mAdapter.mData, subscribeSize, position);
                    HotMoreJson news = (HotMoreJson) spanItem;
                    news.setReader(true);
                    mAdapter.notifyItemChange(position);
                }
            }
        });
        mEmptyView = new EmptyView.Builder(mRecyclerView)
                .setOnFailureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                }).build();
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mAdapter.setItemAnimation(AnimationType.ALPHA);
        refreshData();
        return view;
    }

    /**
     * Full reload used on first display and by the failure view's retry: it shows loading, then
     * asks for ads, subscriptions and the first news page, passing INVALID_ID in place of a news
     * id.
     */
    public void refreshData() {
        mEmptyView.startLoading();
        mPresenter.requestAdData();
        mPresenter.requestSubscribeData();
        mPresenter.requestRecommendData(true, Constants.INVALID_ID);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the news list; ads and subscriptions keep their current
        // data.
        mPresenter.requestRecommendData(true, Constants.INVALID_ID);
    }

    @Override
    public void onLoadMore() {
        // Pages by the id of the last list item: if it is News with id 812, the call is
        // requestRecommendData(false, 812). An empty list, or a last item not of type 1, makes no
        // request.
        if (mAdapter.mData != null && mAdapter.mData.size() > 0) {
            BaseRecyclerSpanItem spanItem = mAdapter.mData.get(mAdapter.mData.size() - 1);
            if (spanItem.getItemType() == 1) {
                HotMoreJson news = (HotMoreJson) spanItem;
                int id = news.getId();
                mPresenter.requestRecommendData(false, id);
            }
        }
    }

    @Override
    public void reqRecommendSuccess(boolean isRefresh, boolean isNoMore, List<HotMoreJson> data) {
        mEmptyView.stopLoading();
        if (isNoMore) {
            //无更多数据了
            mRecyclerView.setNoMore(true);
        }
        // A refresh replaces the news through newData and ends the refresh animation. A page load
        // appends through addNewsData and ends load-more, so the flag must match the request that
        // produced the data.
        if (isRefresh) {
            mAdapter.newData(data);
            mRecyclerView.completeRefresh();
        } else {
            mAdapter.addNewsData(data);
            mRecyclerView.completeLoadMore();
        }
    }

    @Override
    public void reqRecommendFailure(boolean isRefresh) {
        // The failure view is shown for both refresh and paging failures, then the matching
        // progress state is closed so the list can be pulled or scrolled again.
        mEmptyView.showFailure();
        if (isRefresh) {
            mRecyclerView.completeRefresh();
        } else {
            mRecyclerView.completeLoadMore();
        }
    }


    @Override
    public void reqAdSuccess(final List<Ad> ads) {
        // A null or empty ad list leaves the banner as it was; otherwise looping is turned on and
        // each page holder is built over the same ads list.
        if (ads != null && ads.size() > 0) {
            mAdBanner.setCanLoop(true);
            mAdBanner.setPages(new CBViewHolderCreator<ADBannerAdapter>() {
                @Override
                public ADBannerAdapter createHolder() {
                    return new ADBannerAdapter(ads);
                }
            }, ads);
        }
    }

    @Override
    public void reqAdFailure() {
    }

    @Override
    public void reqSubscribeSuccess(final List<Subscribe> subscribes) {
        // The same update is reached from onSubScribleEvent, so both the initial request and later
        // subscription changes go through updateSubscribeData.
        mAdapter.updateSubscribeData(subscribes);
    }


    @Override
    public void reqSubscribeFailure() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(RecommendPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void scrollTop() {
        // The scroll target passed is the subscribe item count plus 15.
        ScrollTopUtils.scrollTop(mRecyclerView, (mAdapter.getSubscribeSize() + 15));
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubScribleEvent(IEvent.SubScribleEvent subScribleEvent) {
        mAdapter.updateSubscribeData(subScribleEvent.subscribList);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadEvent(IEvent.ReadEvent readEvent) {
        // The event position counts news only, so the subscribe count is added. With 4 subscribe
        // items and postion 3, index 7 is marked read, but only if it exists and is of type 1.
        if (isGoNewDetail) {
            int subscribeSize = mAdapter.subscribeDatas != null ? mAdapter.subscribeDatas.size() : 0;
            int realPostion = readEvent.postion + subscribeSize;
            if (mAdapter.mData.size() > realPostion && mAdapter.mData.get(realPostion).getItemType() == 1) {
                ((HotMoreJson) mAdapter.mData.get(realPostion)).setReader(true);
                mAdapter.notifyItemChange(realPostion);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on return keeps later read events from other screens from marking
        // items here.
        isGoNewDetail = false;
    }
}
