/*
 * Shows a swipeable set of news articles, one WebViewFragment per page inside a ViewPager, opening
 * at the index passed in the launch intent. The static start methods put the items into the intent
 * as a parcelable list under "newses" and an index under "position". onCreate reads them back and
 * sizes the fragments array to match. The pager adapter fills that array lazily, and every click,
 * share and back handler reaches the visible article through
 * fragments[mViewPager.getCurrentItem()]. Favorite changes go through the FavPresenter, whose
 * callbacks set the selected state of one shared favorite icon, while each fragment's load
 * progress drives the single top progress bar.
 */
package com.tellelix.newsapp.ui.index;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseActivity;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.bean.INews;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.bean.OnWebProgressBarListener;
import com.tellelix.newsapp.ui.index.presenter.FavPresenter;
import com.tellelix.newsapp.ui.index.presenter.contract.FavContract;
import com.tellelix.newsapp.views.dialog.BaseDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewDetailActivity extends BaseActivity implements View.OnClickListener
        , FavContract.View<FavContract.Presenter>, UMShareListener, OnWebProgressBarListener {

    private FavContract.Presenter mPresenter;
    private ViewPager mViewPager;
    private List<INews> iNewses;
    private ImageView mFavImg;
    private BaseDialog shareDialog;
    private ProgressBar mWebProgressBar;

    private int position;

    /**
     * One slot per article, filled lazily by WebFragmentPagerAdapter.getItem; its length is also
     * the pager's page count.
     */
    private WebViewFragment[] fragments;

    /**
     * Copies the items into an ArrayList because putParcelableArrayListExtra accepts only that
     * type; position is the index of the article shown first.
     */
    public static void start(Activity fromActivity, List<? extends INews> newses, int position) {
        Intent i = new Intent(fromActivity, NewDetailActivity.class);
        ArrayList<INews> iNewses = new ArrayList<>(newses.size());
        iNewses.addAll(newses);
        i.putParcelableArrayListExtra("newses", iNewses);
        i.putExtra("position", position);
        fromActivity.startActivity(i);
    }

    /**
     * Opens a single article as a one-element list at position 0.
     */
    public static void start(Activity fromActivity, INews news) {
        Intent i = new Intent(fromActivity, NewDetailActivity.class);
        ArrayList<INews> iNewses = new ArrayList<>(1);
        iNewses.add(news);
        i.putParcelableArrayListExtra("newses", iNewses);
        i.putExtra("position", 0);
        fromActivity.startActivity(i);
    }

    /**
     * Keeps only items whose type is 1, casting them to News, and shifts the clicked index down by
     * startPos. Example: position 5 with startPos 2 opens page 3 of the filtered list.
     */
    public static void start(Activity fromActivity, List<BaseRecyclerSpanItem> newses, int startPos, int position) {
        Intent i = new Intent(fromActivity, NewDetailActivity.class);
        ArrayList<INews> iNewses = new ArrayList<>(newses.size());
        for (BaseRecyclerSpanItem item : newses) {
            // only news items are shown in the detail pager
            if (item.getItemType() == 1) {
                iNewses.add((HotMoreJson) item);
            }
        }
        i.putParcelableArrayListExtra("newses", iNewses);
        i.putExtra("position", position - startPos);
        fromActivity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        mWebProgressBar = (ProgressBar) findViewById(R.id.rpb_web_progress);
        mFavImg = (ImageView) findViewById(R.id.img_news_fav);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        iNewses = getIntent().getParcelableArrayListExtra("newses");
        position = getIntent().getIntExtra("position", 0);
        // The page count is fixed here for the life of the activity, since getCount returns this
        // array's length.
        fragments = new WebViewFragment[iNewses.size()];

        // mPresenter is only ever assigned in setPresenter, so the click handlers and onDestroy
        // depend on this presenter calling it back.
        new FavPresenter(this, this)
                .subscribe();

        mViewPager.setAdapter(new WebFragmentPagerAdapter(getSupportFragmentManager()));
        // Keeps up to three pages on each side of the current one alive, so their pages can keep
        // loading and reporting progress while off screen.
        mViewPager.setOffscreenPageLimit(3);
        // Called after setAdapter so the page exists. The listener is added afterwards, so the
        // first page shown never triggers onPageSelected.
        mViewPager.setCurrentItem(position);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-syncs the shared favorite icon with the newly shown article, hides the bar
                // left over from the previous page, and posts a ReadEvent carrying the page index
                // so list screens can mark that item read.
                fragments[position].checkFav();
                mWebProgressBar.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post(new IEvent.ReadEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onProgressListener(int position, int progress) {
        // Pages kept alive off screen also report progress, so only reports for the current page
        // move the bar.
        if (position == mViewPager.getCurrentItem()) {
            // 100 hides the bar. Any other value updates it and shows it again.
            if (progress == 100) {
                mWebProgressBar.setProgress(100);
                mWebProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mWebProgressBar.setProgress(progress);
                mWebProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_news_back:
                goBack();
                break;
            case R.id.img_news_refresh:
                // Reloads only the visible page; other cached pages are left as they are.
                fragments[mViewPager.getCurrentItem()].refresh();
                break;
            case R.id.img_news_fav: {

                // The current page's Fav decides the action: isSelect true cancels the favorite,
                // false adds it. Nothing happens if the page has no Fav. The icon changes only
                // when the presenter reports back.
                Fav fav = fragments[mViewPager.getCurrentItem()].getCurrentFav();
                if (fav != null) {
                    if (fav.isSelect()) {
                        mPresenter.cancelFavData(fav);
                    } else {
                        mPresenter.addFavData(fav);
                    }
                }
                break;
            }
            case R.id.img_news_share:
                showShareDialog();
                break;
            case R.id.img_share_back:
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    public void share(View v) {
        // Handles every share target with the current page's Fav and does nothing if it is null.
        // All platforms get the same text, title and target URL. The QQ branch attaches no image.
        Fav fav = fragments[mViewPager.getCurrentItem()].getCurrentFav();
        if (fav != null) {
            switch (v.getId()) {
                case R.id.img_news_pyq: {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText(fav.getOrgin())
                            .withMedia(new UMImage(this, fav.getIcon()))
                            .withTitle(fav.getTitle())
                            .withTargetUrl(fav.getUrl())
                            .setCallback(this)
                            .share();
                    break;
                }
                case R.id.img_news_wxhy: {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText(fav.getOrgin())
                            .withMedia(new UMImage(this, fav.getIcon()))
                            .withTitle(fav.getTitle())
                            .withTargetUrl(fav.getUrl())
                            .setCallback(this)
                            .share();
                    break;
                }
                case R.id.img_news_qqhy:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText(fav.getOrgin())
                            .withTitle(fav.getTitle())
                            .withTargetUrl(fav.getUrl())
                            .setCallback(this)
                            .share();
                    break;
                case R.id.img_news_wb:
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .withText(fav.getOrgin())
                            .withMedia(new UMImage(this, fav.getIcon()))
                            .withTitle(fav.getTitle())
                            .withTargetUrl(fav.getUrl())
                            .setCallback(this)
                            .share();
                    break;
                case R.id.img_news_fzlj:
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts only the article URL on the clipboard as plain text with no label.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, fav.getUrl()));
                    Toast.makeText(this, "复制链接成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    private void showShareDialog() {
        // Inflated and built on first use only, then the same dialog is reused on every later tap.
        if (shareDialog == null) {
            View shareView = getLayoutInflater().inflate(R.layout.dialog_share, null);
            shareDialog = new BaseDialog.Builder(this)
                    .setGravity(Gravity.BOTTOM)
                    .setFillWidth(true)
                    .setContentView(shareView)
                    .create();
        }

        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, which can then report the outcome of a share through
        // onResult, onError or onCancel below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addFavSuccess(Fav fav) {
        // On success the icon shows the new state. On failure the icon is reset to the state it
        // had before the attempt and a toast is shown.
        mFavImg.setSelected(true);
    }

    @Override
    public void addFavFailure(Fav fav) {
        mFavImg.setSelected(false);
        Toast.makeText(this, "收藏失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void delFavSuccess(Fav fav) {
        mFavImg.setSelected(false);
    }

    @Override
    public void delFavFailure(Fav fav) {
        mFavImg.setSelected(true);
        Toast.makeText(this, "删除收藏失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkFav(boolean isHasFav) {
        // Result of a favorite lookup for the visible article, as triggered from onPageSelected
        // through checkFav on the fragment.
        mFavImg.setSelected(isHasFav);
    }

    @Override
    public void reqFavListSuccess(boolean isRefresh, boolean isNoMore, List<Fav> favs) {

    }

    @Override
    public void reqFavListFailure(boolean isRefresh) {

    }

    @Override
    public void deleteFavListSuccess(List<Fav> faves) {

    }

    @Override
    public void deleteFavListFailrue(List<Fav> faves) {

    }

    @Override
    public void noSelectDeleteItem() {

    }

    @Override
    public void setPresenter(FavContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(this, getString(R.string.share_suc), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Toast.makeText(this, getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the share dialog if it is open. Otherwise it steps back in the current
        // page and finishes only when the fragment's goBack returns false. Both paths consume the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != shareDialog && shareDialog.isShowing()) {
                shareDialog.dismiss();
                return true;
            } else {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        WebViewFragment fragment = fragments[mViewPager.getCurrentItem()];
        if (!fragment.goBack()) {
            finish();
        }
    }

    public class WebFragmentPagerAdapter extends FragmentPagerAdapter {

        public WebFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each page once from its item's Fav and index and registers this activity for
            // progress. The array cache lets the handlers reach pages by index directly.
            if (fragments[position] == null) {
                fragments[position] = WebViewFragment.getInstance(iNewses.get(position).convertFav(), position);
                fragments[position].setOnWebProgressBarListener(NewDetailActivity.this);
            }
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored after the activity was rebuilt skips getItem, so it is cached here
            // and registered for progress again.
            fragments[position] = (WebViewFragment) super.instantiateItem(container, position);
            fragments[position].setOnWebProgressBarListener(NewDetailActivity.this);
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    public FavContract.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * Index of the visible page, the same index used into fragments and iNewses.
     */
    public int getViewPagerPosition() {
        return mViewPager.getCurrentItem();
    }
}
