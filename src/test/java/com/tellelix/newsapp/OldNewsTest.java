/*
 * Checks the older NewsActivity flow: splash timing, the channel strip in mRadioGroup_content,
 * per-tab ZrcListView pages, membership gates on articles, collecting and liking, the sliding
 * menu, avatar upload, article dialogs, search, ticket renewal by AuthService and the update
 * dialog. Helpers open the news screen and wait for its tabs, bring a tab's page into view and
 * wait for its list to fill, read the latest showing dialog, and return the app's preferences;
 * OldFuncTest imports the last two. Tests that switch the server down or change update settings
 * restore them before ending.
 */
package com.tellelix.newsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.newsapp.common.AuthService;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.ui.func.FuncListActivity;
import com.tellelix.newsapp.ui.func.SettingActivity;
import com.tellelix.newsapp.ui.apprecommend.AppRecommendActivity;
import com.tellelix.newsapp.ui.index.IndexActvity;
import com.tellelix.newsapp.ui.main.NewsActivity;
import com.tellelix.newsapp.ui.main.NewsDetailActivity;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.ui.search.SearchActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.WebViewForSSO;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldNewsTest extends AppTest {

    static NewsActivity openNews() {
        NewsActivity news = AppDriver.open(NewsActivity.class);
        until(() -> tabs(news).size() > 1);
        AppDriver.run(300);
        return news;
    }

    /**
     * Each child of the strip must be a TextView, or the cast throws; any Activity is accepted, as
     * tests also pass a recreated NewsActivity.
     */
    static List<String> tabs(Activity news) {
        LinearLayout strip = news.findViewById(R.id.mRadioGroup_content);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The list on the tab now showing. */
    static ZrcListView page(NewsActivity news, int tab) {
        ViewPager pager = news.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        AppDriver.run(300);
        // instantiateItem returns the Fragment for the position once setCurrentItem has run; its
        // list must be visible with more than one adapter row before it is returned.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        ZrcListView list = page.getView().findViewById(R.id.news_fragment_listview);
        until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 1);
        AppDriver.run(300);
        return list;
    }

    /**
     * Returns an empty string when there is no dialog or the latest one is no longer showing, so
     * contains checks fail and until keeps polling; only the latest dialog is read.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? String.join(" ", AppDriver.texts(dialog.getWindow().getDecorView())) : "";
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; login state such as VCID, timeout and image path is read
        // from this file.
        return NewsApplication.getInstance().getSharedPreferences(Constants.SPNAME, 0);
    }

    @Test
    public void splashOpensTheNewsScreenAfterTwoSeconds() {
        Activity splash = AppDriver.open(IndexActvity.class);
        // The launch must come after 1500 and no later than 2200 in total.
        AppDriver.run(1500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        AppDriver.run(700);
        assertEquals(NewsActivity.class, AppDriver.next(splash).getClass());
    }

    @Test
    public void tabsFollowTheUserAndBackAsksToExit() {
        NewsActivity guest = openNews();
        assertEquals(Arrays.asList("推荐", "要闻", "科技", "财经", "体育", "娱乐"), tabs(guest));
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        // Subscribing ids 2 and 4 through the app's dingyue URL leaves 推荐 plus 科技 and 体育 for this
        // user.
        AppDriver.get("http://service.example/doReNews_dingyue_82000_" + server.user(phone).vcid + "_2,4.htm");
        NewsActivity user = openNews();
        assertEquals(Arrays.asList("推荐", "科技", "体育"), tabs(user));
        // Unlike the home screen's toast, back here asks for confirmation in a dialog.
        user.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(dialogText().contains("确定退出吗？"));
    }

    @Test
    public void recommendTabOpensStoriesAndSectionLists() {
        NewsActivity news = openNews();
        ZrcListView list = page(news, 0);
        assertTrue(AppDriver.texts(list).contains("要闻：政策新闻第1条"));
        View section = AppDriver.withText(list, "要闻：政策新闻第1条");
        ((View) section.getParent().getParent().getParent()).findViewById(R.id.list_list_item_img).performClick();
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsInformationActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://app.news.example/article/1.html", article.getStringExtra("CONTENT"));
        // With the server down, 更多 still opens the detail list, which shows the network error and
        // hides load_more.
        server.setDown(true);
        AppDriver.tap(list, "更多");
        NewsDetailActivity more = (NewsDetailActivity) AppDriver.next(news);
        ZrcListView moreList = more.findViewById(R.id.news_hotmore_listview);
        until(() -> dialogText().contains("网络异常，请稍后重试"));
        assertEquals(View.GONE, more.findViewById(R.id.load_more).getVisibility());
        server.setDown(false);
        AppDriver.run(2500);
        // The pull-down loads the first page of 11 rows once the server is back; the 2500 runs
        // separate each error dialog from the next step.
        AppDriver.pullDown(moreList);
        until(() -> moreList.getAdapter() != null && moreList.getAdapter().getCount() == 11);
        server.setDown(true);
        // A load-more while the server is down fails; scrolling up 600 px and back to the end
        // triggers it again, now reaching 13 rows.
        AppDriver.scrollToEnd(moreList);
        until(() -> dialogText().contains("网络异常，请稍后重试"));
        server.setDown(false);
        AppDriver.run(2500);
        moreList.scrollListBy(-600);
        AppDriver.scrollToEnd(moreList);
        until(() -> moreList.getAdapter().getCount() == 13);
        // A guest is told to log in and, after 2500, sent to LoginActivity.
        moreList.performItemClick(moreList.getChildAt(0), 0, 0);
        until(() -> dialogText().contains("请先登录"));
        AppDriver.run(2500);
        assertEquals(LoginActivity.class, AppDriver.next(more).getClass());
    }

    @Test
    public void channelArticlesAreBehindTheMembershipGate() {
        NewsActivity guest = openNews();
        ZrcListView list = page(guest, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(dialogText().contains("请先登录"));
        // A separate NewsActivity is built, shows tab 2 and is recreated; its first row must then
        // match the guest list's first row.
        org.robolectric.android.controller.ActivityController<NewsActivity> rebuilt = Robolectric.buildActivity(NewsActivity.class).setup();
        until(() -> tabs(rebuilt.get()).size() > 1);
        page(rebuilt.get(), 2);
        rebuilt.recreate();
        until(() -> tabs(rebuilt.get()).size() > 1);
        assertEquals(AppDriver.texts(list).get(0), AppDriver.texts(page(rebuilt.get(), 2)).get(0));
        rebuilt.destroy();
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        NewsActivity member = openNews();
        ZrcListView memberList = page(member, 2);
        AppDriver.forgetStarted();
        // A plain member is asked to upgrade and, after 2500, sent to the SSO upgrade page.
        memberList.performItemClick(memberList.getChildAt(0), 0, 0);
        assertTrue(dialogText().contains("请先升级成为VIP会员"));
        AppDriver.run(2500);
        Intent upgrade = shadowOf(member).getNextStartedActivity();
        assertEquals(WebViewForSSO.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getStringExtra("urlPath").startsWith("http://tt.portal.example/sso_up_register.action?"));
        // The account is made VIP and logged in again, after which the article opens directly.
        server.makeVip(phone);
        AppDriver.logIn(phone, "abcdef");
        NewsActivity vip = openNews();
        ZrcListView vipList = page(vip, 2);
        AppDriver.forgetStarted();
        vipList.performItemClick(vipList.getChildAt(0), 0, 0);
        assertEquals(NewsInformationActivity.class, AppDriver.next(vip).getClass());
    }

    @Test
    public void rowsCollectAndLikeOnTheServer() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        NewsActivity news = openNews();
        ZrcListView list = page(news, 1);
        View row = list.getChildAt(0);
        // The love button on tab 1's first row adds that article's address to the server
        // favourites; the zan button adds its id 1 to the likes.
        row.findViewById(R.id.news_type_list_love_lay).performClick();
        until(() -> server.favourites(phone).contains("http://app.news.example/article/1.html"));
        row.findViewById(R.id.news_type_list_zan_lay).performClick();
        until(() -> server.likes(phone).contains(1));
    }

    @Test
    public void slidingMenuShowsTheUserAndOpensItsEntries() {
        NewsActivity news = openNews();
        View menuButton = news.findViewById(R.id.sidebtnlay);
        // The menu is opened before each check of its content; as a guest, the name row reads
        // 登录/注册 and leads to login.
        menuButton.performClick();
        assertTrue(news.menuIsShow());
        assertEquals("登录/注册", ((TextView) news.findViewById(R.id.userNameTv)).getText().toString());
        AppDriver.forgetStarted();
        click(news, R.id.userNameTv);
        assertEquals(LoginActivity.class, AppDriver.next(news).getClass());
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        menuButton.performClick();
        assertEquals(phone, ((TextView) news.findViewById(R.id.userNameTv)).getText().toString());
        AppDriver.forgetStarted();
        // Collect and like both open FuncListActivity, with functype 1 and 2; settings and apps
        // open their Activities; subscription shows the upgrade prompt to a non-VIP.
        click(news, R.id.shoucang_lay);
        Intent favourites = shadowOf(news).getNextStartedActivity();
        assertEquals(FuncListActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(1, favourites.getIntExtra("functype", 0));
        click(news, R.id.dianzan_lay);
        assertEquals(2, shadowOf(news).getNextStartedActivity().getIntExtra("functype", 0));
        click(news, R.id.setting_lay);
        assertEquals(SettingActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        click(news, R.id.app_lay);
        assertEquals(AppRecommendActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        click(news, R.id.dingyue_lay);
        assertTrue(dialogText().contains("请先升级成为VIP会员"));
        menuButton.performClick();
        click(news, R.id.exitLoginBtn);
        assertNull(prefs().getString(Constants.SPKEY_VCID, null));
        menuButton.performClick();
        assertEquals("登录/注册", ((TextView) news.findViewById(R.id.userNameTv)).getText().toString());
    }

    @Test
    public void menuAvatarIsTakenCroppedAndUploaded() throws Exception {
        // AccountTest.MediaProvider is registered under MediaStore.AUTHORITY before the camera and
        // crop steps run.
        org.robolectric.Robolectric.setupContentProvider(AccountTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        NewsActivity news = openNews();
        click(news, R.id.sidebtnlay);
        click(news, R.id.user_img);
        assertEquals(View.VISIBLE, news.findViewById(R.id.chang_photo_lay).getVisibility());
        click(news, R.id.takephotoBtn);
        // Each step writes a PNG where the Intent's output points, then returns RESULT_OK: the
        // camera result starts the crop, and the crop result starts the upload.
        Intent camera = shadowOf(news).getNextStartedActivityForResult().intent;
        AccountTest.writePng(new java.io.File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(news).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(news).getNextStartedActivityForResult().intent;
        AccountTest.writePng(new java.io.File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(news).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload shows in SPKEY_IMAGEPATH, which must name a file under /sso/icons/ starting
        // with the user's vcid and an underscore; the change-photo panel is then hidden.
        until(() -> prefs().getString(Constants.SPKEY_IMAGEPATH, "").contains("/sso/icons/" + server.user(phone).vcid + "_"));
        assertEquals(View.INVISIBLE, news.findViewById(R.id.chang_photo_lay).getVisibility());
    }

    private NewsInformationActivity openArticle(NewsActivity news) {
        ZrcListView list = page(news, 0);
        View story = AppDriver.withText(list, "要闻：政策新闻第1条");
        AppDriver.forgetStarted();
        ((View) story.getParent().getParent().getParent()).findViewById(R.id.list_list_item_img).performClick();
        NewsInformationActivity article = (NewsInformationActivity) AppDriver.next(news);
        AppDriver.run(500);
        return article;
    }

    @Test
    public void articleIsCollectedLikedAndSharedWithItsDialogs() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        NewsInformationActivity article = openArticle(openNews());
        // The WebView loads the article address with a suffix query appended.
        assertTrue(shadowOf((android.webkit.WebView) article.findViewById(R.id.inform_web)).getLastLoadedUrl()
                .startsWith("http://app.news.example/article/1.html?suffix="));
        // The collect button toggles: the first press stores a favourite and the second removes
        // it, with a 1200 run between the two dialogs.
        click(article, R.id.shouc_lay);
        until(() -> dialogText().contains("收藏成功"));
        assertEquals(1, server.favourites(phone).size());
        AppDriver.run(1200);
        click(article, R.id.shouc_lay);
        until(() -> dialogText().contains("已取消收藏"));
        assertEquals(0, server.favourites(phone).size());
        click(article, R.id.dianzan_lay);
        until(() -> dialogText().contains("点赞成功"));
        assertEquals(Arrays.asList(1), server.likes(phone));
        click(article, R.id.share_lay);
        // The share popup is taken from the private field popupWindow; sharing to QQ zone ends in
        // the failure dialog here.
        android.widget.PopupWindow popup = AppDriver.field(article, "popupWindow");
        popup.getContentView().findViewById(R.id.qqzone_lay).performClick();
        until(() -> dialogText().contains("分享失败"));
    }

    @Test
    public void guestArticleAsksToLogIn() {
        NewsInformationActivity article = openArticle(openNews());
        click(article, R.id.shouc_lay);
        assertTrue(dialogText().contains("请先登录"));
    }

    @Test
    public void searchFindsNewsAndGatesArticles() {
        NewsActivity news = openNews();
        AppDriver.forgetStarted();
        click(news, R.id.searchbtnlay);
        // The search button hands searchNtype 21 to the search screen.
        assertEquals("21", shadowOf(news).peekNextStartedActivity().getStringExtra("searchNtype"));
        SearchActivity search = (SearchActivity) AppDriver.next(news);
        click(search, R.id.search);
        assertTrue(dialogText().contains("请输入搜索内容"));
        AppDriver.type(search, R.id.search_content, "新闻");
        click(search, R.id.search);
        ZrcListView list = search.findViewById(R.id.search_listview);
        // At least 11 rows after the search and 21 after scrolling to the end, so a second page
        // loads; a guest is still asked to log in before an article.
        until(() -> list.isShown() && list.getAdapter().getCount() >= 11);
        AppDriver.scrollToEnd(list);
        until(() -> list.getAdapter().getCount() >= 21);
        list.performItemClick(list.getChildAt(0), 0, 0);
        until(() -> dialogText().contains("请先登录"));
    }

    @Test
    public void authServiceKeepsAValidTicketAndLogsOutAnExpiredOne() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        // A timeout already in the past makes the service renew the ticket: the stored timeout
        // changes and VCID stays.
        prefs().edit().putString(Constants.SPKEY_TIMEOUT, "2000-01-01 00:00:00").commit();
        org.robolectric.android.controller.ServiceController<AuthService> service = Robolectric.buildService(AuthService.class).create().startCommand(0, 1);
        until(() -> !"2000-01-01 00:00:00".equals(prefs().getString(Constants.SPKEY_TIMEOUT, null)));
        assertEquals(String.valueOf(server.user(phone).vcid), prefs().getString(Constants.SPKEY_VCID, null));
        // After the server expires the account's tickets, the same past timeout makes the next
        // start log the user out, clearing VCID.
        server.expireTickets(phone);
        prefs().edit().putString(Constants.SPKEY_TIMEOUT, "2000-01-01 00:00:00").commit();
        service.startCommand(0, 2);
        until(() -> prefs().getString(Constants.SPKEY_VCID, null) == null);
        service.destroy();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndAForcedOneLeavesTheApp() {
        // hasCheckUpdate false lets the check run when the screen opens; the default Locale is
        // switched for the test and restored in finally, together with the version, the force flag
        // and hasCheckUpdate.
        NewsApplication.hasCheckUpdate = false;
        server.setReleaseVersion(2);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            NewsActivity news = openNews();
            until(() -> dialogText().contains("修复已知问题"));
            Dialog offer = ShadowDialog.getLatestDialog();
            // In the normal offer, negativeButton starts the download.
            offer.findViewById(R.id.negativeButton).performClick();
            // the stand-in APK is not signed like the app, so the app's own check refuses to install it
            until(() -> dialogText().contains("下载出错"));
            // A forced update brings a new dialog; back does not close it, and positiveButton
            // kills the process.
            server.setForceUpdate(true);
            NewsApplication.hasCheckUpdate = false;
            openNews();
            until(() -> ShadowDialog.getLatestDialog() != offer && dialogText().contains("修复已知问题"));
            ShadowDialog.getLatestDialog().onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            java.util.Locale.setDefault(locale);
            server.setReleaseVersion(1);
            server.setForceUpdate(false);
            NewsApplication.hasCheckUpdate = true;
        }
    }
}
