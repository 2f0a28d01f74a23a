/*
 * Lists subscribable sources in a four-column grid and lets the user open a source or toggle its
 * subscription. The list is fetched once on create, with a retry from the failure view. A toggle
 * changes the item's status locally, redraws it and passes the change to the presenter. On destroy
 * the presenter is asked to send its subscribe event before it is unsubscribed.
 */
package com.tellelix.newsapp.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.ui.index.adapter.SubscribeAdapter;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.ui.index.presenter.SubscribePresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.SubscribeContract;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅界面
 **/
public class SubscribeActivity extends BaseActivity implements SubscribeContract.View<SubscribePresenter> {

    private SubscribePresenter mPresenter;
    private SubscribeAdapter mAdapter;
    private SuperRecyclerView mRecyclerView;
    private EmptyView mEmptyView;

    /**
     * Launches with a plain intent carrying no extras.
     */
    public static void start(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, SubscribeActivity.class);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        setTitleName(getString(R.string.addApp));
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new SubscribeAdapter(this, new ArrayList<>());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        // Every cell takes one of the four spans, so items always lay out four per row.
        mRecyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter adapter, View view, int postion) {
                Subscribe subscribe = mAdapter.mData.get(postion);
                switch (view.getId()) {
                    // Tapping either the image or the title opens the source's detail screen.
                    case R.id.img_rec_subscribe:
                    case R.id.tv_rec_subscribe_title:
                        NewDetailActivity.start(SubscribeActivity.this, subscribe);
                        break;
                    case R.id.img_rec_subscribe_add:
                        // Status "9" becomes "2" and the presenter gets false; any other status
                        // becomes "9" and the presenter gets true. The item is redrawn before the
                        // presenter call, so the icon changes at once.
                        boolean isSelected = "9".equals(subscribe.getStatus());
                        subscribe.setStatus(isSelected ? "2" : "9");
                        mAdapter.notifyItemChange(postion);
                        mPresenter.updateSubscribe(!isSelected, subscribe);
                        break;

                }
            }
        });

        mEmptyView = new EmptyView.Builder(mRecyclerView)
                .setOnFailureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry shows loading again before re-requesting the list.
                        mEmptyView.startLoading();
                        mPresenter.requestSubscirbeListData();
                    }
                }).build();
        mAdapter.setItemAnimation(AnimationType.ALPHA);

        // Must run before the request below, because requestSubscirbeListData goes through
        // mPresenter, which only setPresenter fills.
        new SubscribePresenter(this, this).subscribe();
        mEmptyView.startLoading();
        mPresenter.requestSubscirbeListData();
    }


    @Override
    public void setPresenter(SubscribePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void requestSubscirbeListSuccess(List<Subscribe> subscribeList) {
        mEmptyView.stopLoading();
        // Appends to an adapter that starts empty and is loaded only here.
        mAdapter.addData(subscribeList);
    }

    @Override
    public void requestSubscirbeListFailure() {
        mEmptyView.showFailure();
    }

    @Override
    public void addSubscribeSuccess(Subscribe subscribe) {

    }

    @Override
    public void delSubscribeSuccess(Subscribe subscribe) {

    }

    @Override
    public void addSubscribeFailure(Subscribe subscribe) {

    }

    @Override
    public void delSubscribeFailure(Subscribe subscribe) {

    }

    @Override
    protected void onDestroy() {
        // The event is sent while the presenter is still subscribed, and both calls come before
        // super.onDestroy.
        mPresenter.sendSubScribeEvent();
        mPresenter.unsubscribe();
        super.onDestroy();
    }
}
