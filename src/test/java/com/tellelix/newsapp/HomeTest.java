/*
 * Checks the home screen by reading and driving its views while the NewsServer from AppTest
 * supplies channels and news. openHome waits for the tab bar to fill, and tabs reads its titles
 * for comparison. The channel-dialog helpers find the SuperRecyclerView that the dialog adds under
 * fl_content, so channels can be tapped by their text. Tests cover guest defaults, navigation,
 * scroll to top, channel editing saved locally or on the server, the update dialog and the retry
 * view; server switches a test changes are reset in finally.
 */
package com.tellelix.newsapp;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.ui.index.SearchActivity;
import com.tellelix.newsapp.ui.index.adapter.CategoryAdapter;
import com.tellelix.newsapp.ui.index.bean.Category;
import com.tellelix.newsapp.ui.user.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * Returns once at least two tabs exist, so callers read titles after the channel request
     * instead of racing it; each test asserts the exact list itself.
     */
    static HomeActivity openHome() {
        HomeActivity home = AppDriver.open(HomeActivity.class);
        until(() -> tabs(home).size() > 1);
        return home;
    }

    static List<String> tabs(HomeActivity home) {
        TabLayout tabLayout = home.findViewById(R.id.tabLayout);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabs.add(tabLayout.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    /** Opens the channel dialog and returns its grid once the channels arrived. */
    static SuperRecyclerView openChannels(HomeActivity home) {
        // The click adds the dialog under fl_content, so the grid is searched again on every poll;
        // the wait ends only when the CategoryAdapter's mData is non-empty, meaning channels
        // arrived.
        click(home, R.id.fl_add_category);
        ViewGroup content = home.findViewById(R.id.fl_content);
        until(() -> grid(content) != null && ((CategoryAdapter) grid(content).getAdapter()).mData.size() > 0);
        AppDriver.run(100);
        return grid(content);
    }

    /**
     * Looks one level deep, for a ViewGroup child whose first child is a SuperRecyclerView;
     * returns null while no dialog is open, which the poll in openChannels checks before reading
     * the adapter.
     */
    private static SuperRecyclerView grid(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof SuperRecyclerView) {
                return (SuperRecyclerView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    static void tapChannel(SuperRecyclerView grid, String name) {
        AppDriver.tap(grid, name);
        AppDriver.run(100);
    }

    @Test
    public void homeShowsTheGuestsChannelsAndOpensUserAndSearch() {
        HomeActivity home = openHome();
        assertEquals(Arrays.asList("推荐", "要闻", "科技", "财经", "体育", "娱乐"), tabs(home));
        click(home, R.id.img_home_user);
        assertEquals(UserActivity.class, AppDriver.next(home).getClass());
        click(home, R.id.img_home_search);
        assertEquals(SearchActivity.class, AppDriver.next(home).getClass());
        // Back goes straight to onKeyDown rather than through key dispatch; a first press shows
        // the toast asking for a second press.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出NewsApp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheBarScrollsThePageToTheTop() {
        HomeActivity home = openHome();
        RecyclerView list = (RecyclerView) ((ViewGroup) home.findViewById(R.id.viewPager)).findViewById(R.id.recycler_view);
        // More than ten rows are needed so that a 600 px scroll moves the first visible item past
        // position 0, as the next assertion requires.
        until(() -> list.getAdapter().getItemCount() > 10);
        list.scrollBy(0, 600);
        android.support.v7.widget.LinearLayoutManager layout = (android.support.v7.widget.LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The 2000 run covers a smooth scroll back up; the assertion accepts the first completely
        // visible item at position 0 or 1 as the top.
        click(home, R.id.action_bar);
        AppDriver.run(2000);
        assertTrue(layout.findFirstCompletelyVisibleItemPosition() <= 1);
    }

    @Test
    public void manageChannelsByTapAndDragForAGuest() {
        // Traced: tapping 汽车 adds it and tapping 娱乐 removes it, giving 推荐 要闻 科技 财经 体育 汽车; dragging
        // 要闻 just past 财经 then gives 推荐 科技 财经 要闻 体育 汽车, the list asserted after 完成.
        HomeActivity home = openHome();
        SuperRecyclerView grid = openChannels(home);
        tapChannel(grid, "汽车");
        tapChannel(grid, "娱乐");
        AppDriver.run(1000);
        // long press 要闻, then drag it a little past 财经
        View from = grid.findViewHolderForAdapterPosition(2).itemView;
        float x = from.getX() + 5, y = from.getY() + 5, toX = grid.findViewHolderForAdapterPosition(4).itemView.getX() + 10;
        long t = android.os.SystemClock.uptimeMillis();
        // These events form one gesture sharing down time t: the DOWN, the long click that starts
        // the drag, a 15 px move, the jump to toX (10 px into the item at position 4) and the UP
        // there; y stays fixed.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        from.performLongClick();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 15, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        AppDriver.run(100);
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, y, 0));
        AppDriver.tap(grid, "完成");
        // Six tabs alone would also match the order before the drag, so 要闻 at index 3 is waited
        // for too.
        until(() -> tabs(home).size() == 6 && tabs(home).get(3).equals("要闻"));
        assertEquals(Arrays.asList("推荐", "科技", "财经", "要闻", "体育", "汽车"), tabs(home));
        List<String> saved = new ArrayList<>();
        // A guest's edited channels are kept in the local category table, whose names must match
        // the tabs in the same order.
        for (Category c : DBHelper.getInstance().getCategoryDao().loadAll()) {
            saved.add(c.getVcname());
        }
        assertEquals(tabs(home), saved);
        showsChannel(home, 1, "科技");
        showsChannel(home, 5, "汽车");
        showsChannel(home, 1, "科技");
    }

    /** The page of a tab lists that channel's news. */
    static void showsChannel(HomeActivity home, int tab, String channel) {
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        AppDriver.run(300);
        SuperRecyclerView list = ReadingTest.currentList(home);
        // For example, 科技 waits for a row reading 科技：芯片新闻第1条.
        until(() -> AppDriver.withText(list, channel + "：" + firstWord(channel) + "新闻第1条") != null);
    }

    /**
     * Gives the first word of a channel's first headline; only 科技 and 汽车 have cases, and any other
     * channel gets 电影, which fits 娱乐. Another channel passed to showsChannel needs its own case,
     * or its wait never succeeds.
     */
    private static String firstWord(String channel) {
        switch (channel) {
            case "科技":
                return "芯片";
            case "汽车":
                return "新能源";
            default:
                return "电影";
        }
    }

    @Test
    public void loggedInChannelsComeFromTheServerAndFollowLoginAndLogout() {
        HomeActivity home = openHome();
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        SuperRecyclerView grid = openChannels(home);
        tapChannel(grid, "体育");
        AppDriver.tap(grid, "完成");
        until(() -> tabs(home).size() == 5);
        assertEquals(Arrays.asList(1, 2, 3, 5), server.user(phone).categories);
        // Logout brings back the six guest channels; logging the same account in again restores
        // its five from the server in the saved order.
        NewsApplication.getInstance().logout();
        until(() -> tabs(home).size() == 6);
        AppDriver.logIn(phone, "abcdef");
        until(() -> tabs(home).size() == 5);
        assertEquals(Arrays.asList("推荐", "要闻", "科技", "财经", "娱乐"), tabs(home));
        showsChannel(home, 4, "娱乐");
    }

    @Test
    public void homeOffersAnUpdate() {
        // Version 2 makes the home screen offer an update; 1 is restored in finally because
        // AppTest's setup resets only setDown.
        server.setReleaseVersion(2);
        try {
            openHome();
            until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("立即更新"));
        } finally {
            server.setReleaseVersion(1);
        }
    }

    @Test
    public void aFailedChannelRequestShowsTheRetryViewAndRetryLoads() {
        // The server is down only while the screen opens, so the later retry tap can succeed; home
        // is declared outside try so the rest of the test can use it.
        server.setDown(true);
        HomeActivity home;
        try {
            home = AppDriver.open(HomeActivity.class);
            until(() -> AppDriver.texts(home).contains("加载失败，点击重试"));
        } finally {
            server.setDown(false);
        }
        AppDriver.tap(home.findViewById(R.id.fl_content), "加载失败，点击重试");
        until(() -> tabs(home).size() == 6);
        AppDriver.run(300);
        assertTrue(!AppDriver.texts(home).contains("加载失败，点击重试"));
    }
}
