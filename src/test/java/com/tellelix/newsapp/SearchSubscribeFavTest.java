/*
 * Robolectric tests for search, subscriptions and the favourites list, driven through the same
 * AppDriver helpers and inherited server as ReadingTest, whose currentList and openArticle they
 * reuse. Search must restart from its first page on every search. Subscribing must reach the
 * server and the home page's subscription row. Favourites must come from the local table for a
 * guest and from the server once logged in, with edit mode used to delete them.
 */
package com.tellelix.newsapp;

import android.app.Activity;
import android.view.View;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.ui.index.FavActivity;
import com.tellelix.newsapp.ui.index.HomeActivity;
import com.tellelix.newsapp.ui.index.NewDetailActivity;
import com.tellelix.newsapp.ui.index.SearchActivity;
import com.tellelix.newsapp.ui.index.SubscribeActivity;
import com.tellelix.newsapp.ui.index.adapter.NewsAdapter;
import com.tellelix.newsapp.ui.index.adapter.RecommendAdapter;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.ui.user.UserActivity;
import com.tellelix.newsapp.utils.URLUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tellelix.newsapp.AppDriver.click;
import static com.tellelix.newsapp.AppDriver.type;
import static com.tellelix.newsapp.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchSubscribeFavTest extends AppTest {

    /**
     * Every list here is taken to hold two items besides its data rows, so an empty list gives 0;
     * this is also why position 1 is the first data row below.
     */
    private static int rows(SuperRecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void searchListsMatchesPagesAndStartsAgainOnEachSearch() {
        HomeActivity home = HomeTest.openHome();
        click(home, R.id.img_home_search);
        SearchActivity search = (SearchActivity) AppDriver.next(home);
        SuperRecyclerView list = search.findViewById(R.id.recycler_view);
        // An empty search box only gives the toast.
        click(search, R.id.btn_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search_content, "新闻");
        click(search, R.id.btn_search);
        // Searching 新闻 gives 10 rows and scrolling adds 10 more, while searching again with the
        // same text goes back to 10 with the same first title. 芯片 gives 3 rows, and a text with no
        // match gives the empty message and 0 rows.
        until(() -> rows(list) == 10);
        // The search adapter is read from the activity's mAdapter field so the first title can be
        // compared after a new search.
        NewsAdapter adapter = AppDriver.field(search, "mAdapter");
        String first = adapter.mData.get(0).getTitle();
        AppDriver.scrollToEnd(list);
        until(() -> rows(list) == 20);
        click(search, R.id.btn_search);
        until(() -> rows(list) == 10);
        assertEquals(first, adapter.mData.get(0).getTitle());
        type(search, R.id.et_search_content, "芯片");
        click(search, R.id.btn_search);
        until(() -> rows(list) == 3);
        assertTrue(AppDriver.texts(list).contains("科技：芯片新闻第1条"));
        AppDriver.tap(list, "科技：芯片新闻第1条");
        assertEquals(NewDetailActivity.class, AppDriver.next(search).getClass());
        type(search, R.id.et_search_content, "没有这条");
        click(search, R.id.btn_search);
        until(() -> AppDriver.texts(search).contains("没有相关内容"));
        assertEquals(0, rows(list));
    }

    @Test
    public void subscriptionsFollowAndUnfollowSourcesAndUpdateTheHomeRow() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        HomeActivity home = HomeTest.openHome();
        SuperRecyclerView homeList = ReadingTest.currentList(home);
        until(() -> AppDriver.withText(homeList, "添加订阅") != null);
        AppDriver.tap(homeList, "添加订阅");
        SubscribeActivity subscribe = (SubscribeActivity) AppDriver.next(home);
        SuperRecyclerView grid = subscribe.findViewById(R.id.recycler_view);
        // Once the eight sources show, 300 ms let their rows be laid out before their add buttons
        // are clicked at positions 4 and then 1. The server must then hold the apps 102, 103 and
        // 104 in that order.
        until(() -> rows(grid) == 8);
        AppDriver.run(300);
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.img_rec_subscribe_add).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_rec_subscribe_add).performClick();
        until(() -> server.user(phone).apps.equals(Arrays.asList("102", "103", "104")));
        AppDriver.tap(grid, "地图");
        assertEquals(NewDetailActivity.class, AppDriver.next(subscribe).getClass());
        // Closing the subscribe page must update the home row to the subscribed names, followed by
        // the add entry.
        AppDriver.close(subscribe);
        AppDriver.run(100);
        List<String> row = new ArrayList<>();
        for (Object item : ((RecommendAdapter) homeList.getAdapter()).subscribeDatas) {
            row.add(((Subscribe) item).getName());
        }
        assertEquals(Arrays.asList("地图", "音乐", "视频", "添加订阅"), row);
    }

    private FavActivity openFavourites() {
        UserActivity user = AppDriver.open(UserActivity.class);
        click(user, R.id.tv_user_fav);
        return (FavActivity) AppDriver.next(user);
    }

    private static void favouriteFirstArticle() {
        Activity article = ReadingTest.openArticle();
        click(article, R.id.img_news_fav);
        until(article.findViewById(R.id.img_news_fav)::isSelected);
    }

    /**
     * Edit mode is entered first; tapping the first row selects it and turns the delete button on
     * before it is pressed.
     */
    private static void deleteFirst(FavActivity fav) {
        SuperRecyclerView list = fav.findViewById(R.id.recycler_view);
        click(fav, R.id.tv_bar_right);
        AppDriver.run(300);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(fav.findViewById(R.id.tv_fav_del).isSelected());
        click(fav, R.id.tv_fav_del);
    }

    @Test
    public void guestFavouritesAreListedOpenedAndDeleted() {
        favouriteFirstArticle();
        FavActivity fav = openFavourites();
        SuperRecyclerView list = fav.findViewById(R.id.recycler_view);
        // The guest favourite lives only in the local table, so deleting it must empty both the
        // list and DBHelper and show the empty text.
        until(() -> rows(list) == 1);
        AppDriver.tap(list, "要闻：政策新闻第1条");
        assertEquals(NewDetailActivity.class, AppDriver.next(fav).getClass());
        deleteFirst(fav);
        until(() -> rows(list) == 0);
        assertEquals(0, DBHelper.getInstance().getFavDao().loadAll().size());
        assertTrue(AppDriver.texts(fav).contains("暂无收藏"));
    }

    @Test
    public void loggedInFavouritesComeFromTheServerAndFollowTheArticlePages() {
        String phone = AppDriver.newAccount("abcdef");
        AppDriver.logIn(phone, "abcdef");
        // With the server down the list shows its retry text. The clickable view is that text's
        // parent, so the parent is clicked once the server is back.
        server.setDown(true);
        FavActivity fav = openFavourites();
        SuperRecyclerView list = fav.findViewById(R.id.recycler_view);
        until(() -> AppDriver.texts(fav).contains("加载失败，点击重试"));
        server.setDown(false);
        ((View) AppDriver.withText(fav.getWindow().getDecorView(), "加载失败，点击重试").getParent()).performClick();
        until(() -> AppDriver.texts(fav).contains("暂无收藏"));
        // A favourite made while the list is open appears without a refresh.
        favouriteFirstArticle();
        until(() -> rows(list) == 1);
        click(fav, R.id.tv_bar_right);
        // Back while in edit mode must only leave edit mode, so the bar button reads 编辑 again.
        fav.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("编辑", ((android.widget.TextView) fav.findViewById(R.id.tv_bar_right)).getText().toString());
        // a favourite made on the older article page shows after a pull-down
        Param param = new Param();
        param.setTypeid("1");
        param.setUserid(NewsApplication.getInstance().getUid());
        param.setResid("2");
        // This request adds resource 2 as a favourite for the logged-in user straight on the
        // server.
        AppDriver.get(URLUtil.getUrlPathByUrlNum(URLUtil.OPERLOVE_NUM, param));
        AppDriver.pullDown(list);
        until(() -> rows(list) == 2);
        click(fav, R.id.tv_bar_right);
        AppDriver.run(300);
        // Both rows are selected, so one delete must empty the server's list, the shown list and
        // hide the delete button.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(fav, R.id.tv_fav_del);
        until(() -> server.favourites(phone).isEmpty());
        until(() -> rows(list) == 0);
        assertTrue(fav.findViewById(R.id.tv_fav_del).getVisibility() != View.VISIBLE);
    }
}
