/*
 * Runs the main news screen. It asks a presenter for the user's chosen categories, builds one tab
 * page per category, and rebuilds those pages when the category dialog changes the list.
 * mPresenter and mUpdatePesenter are assigned only in the two setPresenter callbacks, yet onCreate
 * uses them right after constructing the presenters, so that handback must already have happened.
 * Category results come back through the IndexContract.View methods; these size the fragments
 * array that NewsFragmentPager fills lazily. Update notices drive a dialog through updateView, and
 * EventBus login and logout events reload the categories.
 */
package com.tellelix.newsapp.ui.index;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseFragment;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.base.IScrollTop;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.ui.index.adapter.CategoryAdapter;
import com.tellelix.newsapp.ui.index.bean.Category;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.bean.UpdateInfo;
import com.tellelix.newsapp.ui.index.presenter.ActivityExperienceModel;
import com.tellelix.newsapp.ui.index.presenter.IndexPresenter;
import com.tellelix.newsapp.ui.index.presenter.UpdatePresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.IndexContract;
import com.tellelix.newsapp.ui.index.presenter.contract.UpdateContract;
import com.tellelix.newsapp.ui.user.UserActivity;
import com.tellelix.newsapp.util.PreferenceUtil;
import com.tellelix.newsapp.views.empty.EmptyView;
import com.tellelix.newsapp.views.watcher.KeyboardWatcher;
import com.superrecycleview.superlibrary.adapter.AnimationType;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.callback.ItemDragCallback;
import com.superrecycleview.superlibrary.callback.OnItemDragListener;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc      : 主程序
 */
public class HomeActivity extends AppCompatActivity implements IndexContract.View<IndexPresenter>, View.OnClickListener, IScrollTop {
    //请求phone状态
    private static final int REQUECT_CODE_REQ_PHONE_STATE = 2;
    private IndexContract.Presenter mPresenter;
    private UpdateContract.Presenter mUpdatePesenter;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Holds one slot per category, with the same length as categoryList. Slots stay null until the
     * pager asks for that position. The whole array is replaced, all null again, whenever a new
     * category list arrives.
     */
    private Fragment[] fragments;
    private NewsFragmentPager mFragmentPager;
    private FrameLayout mContentView;
    private EmptyView mEmptyView;
    /**
     * Index 0 is always shown by RecommendNewsFragment; each other entry supplies the nid and tab
     * title for its page.
     */
    private List<Category> categoryList;
    private CategoryAdapter mPopAdapter;

    /**
     * Built once, on the first showCategoryDialog call. It stays null before then, which is why
     * scrollTop and onKeyDown check it first.
     */
    private DialogPlus dialogPlus;

    private ItemDragCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    private KeyboardWatcher mKeyboardWatcher;
    private ActivityExperienceModel mActivityModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Counts how many times phone-state access has been requested. The request below runs only
        // once the stored count reaches Constants.req_phone_status_count, and each request adds
        // one to the stored value.
        int reqStatusCount = PreferenceUtil.getInt(Constants.phone_status_count, 0);
        //申请电话状态权限
        if (reqStatusCount >= Constants.req_phone_status_count) {
            MPermissions.requestPermissions(this, REQUECT_CODE_REQ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
            reqStatusCount += 1;
            PreferenceUtil.putInt(Constants.phone_status_count, reqStatusCount);
        }
        mTablayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mContentView = (FrameLayout) findViewById(R.id.fl_content);
        // No reference is kept from these constructor calls; the presenters become reachable only
        // through setPresenter on this activity and on updateView.
        new IndexPresenter(this, this).subscribe();
        new UpdatePresenter(updateView, this).subscribe();
        mActivityModel = new ActivityExperienceModel(this);
        //初始化体验樘数据
        if (mActivityModel.initActivity()) {
            // The watcher exists only when initActivity returned true, which is why onDestroy
            // null-checks it before destroying it.
            mKeyboardWatcher = new KeyboardWatcher(this);
            mKeyboardWatcher.setListener(mActivityModel);
        }
        //分类加载视图
        mEmptyView = new EmptyView.Builder(mContentView)
                .setOnFailureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying from the failure view repeats the same request that onCreate
                        // makes.
                        mPresenter.requestUserCategoryData();
                    }
                })
                .build();
        // The loading view stays up until reqUserCategorySuccess stops it or
        // reqUserCategoryFailure replaces it with the failure view.
        mEmptyView.startLoading();
        //检查更新
        mUpdatePesenter.checkUpdate();
        //获取用户选择栏目
        mPresenter.requestUserCategoryData();
        // Registration is what lets onLoginEvent and onLogoutEvent receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 用户选择栏目请求成功
     * @param categoryList
     */
    @Override
    public void reqUserCategorySuccess(List<Category> categoryList) {
        mEmptyView.stopLoading();
        // The array and categoryList must be set before the adapter is attached, because
        // setAdapter and setupWithViewPager immediately read getCount and getPageTitle from them.
        // For example, six categories give six tabs.
        fragments = new Fragment[categoryList.size()];
        this.categoryList = categoryList;
        mFragmentPager = new NewsFragmentPager(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentPager);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(0);
    }

    /**
     * 用户选择栏目请求失败
     */
    @Override
    public void reqUserCategoryFailure() {
        // The failure view's click listener retries the request.
        mEmptyView.showFailure();
    }

    @Override
    public void requestCategoryIng() {
    }

    /**
     * 请求全部栏目成功
     * @param categoryList
     */
    @Override
    public void reqCategorySuccess(List<BaseRecyclerSpanItem> categoryList) {
        // The full category list is loaded into the dialog adapter first, and only then is the
        // dialog shown. This means the dialog appears only after a successful request;
        // reqCategoryFailure leaves it hidden.
        mPopAdapter.newDatas(categoryList);
        dialogPlus.show();
    }

    /**
     * 请求全部栏目失败
     */
    @Override
    public void reqCategoryFailure() {
    }

    /**
     * Reached through HomeActivity$$PermissionProxy for request code 2. Both handlers are empty,
     * so granting or denying the permission changes nothing on this screen.
     */
    @PermissionGrant(REQUECT_CODE_REQ_PHONE_STATE)
    public void requestPhoneStateSuccess() {
    }

    @PermissionDenied(REQUECT_CODE_REQ_PHONE_STATE)
    public void requestPhoneStateFailed() {
    }

    /**
     * 修改栏目成功
     * @param categoryList
     */
    @Override
    public void modifyCategorySuccess(boolean isRefresh, List<Category> categoryList) {
        // When isRefresh is false, the existing pages and list are left unchanged.
        if(isRefresh) {
            // Because the new array has the new list's length, getCount in the loop below already
            // reports the new page count.
            fragments = new Fragment[categoryList.size()];
            this.categoryList = categoryList;
            //重新获取fragment
            for (int i = 0; i < mFragmentPager.getCount(); i++) {
                // instantiateItem returns the fragment the FragmentManager already holds for
                // position i, or calls getItem to create one. The casts match getItem, where page
                // 0 is a RecommendNewsFragment and the others are NewsFragment, and each page
                // reloads with its category's nid.
                Fragment fragment = (Fragment) mFragmentPager.instantiateItem(mViewPager, i);
                if (fragment != null && categoryList.size() > i) {
                    if(i == 0) {
                        ((RecommendNewsFragment) fragment).refreshData();
                    } else {
                        ((NewsFragment) fragment).refreshData(categoryList.get(i).getNid());
                    }
                }
            }
            // getItemPosition always answers POSITION_NONE, so this call makes the ViewPager
            // re-query every page. setupWithViewPager then rebuilds the tabs with the new titles.
            mFragmentPager.notifyDataSetChanged();
            mTablayout.setupWithViewPager(mViewPager);
        }
    }

    @Override
    public void setPresenter(IndexPresenter presenter) {
        this.mPresenter = presenter;
    }
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * This view and mUpdateDialog are created on the first update notice and then reused by the
     * progress and success callbacks.
     */
    private View updateDownView;
    private AlertDialog mUpdateDialog;

    /**
     * A separate callback object handed to UpdatePresenter, kept apart from the activity's own
     * IndexContract.View role.
     */
    public UpdateContract.View<UpdateContract.Presenter> updateView = new UpdateContract.View<UpdateContract.Presenter>() {
        @Override
        public void setPresenter(UpdateContract.Presenter presenter) {
            mUpdatePesenter = presenter;
        }

        @Override
        public void isLastVersion() {
        }
        @Override
        public void hasUpdateVersion(final UpdateInfo updateInfo) {
            // The dialog is built only once, so a later notice shows the same dialog with the
            // first UpdateInfo's description.
            if (mUpdateDialog == null) {
                updateDownView = getLayoutInflater().inflate(R.layout.dialog_update, null);
                ((TextView) (updateDownView.findViewById(R.id.tv_dialog_tip))).setText(getString(R.string.last_version) + "\n" + updateInfo.getVcdescription());
                // The progress row stays hidden until the update button starts the download.
                updateDownView.findViewById(R.id.ll_download_progress).setVisibility(View.GONE);
                //更新对话框
                mUpdateDialog = new AlertDialog.Builder(HomeActivity.this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.check_update))
                        .setView(updateDownView)
                        .setPositiveButton(getString(R.string.update_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUpdatePesenter.downloadApk();
                                updateDownView.findViewById(R.id.tv_dialog_tip).setVisibility(View.VISIBLE);
                                updateDownView.findViewById(R.id.ll_download_progress).setVisibility(View.VISIBLE);
                                // Hiding the pressed button prevents the download from being
                                // started twice. The cancel button stays, so cancelDownloadApk
                                // remains reachable; the dialog is not cancelable, so that button
                                // is the only way to close it.
                                mUpdateDialog.getButton(which).setVisibility(View.GONE);
                                mUpdateDialog.setTitle(getString(R.string.download_apk));
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUpdatePesenter.cancelDownloadApk();
                                dialog.dismiss();
                            }
                        })
                        .create();
            }
            mUpdateDialog.show();
        }

        @Override
        public void downloadApkProgress(int progress) {
            // Clicking the positive button closes an AlertDialog, so each progress report calls
            // show again to bring it back. For example, a progress of 42 sets the bar to 42 and
            // the text to "42%".
            mUpdateDialog.show();
            ((ProgressBar)updateDownView.findViewById(R.id.rpb_download_progress)).setProgress(progress);
            ((TextView)updateDownView.findViewById(R.id.tv_download_progress)).setText(progress + "%");
        }

        @Override
        public void downloadSuccess(File file) {
            // The dialog is closed before installApk receives the downloaded file.
            mUpdateDialog.dismiss();
            mUpdatePesenter.installApk(file);
        }

        @Override
        public void downloadFailure() {
            mUpdateDialog.dismiss();
            Toast.makeText(HomeActivity.this, getString(R.string.download_failure), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttpUtils requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.destroy();
        }
        mUpdatePesenter.unsubscribe();
        mPresenter.unsubscribe();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View view) {
        // The action bar scrolls the current page to the top, the two icons open the user and
        // search screens, and the add button opens the category dialog.
        switch (view.getId()) {
            case R.id.action_bar:
                scrollTop();
                break;
            case R.id.img_home_user:
                Intent intent = new Intent(this, UserActivity.class);
                startActivity(intent);
                break;
            case R.id.img_home_search:
                Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);
                break;
            case R.id.fl_add_category:
                showCategoryDialog();
                break;
        }
    }

    @Override
    public void scrollTop() {
        // Does nothing while the category dialog covers the pager.
        if (dialogPlus == null || !dialogPlus.isShowing()) {
            try {
                // Fetches the fragment of the current page. Any exception is swallowed, including
                // a call made before categories load, when mFragmentPager is still null.
                Fragment fragment = (Fragment) mFragmentPager.instantiateItem(mViewPager, mViewPager.getCurrentItem());
                if (fragment != null) ((BaseFragment) fragment).scrollTop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates pages from fragments and categoryList, so both must be replaced before each
     * notifyDataSetChanged or setAdapter call.
     */
    public class NewsFragmentPager extends FragmentPagerAdapter {

        public NewsFragmentPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is created once and cached in its array slot until a new
            // category list replaces the array.
            if (fragments[position] == null) {
                if (position == 0) {
                    fragments[position] = RecommendNewsFragment.getInstance();
                } else {
                    int nid = categoryList.get(position).getNid();
                    fragments[position] = NewsFragment.getInstance(nid);
                }
            }
            return fragments[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Answering POSITION_NONE for every page makes notifyDataSetChanged re-query all of
            // them, not just reorder existing ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getVcname();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断是否弹窗显示
            if (dialogPlus != null && dialogPlus.isShowing()) {
                // With the dialog open, the key goes to default handling and the exit timer is
                // left untouched.
                return super.onKeyDown(keyCode, event);
            } else {
                // A second press within 2000 ms of the toast finishes the activity and exits. For
                // example, presses at 0 ms and 1500 ms exit, while a press at 2500 ms shows the
                // toast again and restarts the window.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), getString(R.string.exit_tip) + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹窗显示栏目
     */
    public void showCategoryDialog() {
        // The dialog, its grid and its adapter are built only on the first call. Later calls reuse
        // them and only re-request the data.
        if(dialogPlus == null) {
            SuperRecyclerView recyclerView = (SuperRecyclerView) getLayoutInflater().inflate(R.layout.pop_category, null);
            // A 4-column grid where each item's span comes from its own getSpanSize. An item with
            // span 4 fills a whole row, and an item with span 1 takes a quarter of it.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // mPopAdapter is assigned below, but this lookup runs only after the adapter
                    // has been set on the view.
                    return mPopAdapter.mData.get(position).getSpanSize();
                }
            });
            recyclerView.setLayoutManager(layoutManager);

            mPopAdapter = new CategoryAdapter(this, new ArrayList<BaseRecyclerSpanItem>());
            mPopAdapter.setItemAnimation(AnimationType.ALPHA);

            OnItemDragListener listener = new OnItemDragListener() {
                // Recorded when the drag starts so that onItemDragEnd can pass both the start and
                // end positions to the presenter.
                private int fromPos;

                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                    fromPos = pos;
                    ((BaseViewHolder) viewHolder).getView(R.id.tv_recommend_source).setSelected(true);
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                }

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    ((BaseViewHolder) viewHolder).getView(R.id.tv_recommend_source).setSelected(false);
                    mPresenter.dragCategoryData(mPopAdapter, fromPos, pos);
                }
            };
            mItemDragAndSwipeCallback = new ItemDragCallback(mPopAdapter);
            mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            // Dragging is allowed in all four directions, so items can move within a row as well
            // as between rows.
            mItemDragAndSwipeCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            mPopAdapter.enableDragItem(mItemTouchHelper);
            mPopAdapter.setOnItemDragListener(listener);
            recyclerView.setAdapter(mPopAdapter);
            recyclerView.setRefreshEnabled(false);
            recyclerView.setLoadMoreEnabled(false);
            mPopAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    BaseRecyclerSpanItem spanItem = mPopAdapter.mData.get(position);
                    // only category items can be chosen
                    if(spanItem.getItemType() == Category.CATEGORY_TYPE) {
                        mPresenter.dealChooseCategory(mPopAdapter, position);
                    }
                }
            });
            mPopAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                    // Only the finish button reacts. It closes the dialog and then hands the
                    // adapter's edited list to the presenter, whose result arrives in
                    // modifyCategorySuccess.
                    if (view.getId() == R.id.btn_category_finish) {
                        dialogPlus.dismiss();
                        mPresenter.modifyCategoryData(mPopAdapter);
                    }
                }
            });
            // The dialog is attached to mContentView at the top, filling it on a white background.
            dialogPlus = new DialogPlus.Builder(this)
                    .setContentHolder(new ViewHolder(recyclerView))
                    .setGravity(DialogPlus.Gravity.TOP)
                    .setMargins(0, 0, 0, 0)
                    .setIsTransparentBg(true)
                    .setDecorView(mContentView)
                    .setIsMatchParent(true)
                    .setBackgroundColorResourceId(R.color.white)
                    .create();
        }
        // Each call asks for the full category list again; the dialog is shown only from
        // reqCategorySuccess.
        mPresenter.requestCategoryData();
    }

    /**
     * 监听用户登录事件
     *
     * @param loginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(IEvent.LoginEvent loginEvent) {
        // Both login and logout reload the user's categories on the main thread; after the first
        // load the result arrives through modifyCategorySuccess, which refreshes every page.
        mPresenter.requestUserCategoryData();
    }

    /**
     * 监听用户退出事件
     *
     * @param logoutEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(IEvent.LogoutEvent logoutEvent) {
        mPresenter.requestUserCategoryData();
    }

}
