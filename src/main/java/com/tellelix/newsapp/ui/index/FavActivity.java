/*
 * Shows the user's saved favourites in a pull-to-refresh, paged list and lets them be deleted from
 * an edit mode. onCreate wires up the list, the empty view and the presenter, then asks the
 * presenter for the first page. The presenter answers through the FavContract.View callbacks,
 * which replace or append adapter data and update the empty view. A row tap opens the detail
 * screen in normal mode, or toggles the row's selection in edit mode, where mSelectCount decides
 * whether the delete button is highlighted. Favourite events on the default EventBus keep the list
 * in step while the screen lives, and onDestroy undoes the registration and the presenter
 * subscription.
 */
package com.tellelix.newsapp.ui.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.base.IScrollTop;
import com.tellelix.newsapp.ui.index.adapter.FavAdapter;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.presenter.FavPresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.FavContract;
import com.tellelix.newsapp.util.ScrollTopUtils;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavActivity extends BaseActivity implements FavContract.View<FavContract.Presenter>, SuperRecyclerView.LoadingListener, View.OnClickListener, IScrollTop {

    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    /**
     * The current mode decides what a row tap does, and edit passes it on to the adapter.
     */
    private SuperRecyclerView mRecyclerView;
    private FavAdapter mAdapter;
    private FavContract.Presenter mPresenter;
    private TextView mDelFavTv;
    /**
     * Counts the rows currently marked selected. It is reset to zero on every mode switch, after a
     * successful delete, and when the presenter reports that nothing was selected.
     */
    private int mSelectCount;

    private int mode = MODE_NORMAL;

    private TextView mEditTv;
    private EmptyView mEmptyView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FavActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        setTitleName(getString(R.string.fav));
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        mDelFavTv = (TextView) findViewById(R.id.tv_fav_del);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEditTv = (TextView) findViewById(R.id.tv_bar_right);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(2);
        mAdapter = new FavAdapter(this, new ArrayList<Fav>());
        mAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<Fav>() {
            @Override
            public void onItemClick(View view, Fav item, int position) {
                // In edit mode a tap only flips the item's select flag and moves the count by one.
                // For example, selecting two rows and then unselecting one leaves a count of 1, so
                // the delete button stays selected.
                if (mode == MODE_NORMAL) {
                    NewDetailActivity.start(FavActivity.this, mAdapter.mData, position);
                } else {
                    Fav fav = mAdapter.mData.get(position);
                    fav.setSelect(!fav.isSelect());
                    if (fav.isSelect()) {
                        mSelectCount++;
                    } else {
                        mSelectCount--;
                    }
                    mAdapter.notifyItem(position);
                    mDelFavTv.setSelected(mSelectCount > 0);
                }
            }
        });

        mEmptyView = new EmptyView.Builder(mRecyclerView)
                .setNoDataTip(getString(R.string.empty_fav))
                .setOnFailureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry after a failure starts again from the first page.
                        mPresenter.getFavList(true);
                    }
                })
                .build();
        mDelFavTv.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // mPresenter is assigned only in setPresenter, so it must already be delivered at this
        // point, because getFavList below dereferences it.
        new FavPresenter(this, this).subscribe();
        // The loading state stays on until the first refresh result stops it in reqFavListSuccess.
        mEmptyView.startLoading();
        mPresenter.getFavList(true);
        // Registration comes last, so onFavEvent never runs before the adapter and the empty view
        // exist.
        EventBus.getDefault().register(this);
    }

    /**
     * The view must be a TextView because its label switches between finish and edit. The back-key
     * and delete paths pass the bar's right text view.
     */
    public void edit(View view) {
        if (mode == MODE_NORMAL) {
            mode = MODE_EDIT;
            mDelFavTv.setVisibility(View.VISIBLE);
            ((TextView) view).setText(getString(R.string.finish));
        } else {
            mode = MODE_NORMAL;
            mDelFavTv.setVisibility(View.INVISIBLE);
            ((TextView) view).setText(getString(R.string.edit));
        }
        mAdapter.setMode(mode);
        mSelectCount = 0;
        mDelFavTv.setSelected(false);
    }

    @Override
    public void addFavSuccess(Fav fav) {

    }

    @Override
    public void addFavFailure(Fav fav) {

    }

    @Override
    public void delFavSuccess(Fav fav) {

    }

    @Override
    public void delFavFailure(Fav fav) {

    }

    @Override
    public void checkFav(boolean isHasFav) {

    }

    @Override
    public void reqFavListSuccess(boolean isRefresh, boolean isNoMore, List<Fav> faves) {
        // Once the presenter reports there are no more pages, the list stops offering load-more.
        if (isNoMore) {
            mRecyclerView.setNoMore(true);
        }
        // A refresh replaces the data and ends the initial loading state, while a load-more
        // appends. In both cases an adapter that ends up empty, for example after a refresh that
        // returns zero favourites, shows the no-data view.
        if (isRefresh) {
            mEmptyView.stopLoading();
            mAdapter.newData(faves);
            mRecyclerView.completeRefresh();
        } else {
            mAdapter.addData(faves);
            mRecyclerView.completeLoadMore();
        }
        if (mAdapter.mData.size() == 0) {
            mEmptyView.showNoData();
        }
    }

    @Override
    public void reqFavListFailure(boolean isRefresh) {
        // A failure ends whichever spinner is running, and the rows already shown are kept; with
        // nothing loaded the retry view replaces the loading view.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // In edit mode the back key leaves edit mode and is consumed, so the screen closes only on
        // a press made in normal mode. Every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mode == MODE_EDIT) {
                edit(mEditTv);
                isConsume = true;
            }
        }
        if (!isConsume) {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    @Override
    public void deleteFavListSuccess(List<Fav> faves) {
        // Redraws the whole adapter after the presenter's deletion. When no rows remain, it shows
        // the no-data view and switches back to normal mode.
        mAdapter.notifyDataSetChanged();
        mSelectCount = 0;
        if (mAdapter.mData.size() == 0) {
            mEmptyView.showNoData();
            edit(mEditTv);
        }
    }

    @Override
    public void deleteFavListFailrue(List<Fav> faves) {
        Toast.makeText(this, "删除收藏失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noSelectDeleteItem() {
        mSelectCount = 0;
        Toast.makeText(this, "您还没有选择删除的收藏", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(FavContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        mPresenter.getFavList(true);
    }

    @Override
    public void onLoadMore() {
        mPresenter.getFavList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavEvent(IEvent.FavEvent favEvent) {
        // Events with a null fav are ignored. An add appends the item and hides the empty view,
        // and a remove drops the item and shows the no-data view once the list is empty.
        if (favEvent.fav != null) {
            if (favEvent.isAdd) {
                mAdapter.addData(favEvent.fav);
                if (mAdapter.mData.size() != 0) {
                    mEmptyView.hide();
                }
            } else {
                mAdapter.removeData(favEvent.fav);
                if (mAdapter.mData.size() == 0) {
                    mEmptyView.showNoData();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar:
                scrollTop();
                break;
            case R.id.tv_fav_del:
                // The full adapter list goes to the presenter, and each item's select flag marks
                // what is chosen for deletion.
                mPresenter.deletFavList(mAdapter.mData);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unsubscribing happen before the base teardown, so no event or
        // presenter callback arrives after destruction.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void scrollTop() {
        ScrollTopUtils.scrollTop(mRecyclerView);
    }
}
