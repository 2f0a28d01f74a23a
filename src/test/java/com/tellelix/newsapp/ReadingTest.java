/*
 * Robolectric tests that drive the reading screens: the home page's recommend list and banner, a
 * channel tab, the article detail page and the free-trial dialog the home page shows. Each test
 * opens the home through HomeTest.openHome and waits with AppDriver.until for loads that finish
 * later. It then checks the rows, the article list handed to the detail page in its "newses"
 * extra, and the favourites, which are kept in DBHelper for a guest and by the inherited server
 * once logged in.
 */
package com.tellelix.newsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.ui.index.NewDetailActivity;
import com.tellelix.newsapp.ui.index.adapter.RecommendAdapter;
import com.tellelix.newsapp.ui.index.bean.INews;
import com.tellelix.newsapp.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReadingTest extends AppTest {

    /** The list on the home page now showing. */
    static SuperRecyclerView currentList(HomeActivity home) {
        // The page's Fragment is reached through instantiateItem at the current index, so the cast
        // holds only while the pager's adapter gives Fragments; getView is null until that
        // Fragment has made its view.
        ViewPager pager = home.findViewById(R.id.viewPager);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView().findViewById(R.id.recycler_view);
    }

    static List<INews> newses(Activity detail) {
        // The detail page gets the articles it can page through in the "newses" extra, or null
        // when the intent has none.
        return detail.getIntent().getParcelableArrayListExtra("newses");
    }

    @Test
    public void recommendPageShowsBannerSourcesAndHotNewsWithPaging() {
        HomeActivity home = HomeTest.openHome();
        SuperRecyclerView list = currentList(home);
        RecommendAdapter adapter = (RecommendAdapter) list.getAdapter();
        // The first load gives four subscription entries and 14 items. Each scroll to the end adds
        // one page, taking 14 to 24 and then only 4 more to 28, and a pull-down drops back to the
        // first 14.
        until(() -> adapter.getSubscribeSize() == 4 && adapter.mData.size() == 14);
        AppDriver.scrollToEnd(list);
        until(() -> adapter.mData.size() == 24);
        AppDriver.scrollToEnd(list);
        until(() -> adapter.mData.size() == 28);
        // The list goes back to its first row and is given 100 ms so the pull-down starts from the
        // top.
        list.scrollToPosition(0);
        AppDriver.run(100);
        AppDriver.pullDown(list);
        until(() -> adapter.mData.size() == 14);
        AppDriver.tap(list, "天气");
        Activity source = AppDriver.next(home);
        assertEquals("http://app.news.example/app/101.html", newses(source).get(0).convertFav().getUrl());
        // No log-in happens in this test, so adding a subscription leads to LoginActivity.
        AppDriver.tap(list, "添加订阅");
        assertEquals(LoginActivity.class, AppDriver.next(home).getClass());
        // Opening an article hands the detail page 10 items and leaves the tapped row selected.
        AppDriver.tap(list, "要闻：政策新闻第1条");
        Activity article = AppDriver.next(home);
        assertEquals(10, newses(article).size());
        assertTrue(AppDriver.withText(list, "要闻：政策新闻第1条").isSelected());
    }

    @Test
    public void bannerOpensTheAdsPages() {
        HomeActivity home = HomeTest.openHome();
        SuperRecyclerView list = currentList(home);
        // The banner's pager is its first child; its pages appear only after the banner data
        // loads, hence the wait and the extra 100 ms.
        ViewPager banner = (ViewPager) ((ConvenientBanner) list.findViewById(R.id.convenientBanner)).getChildAt(0);
        until(() -> banner.getChildCount() > 0);
        AppDriver.run(100);
        View page = banner.getChildAt(0);
        page.performClick();
        Activity ads = AppDriver.next(home);
        assertEquals(NewDetailActivity.class, ads.getClass());
        assertEquals(3, newses(ads).size());
        assertEquals("http://app.news.example/article/1.html", newses(ads).get(0).convertFav().getUrl());
        // A NewDetailActivity rebuilt from the same intent must survive recreate, as on a
        // configuration change, and still finish on Back.
        org.robolectric.android.controller.ActivityController<NewDetailActivity> rebuilt =
                org.robolectric.Robolectric.buildActivity(NewDetailActivity.class, ads.getIntent()).setup();
        rebuilt.recreate();
        rebuilt.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(rebuilt.get().isFinishing());
        rebuilt.destroy();
    }

    @Test
    public void channelListRefreshesLoadsMoreAndMarksRead() {
        HomeActivity home = HomeTest.openHome();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Index 2 is the third tab; the 500 ms let its page be made and its first load start.
        AppDriver.run(500);
        SuperRecyclerView list = currentList(home);
        // Counts come from getItemCount here: 12 on the first load and 14 after one more page. A
        // second scroll to the end only shows the no-more text and leaves the count at 14.
        until(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(AppDriver.texts(list).contains("科技：芯片新闻第1条"));
        AppDriver.scrollToEnd(list);
        until(() -> list.getAdapter().getItemCount() == 14);
        AppDriver.scrollToEnd(list);
        assertTrue(AppDriver.texts(list).contains("没有更多了"));
        assertEquals(14, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        AppDriver.run(100);
        AppDriver.tap(list, "科技：芯片新闻第1条");
        Activity article = AppDriver.next(home);
        assertEquals(12, newses(article).size());
        ((ViewPager) article.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Paging the article to index 1 must mark that article's row in the home list as selected.
        AppDriver.run(100);
        assertTrue(AppDriver.withText(list, "科技：手机新闻第2条").isSelected());
    }

    /**
     * Waits for the first article's row itself rather than a count, then gives the detail page 500
     * ms to load; SearchSubscribeFavTest reuses this.
     */
    static Activity openArticle() {
        HomeActivity home = HomeTest.openHome();
        SuperRecyclerView list = currentList(home);
        until(() -> AppDriver.withText(list, "要闻：政策新闻第1条") != null);
        AppDriver.tap(list, "要闻：政策新闻第1条");
        Activity article = AppDriver.next(home);
        AppDriver.run(500);
        return article;
    }

    @Test
    public void guestFavouritesAnArticleLocallyAndShares() {
        Activity article = openArticle();
        View fav = article.findViewById(R.id.img_news_fav);
        // The first click saves the favourite in the local DBHelper table and the second removes
        // it, checked by URL and by count.
        until(() -> !fav.isSelected());
        click(article, R.id.img_news_fav);
        until(fav::isSelected);
        assertEquals("http://app.news.example/article/1.html", DBHelper.getInstance().getFavDao().loadAll().get(0).getUrl());
        click(article, R.id.img_news_fav);
        until(() -> !fav.isSelected());
        assertEquals(0, DBHelper.getInstance().getFavDao().loadAll().size());
        click(article, R.id.img_news_share);
        // The share panel is the latest Dialog: its first button must give the 分享失败 toast,
        // copy-link puts the article URL on the clipboard, and back closes it.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.img_news_wxhy).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.img_news_fzlj).performClick();
        ClipboardManager clipboard = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://app.news.example/article/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.img_share_back).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void loggedInFavouritesAreKeptOnTheServer() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        Activity article = openArticle();
        View fav = article.findViewById(R.id.img_news_fav);
        click(article, R.id.img_news_fav);
        until(fav::isSelected);
        assertEquals(1, server.favourites(phone).size());
        click(article, R.id.img_news_fav);
        until(() -> !fav.isSelected());
        assertEquals(0, server.favourites(phone).size());
    }

    @Test
    public void freeTrialDialogRefusesTheTrial() {
        HomeActivity home = HomeTest.openHome();
        // An empty phone number gets the format error. After going back, a well-formed number gets
        // the not-open message, whose register link leads to LoginActivity.
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial.isShowing());
        trial.findViewById(R.id.phone_experience_btn).performClick();
        until(() -> trial.findViewById(R.id.msg_ll).getVisibility() == View.VISIBLE);
        assertTrue(AppDriver.texts(trial.findViewById(R.id.msg_ll)).contains("手机号码格式不正确"));
        trial.findViewById(R.id.msg_goback_tv).performClick();
        ((android.widget.TextView) trial.findViewById(R.id.phone_et)).setText("13712345678");
        trial.findViewById(R.id.phone_experience_btn).performClick();
        until(() -> AppDriver.texts(trial.findViewById(R.id.msg_ll)).contains("免费体验暂未开放，请注册"));
        assertTrue(AppDriver.texts(trial.findViewById(R.id.msg_ll)).contains("立即注册"));
        trial.findViewById(R.id.msg_detail_tv).performClick();
        assertEquals(LoginActivity.class, AppDriver.next(home).getClass());
    }
}
