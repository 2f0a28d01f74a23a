package com.tellelix.newsapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.ui.index.FavActivity;
import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.ui.user.AboutActivity;
import com.tellelix.newsapp.ui.user.ForgetPwdActivity;
import com.tellelix.newsapp.ui.user.LoginActivity;
import com.tellelix.newsapp.ui.user.ModifyNickNameActivity;
import com.tellelix.newsapp.ui.user.ModifyPwdActivity;
import com.tellelix.newsapp.ui.user.RegisterFragment;
import com.tellelix.newsapp.ui.user.UserActivity;
import com.tellelix.newsapp.ui.user.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.type;
import static com.tellelix.newsapp.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static NewsApplication app() {
        return NewsApplication.getInstance();
    }

    private static LoginActivity openLogin(int pager, boolean isFirst) {
        Intent intent = new Intent(app(), LoginActivity.class).putExtra("pager", pager).putExtra("isFirst", isFirst);
        return AppDriver.open(LoginActivity.class, intent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = openLogin(0, false);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.commit_btn);
        until(() -> app().isLogin());
        assertEquals("13800000001", app().getUserInfo().getUserName());
        assertEquals("13800000001", DBHelper.getInstance().getUserInfoDao().loadAll().get(0).getUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyShortAndWrongInput() {
        LoginActivity login = openLogin(0, false);
        click(login, R.id.commit_btn);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "13800000001");
        click(login, R.id.commit_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "12345");
        click(login, R.id.commit_btn);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.commit_btn);
        until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app().isLogin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void skipOnFirstStartOpensHome() {
        LoginActivity login = openLogin(0, true);
        click(login, R.id.tv_login_skip);
        assertEquals(HomeActivity.class, AppDriver.next(login).getClass());
    }

    @Test
    public void registerThroughTheRegisterPageLogsTheNewAccountIn() {
        LoginActivity login = openLogin(1, false);
        RegisterFragment register = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) {
                register = (RegisterFragment) f;
            }
        }
        assertTrue(shadowOf((android.webkit.WebView) register.getView()).getLastLoadedUrl().startsWith("http://tt.example/sso_register_new.action?"));
        String phone = AppDriver.newAccount("ab&c d+1");
        register.register(phone, "ab&c d+1");
        until(() -> app().isLogin());
        assertEquals(phone, app().getUserInfo().getUserName());
        android.webkit.WebView page = (android.webkit.WebView) register.getView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://tt.example/"));
    }

    @Test
    public void forgottenPasswordOpensTheResetPage() {
        LoginActivity login = openLogin(0, false);
        click(login, R.id.forgetpassword_tv);
        ForgetPwdActivity reset = (ForgetPwdActivity) AppDriver.next(login);
        assertTrue(shadowOf((android.webkit.WebView) reset.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://portal.example/sso_resetpwd.action?"));
        reset.toLogin();
        assertTrue(reset.isFinishing());
    }

    @Test
    public void userCentreFollowsLoginLogoutAndMembership() {
        UserActivity user = AppDriver.open(UserActivity.class);
        assertEquals("游客", text(user, R.id.tv_user_name));
        click(user, R.id.btn_user_login);
        assertEquals(LoginActivity.class, AppDriver.next(user).getClass());
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        AppDriver.run(100);
        assertEquals(phone, text(user, R.id.tv_user_name));
        assertEquals("普通用户", text(user, R.id.tv_user_vip_ing));
        click(user, R.id.ll_user_logout);
        AppDriver.run(100);
        assertEquals("游客", text(user, R.id.tv_user_name));
        server.makeVip(phone);
        AppDriver.logIn(phone, "abcdef");
        AppDriver.run(100);
        assertEquals("会员用户", text(user, R.id.tv_user_vip_ing));
    }

    @Test
    public void userCentreOpensFavouritesPagesAndAbout() {
        UserActivity user = AppDriver.open(UserActivity.class);
        ShadowActivity shadow = shadowOf(user);
        click(user, R.id.tv_user_fav);
        assertEquals(FavActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(user, R.id.tv_user_vip);
        assertTrue(shadow.getNextStartedActivity().getStringExtra("url").startsWith("http://sso.portal.example/sso/user_exclusive.htm?"));
        click(user, R.id.tv_user_helper);
        assertEquals("帮助", shadow.getNextStartedActivity().getStringExtra("title"));
        click(user, R.id.tv_user_private);
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        WebViewActivity page = AppDriver.open(WebViewActivity.class, privacy);
        assertEquals("隐私政策", text(page, R.id.tv_bar_title));
        click(user, R.id.tv_user_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeNickname() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        Activity nick = AppDriver.open(ModifyNickNameActivity.class);
        click(nick, R.id.btn_nick_name_confirm);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_nick_name, "一二三四五六七八九十一");
        click(nick, R.id.btn_nick_name_confirm);
        assertEquals("昵称不能超过10个字", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.et_nick_name, "小明");
        click(nick, R.id.btn_nick_name_confirm);
        until(nick::isFinishing);
        assertEquals("小明", DBHelper.getInstance().getUserInfoDao().loadAll().get(0).getNickname());
        assertEquals("小明", server.user(phone).nickname);
    }

    @Test
    public void changePasswordLogsOut() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        Activity pwd = AppDriver.open(ModifyPwdActivity.class);
        click(pwd, R.id.btn_pwd_confirm);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_old_pwd, "abcdef");
        click(pwd, R.id.btn_pwd_confirm);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_new_pwd, "123");
        click(pwd, R.id.btn_pwd_confirm);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_old_pwd, "wrong1");
        type(pwd, R.id.et_new_pwd, "ghijkl");
        click(pwd, R.id.btn_pwd_confirm);
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.et_old_pwd, "abcdef");
        click(pwd, R.id.btn_pwd_confirm);
        until(() -> !app().isLogin());
        assertEquals(LoginActivity.class, AppDriver.next(pwd).getClass());
        assertEquals("ghijkl", server.user(phone).password);
    }

    /** The device's media store, which answers a scan of a file with its Uri. */
    public static class MediaProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String s, String[] a) {
            return 0;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(arg)));
            return out;
        }
    }

    @Test
    public void changeAvatarByPhotoCropAndUpload() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        UserActivity user = AppDriver.open(UserActivity.class);
        click(user, R.id.tv_modify_avatar);
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePng(new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(user).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(user).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePng(new File(((android.net.Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(user).receiveResult(crop, Activity.RESULT_OK, new Intent());
        until(() -> app().getUserInfo().getImgPath().startsWith("http://203.0.113.10:4402/sso/icons/"));
        assertEquals(app().getUserInfo().getImgPath(), server.user(phone).imgPath);
    }

    static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() {
        Activity about = AppDriver.open(AboutActivity.class);
        assertEquals("版本：1.0", text(about, R.id.tv_about_version));
        click(about, R.id.btn_check_update);
        until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setReleaseVersion(2);
        try {
            click(about, R.id.btn_check_update);
            until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
            server.setDown(true);
            offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            until(() -> "下载出错,请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(offline.isShowing());
            server.setDown(false);
            click(about, R.id.btn_check_update);
            until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            until(() -> "100%".equals(((TextView) dialog.findViewById(R.id.tv_download_progress)).getText().toString()));
            until(() -> !dialog.isShowing());
        } finally {
            server.setReleaseVersion(1);
        }
    }

    @Test
    public void vipPageBridgeOpensRegistrationAndCancelsTheMembership() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        UserActivity user = AppDriver.open(UserActivity.class);
        click(user, R.id.tv_user_vip);
        WebViewActivity vip = (WebViewActivity) AppDriver.next(user);
        assertTrue(shadowOf((android.webkit.WebView) vip.findViewById(R.id.wevView)).getLastLoadedUrl()
                .contains("&userId=" + server.user(phone).vcid));
        android.webkit.WebView page = vip.findViewById(R.id.wevView);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://sso.portal.example/sso/other.htm");
        assertEquals("http://sso.portal.example/sso/other.htm", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(vip).getNextStartedActivity().getAction());
        assertEquals("http://sso.portal.example/sso/other.htm", shadowOf(page).getLastLoadedUrl());
        vip.toRegister();
        Intent register = shadowOf(vip).getNextStartedActivity();
        assertEquals(1, register.getIntExtra("pager", 0));
        vip.cancelMember();
        AppDriver.run(100);
        assertFalse(app().isLogin());
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        assertEquals("游客", text(user, R.id.tv_user_name));
    }
}
