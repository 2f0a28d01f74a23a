/*
 * Checks the older screens reached from the side menu: favourites and likes, channel subscription,
 * settings, feedback, password change and reset, member info, the SSO page bridge and recommended
 * apps. Each screen is opened directly from an Intent, and results are read from started Intents,
 * dialog text, shared preferences or the NewsServer's records. open clears started activities
 * before building a screen, and started() then consumes the next launch and reports its class
 * name. Dialog text and preferences come from OldNewsTest's helpers.
 */
package com.tellelix.newsapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.apprecommend.AppDetailActivity;
import com.tellelix.newsapp.ui.apprecommend.AppMoreListActivity;
import com.tellelix.newsapp.ui.apprecommend.AppRecommendActivity;
import com.tellelix.newsapp.ui.func.DingyueActivity;
import com.tellelix.newsapp.ui.func.FuncListActivity;
import com.tellelix.newsapp.ui.func.SettingActivity;
import com.tellelix.newsapp.ui.func.VersionActivity;
import com.tellelix.newsapp.ui.main.NewsActivity;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.ui.user.ForgetPasswordActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.UpdatePasswordActivity;
import com.tellelix.newsapp.ui.user.UserInfoActivity;
import com.tellelix.newsapp.ui.user.WebViewForSSO;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.type;
import static com.tellelix.newsapp.AppDriver.until;
import static com.tellelix.newsapp.OldNewsTest.dialogText;
import static com.tellelix.newsapp.OldNewsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldFuncTest extends AppTest {

    /**
     * Creates an account with password abcdef, logs it in, and returns the phone that keys the
     * server's user record.
     */
    private String loggedIn() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        return phone;
    }

    /**
     * setClass fills in the component on the caller's Intent, which carries only extras; clearing
     * started activities first means started() afterwards reports launches from this screen.
     */
    private <T extends Activity> T open(Class<T> type, Intent extras) {
        AppDriver.forgetStarted();
        return AppDriver.open(type, extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /**
     * getNextStartedActivity consumes the Intent it returns, so two calls report two successive
     * launches; null when nothing more was started.
     */
    private static String started() {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void favouritesAndLikesAreListedOpenedAndDeleted() {
        String phone = loggedIn();
        int vcid = server.user(phone).vcid;
        // Thirteen favourites, ids 1 to 13, are created for this user through the app's operlove
        // URL, and one like for id 5 through operzan.
        for (int id = 1; id <= 13; id++) {
            AppDriver.get("http://app.tt.portal.example/donews_operlove_82000_1_" + vcid + "_" + id + ".htm");
        }
        AppDriver.get("http://app.tt.portal.example/donews_operzan_82000_1_" + vcid + "_5.htm");
        FuncListActivity favourites = open(FuncListActivity.class, new Intent().putExtra("functype", 1).putExtra("userid", vcid));
        ZrcListView list = favourites.findViewById(R.id.func_list);
        // Only the first page is loaded at first: 11 adapter rows, which grow to 14 after
        // scrolling to the end, so the 13 favourites arrive in two pages.
        until(() -> list.isShown() && list.getAdapter().getCount() == 11);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(NewsInformationActivity.class.getName(), started());
        AppDriver.scrollToEnd(list);
        until(() -> list.getAdapter().getCount() == 14);
        AppDriver.scrollToEnd(list);
        AppDriver.run(1000);
        // searchbtnlay switches the list into selection mode; item clicks then select rows, and
        // the 已选择 text counts them.
        click(favourites, R.id.searchbtnlay);
        list.performItemClick(list.getChildAt(0), 1, 1);
        assertTrue(AppDriver.texts(favourites).contains("已选择1"));
        list.performItemClick(list.getChildAt(0), 2, 2);
        click(favourites, R.id.detele_tv);
        assertTrue(dialogText().contains("确认删除该记录？"));
        // negativeButton confirms the delete here: the server drops from 13 to 11 favourites, the
        // two rows selected above.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        until(() -> server.favourites(phone).size() == 11);
        // the list starts again from its first page
        until(() -> list.isShown() && list.getAdapter().getCount() == 11);
        click(favourites, R.id.searchbtnlay);
        // Select all picks the ten favourites on the reloaded first page; deleting them leaves 11
        // − 10 = 1 on the server and 2 adapter rows.
        click(favourites, R.id.quanxuan_tv);
        assertTrue(AppDriver.texts(favourites).contains("已选择10"));
        click(favourites, R.id.detele_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        until(() -> server.favourites(phone).size() == 1);
        until(() -> list.isShown() && list.getAdapter().getCount() == 2);
        // functype 2 lists likes instead of favourites; the single like, id 5, shows as its 要闻
        // headline.
        FuncListActivity likes = open(FuncListActivity.class, new Intent().putExtra("functype", 2).putExtra("userid", vcid));
        ZrcListView likeList = likes.findViewById(R.id.func_list);
        until(() -> likeList.isShown() && likeList.getAdapter().getCount() == 2);
        assertTrue(AppDriver.texts(likeList).contains("要闻：政策新闻第5条"));
    }

    @Test
    public void channelSubscriptionMovesChannelsAndSavesThem() {
        String phone = loggedIn();
        int vcid = server.user(phone).vcid;
        // With the server down, the subscription screen gets no channels, yet back still leads to
        // NewsActivity.
        server.setDown(true);
        DingyueActivity offline = open(DingyueActivity.class, new Intent().putExtra("userid", vcid));
        AppDriver.run(500);
        offline.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(NewsActivity.class.getName(), started());
        server.setDown(false);
        DingyueActivity dingyue = open(DingyueActivity.class, new Intent().putExtra("userid", vcid));
        GridView mine = dingyue.findViewById(R.id.dingyue_grid);
        GridView others = dingyue.findViewById(R.id.dingyue_more_grid);
        // The user starts with five channels in the upper grid and three more on offer in the
        // lower one.
        until(() -> mine.isShown() && mine.getChildCount() == 5 && others.getChildCount() == 3);
        // The first of the user's channels moves down and the first offered channel moves up; the
        // back key then saves the result.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        AppDriver.run(1500);
        others.performItemClick(others.getChildAt(0), 0, 0);
        AppDriver.run(1500);
        dingyue.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // The save completes asynchronously, so the categories list is waited for before being
        // compared.
        until(() -> server.user(phone).categories != null);
        assertEquals(Arrays.asList(2, 3, 4, 5, 6), server.user(phone).categories);
        until(() -> shadowOf(dingyue).peekNextStartedActivity() != null);
        assertEquals(NewsActivity.class.getName(), started());
        NewsActivity news = OldNewsTest.openNews();
        // The news tabs follow the save: 要闻 is gone and 汽车 is added at the end, behind 推荐.
        assertEquals(Arrays.asList("推荐", "科技", "财经", "体育", "娱乐", "汽车"), OldNewsTest.tabs(news));
    }

    @Test
    public void settingsOpenPagesClearTheCacheAndCheckForUpdates() {
        // Run as a guest first: member info leads to login; after loggedIn the same row opens the
        // SSO member page instead.
        SettingActivity guest = open(SettingActivity.class, new Intent());
        click(guest, R.id.huiyuanxinxi_lay);
        assertEquals(LoginActivity.class.getName(), started());
        click(guest, R.id.clear_cache_lay);
        assertTrue(dialogText().contains("清理完毕"));
        // The release version was not raised, so the update check reports the current version as
        // the latest.
        click(guest, R.id.update_lay);
        until(() -> dialogText().contains("当前已是最新版本"));
        click(guest, R.id.help_lay);
        // The help Intent is opened as a WebViewForSSO to check which page its WebView loads.
        Intent help = shadowOf(guest).getNextStartedActivity();
        WebViewForSSO helpPage = AppDriver.open(WebViewForSSO.class, help);
        assertEquals("http://203.0.113.10:4402/sso/user_help_news.html",
                shadowOf((android.webkit.WebView) helpPage.findViewById(R.id.webview_sso)).getLastLoadedUrl());
        click(guest, R.id.yinsi_lay);
        assertEquals("隐私权政策", shadowOf(guest).getNextStartedActivity().getStringExtra("title"));
        click(guest, R.id.version_lay);
        VersionActivity version = (VersionActivity) AppDriver.next(guest);
        assertTrue(version.findViewById(R.id.two_code).isShown());
        click(guest, R.id.chang_pwd_lay);
        assertEquals(UpdatePasswordActivity.class.getName(), started());
        loggedIn();
        click(guest, R.id.huiyuanxinxi_lay);
        assertTrue(shadowOf(guest).getNextStartedActivity().getStringExtra("urlPath").startsWith("http://sso.example/sso_memberInfo.action?"));
    }

    @Test
    public void feedbackIsCheckedAndSent() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.fankui_lay);
        android.app.Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.send_advice_btn).performClick();
        assertTrue(dialogText().contains("请输入反馈内容"));
        ((TextView) feedback.findViewById(R.id.send_advice_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.send_advice_btn).performClick();
        until(() -> server.feedback().contains("希望增加夜间模式"));
        AppDriver.run(2100);
        assertTrue(dialogText().contains("反馈成功"));
    }

    @Test
    public void changePasswordChecksTheFieldsAndLogsOut() {
        String phone = loggedIn();
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class, new Intent());
        // Checks run in order: empty fields first, then a mismatch between the new and repeated
        // password, then success.
        click(update, R.id.updatepassword_submit);
        until(() -> dialogText().contains("密码不得为空"));
        AppDriver.run(2100);
        type(update, R.id.update_username, phone);
        type(update, R.id.old_password, "abcdef");
        type(update, R.id.new_password, "ghijkl");
        type(update, R.id.again_password, "ghijkm");
        click(update, R.id.updatepassword_submit);
        until(() -> dialogText().contains("两次输入的密码不一致"));
        AppDriver.run(2100);
        type(update, R.id.again_password, "ghijkl");
        click(update, R.id.updatepassword_submit);
        // Success changes the password on the server and clears the stored VCID, logging the user
        // out before the login screen opens.
        until(() -> "ghijkl".equals(server.user(phone).password));
        until(() -> prefs().getString(Constants.SPKEY_VCID, null) == null);
        AppDriver.run(3000);
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void memberPageShowsTheUserAndLogsOut() {
        String phone = loggedIn();
        // The UserInfo handed to the page is built from the stored login preferences.
        UserInfo user = UserUtils.checkUserAuth(prefs());
        UserInfoActivity info = open(UserInfoActivity.class, new Intent().putExtra("userInfo", user));
        assertEquals(phone, ((TextView) info.findViewById(R.id.member_info_username)).getText().toString());
        // The login time must start with a yyyy-MM-dd date followed by a space.
        assertTrue(((TextView) info.findViewById(R.id.member_info_logintime)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .*"));
        click(info, R.id.member_info_logoutbtn);
        assertNull(prefs().getString(Constants.SPKEY_VCID, null));
        assertFalse(NewsApplication.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void ssoPagesBridgeStoresTheLevelOpensRegistrationAndLogsOut() {
        loggedIn();
        WebViewForSSO page = open(WebViewForSSO.class, new Intent().putExtra("title", "会员信息")
                .putExtra("urlPath", "http://sso.example/sso_memberInfo.action?userId=1"));
        // The bridge methods are called directly: upregister stores its argument as the member
        // level, order opens the SSO register page, and loginout clears the login and opens
        // LoginActivity.
        page.upregister("1");
        assertEquals("1", prefs().getString(Constants.SPKEY_VCMEMBERINFO, null));
        page.order();
        Intent register = shadowOf(page).getNextStartedActivity();
        assertTrue(register.getStringExtra("urlPath").startsWith("http://sso.example/sso_register.action?"));
        page.loginout();
        assertNull(prefs().getString(Constants.SPKEY_VCID, null));
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        String phone = AppDriver.newAccount("abcdef");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
        type(forget, R.id.forget_username, phone);
        click(forget, R.id.getverification);
        until(() -> dialogText().contains("验证码已发送"));
        // The code entered is the one the server issued for this phone.
        type(forget, R.id.inputverification, server.smsCode(phone, "3"));
        click(forget, R.id.button_submit);
        until(() -> dialogText().contains("新密码不得为空"));
        AppDriver.run(2100);
        // The exact comparison on the server checks that &, space and + arrive unchanged.
        type(forget, R.id.new_password, "qw&rt y+");
        type(forget, R.id.again_password, "qw&rt y+");
        click(forget, R.id.button_submit);
        until(() -> "qw&rt y+".equals(server.user(phone).password));
    }

    @Test
    public void recommendedAppsOpenTheirDetails() {
        AppRecommendActivity apps = open(AppRecommendActivity.class, new Intent());
        ListView list = apps.findViewById(R.id.apprecommend_listView);
        until(() -> list.isShown() && AppDriver.texts(list).contains("天气通-Weather"));
        // Cleared again so that the detail launch is the next started activity.
        AppDriver.forgetStarted();
        list.performItemClick(list.getChildAt(2), 2, 2);
        until(() -> shadowOf(apps).peekNextStartedActivity() != null);
        AppDetailActivity detail = (AppDetailActivity) AppDriver.next(apps);
        assertTrue(AppDriver.texts(detail).contains("天气通-Weather"));
        // The same AppRecommend is renamed and opened in a second detail screen, which must show
        // the new name.
        com.tellelix.newsapp.common.form.AppRecommend plain = (com.tellelix.newsapp.common.form.AppRecommend) detail.getIntent().getSerializableExtra("apprecommend");
        plain.setVcname("天气通");
        assertTrue(AppDriver.texts(open(AppDetailActivity.class, new Intent().putExtra("apprecommend", plain))).contains("天气通"));
        // The download button starts an Intent whose data is the app's APK address.
        click(detail, R.id.apprecommend_detail_download);
        assertEquals("http://v4.app.portal.example/apk/app_201.apk", shadowOf(detail).getNextStartedActivity().getDataString());
        // advId selects the list that the more-screen loads; its third row opens its own detail.
        AppMoreListActivity more = open(AppMoreListActivity.class, new Intent().putExtra("advId", "12"));
        ListView moreList = more.findViewById(R.id.apprecommend_listView);
        until(() -> moreList.isShown() && AppDriver.texts(moreList).contains("影视汇-Video"));
        AppDriver.forgetStarted();
        moreList.performItemClick(moreList.getChildAt(2), 2, 2);
        until(() -> shadowOf(more).peekNextStartedActivity() != null);
        assertTrue(AppDriver.texts(AppDriver.next(more)).contains("影视汇-Video"));
    }
}
