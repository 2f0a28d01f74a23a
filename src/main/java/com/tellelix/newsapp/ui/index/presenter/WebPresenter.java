/*
 * Steps left or right through a list of news items from a starting position, and passes each item
 * to the view after converting it with convertFav. The position is kept across calls and never
 * moves outside the list. unsubscribe clears the view, the context and the list.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.INews;
import com.tellelix.newsapp.ui.index.presenter.contract.WebConstract;

import java.util.List;

public class WebPresenter implements WebConstract.Presenter {

    private Context context;
    private WebConstract.View webView;
    private List<? extends INews> iNewses;
    /**
     * Index of the item currently shown. The constructor sets it, and getLeftNews and getRightNews
     * move it by one.
     */
    private int position;

    public WebPresenter(Context context, WebConstract.View webView, List<INews> iNewses, int position) {
        this.webView = webView;
        this.context = context;
        this.iNewses = iNewses;
        this.position = position;
        webView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        webView = null;
        context = null;
        iNewses = null;
    }

    @Override
    public void getLeftNews() {
        // At index 0 the position does not change, and the view is told there is no earlier item.
        if (position > 0) {
            position--;
            // The position is decremented before the item is read, so the view receives the new
            // current item.
            webView.leftNewsCallback(iNewses.get(position).convertFav());
        } else {
            webView.noLeftNews();
        }
    }

    @Override
    public void getRightNews() {
        // Moving right stops at the last item.
        if (position < iNewses.size() - 1) {
            position++;
            webView.rightNewsCallback(iNewses.get(position).convertFav());
        } else {
            webView.noRightNews();
        }
    }

    @Override
    public Fav getCurrentFav() {
        // Returns null once unsubscribe has cleared the list.
        return iNewses != null ? iNewses.get(position).convertFav() : null;
    }

}
