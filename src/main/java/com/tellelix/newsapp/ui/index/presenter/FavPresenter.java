/*
 * Manages the user's favourite articles. When the application reports a logged-in user it uses a
 * remote service, and otherwise it uses a local greenDAO table. Each operation (paged list load,
 * batch delete, add, cancel, existence check) does its work on an IO thread or in an HTTP callback
 * and then reports to the view on the main thread. Every view call is guarded by a null check,
 * because unsubscribe clears the view while work may still be pending. A successful add or cancel
 * also posts a favourite event on the default EventBus so other screens can follow, and the page
 * counter is the only state carried between list requests.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.db.FavDao;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.Collection;
import com.tellelix.newsapp.ui.index.bean.Fav;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.bean.Message;
import com.tellelix.newsapp.ui.index.presenter.contract.FavContract;
import com.tellelix.newsapp.util.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FavPresenter implements FavContract.Presenter {

    private Context context;
    private FavContract.View favView;
    /**
     * Used both as the page size sent to the server and as the threshold for detecting the last
     * page: a response with fewer items than this means no more pages remain.
     */
    private static final int PAGE_SIZE=10;
    /**
     * Zero-based index of the next server page. It is reset to 0 on refresh and incremented after
     * each successful response, so repeated load-more calls walk pages 0, 1, 2 and so on.
     */
    private int pagerNum=0;

    public FavPresenter(Context context, FavContract.View favView){
        this.context=context;
        this.favView=favView;
        // The view gets its presenter here, so the view must already be non-null when this
        // constructor runs.
        this.favView.setPresenter(this);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Requests already sent keep running, and their callbacks then find a null view and skip
        // it.
        favView=null;
        context=null;
    }

    @Override
    public void getFavList(final boolean isRefresh) {
        // Logged-in users page through the server list, while everyone else reads the whole local
        // table in one go.
        if (NewsApplication.getInstance().isLogin()){
            if (isRefresh){
                // A refresh restarts from page 0, and a load-more keeps the current page index.
                pagerNum=0;
            }
            String uid=NewsApplication.getInstance().getUid();
            // The user id, page index and page size are all encoded in the request path rather
            // than as query parameters.
            OkHttpUtils.get().tag(context).url("http://service.example/doReNews_lovelist_82000_"+uid+"_"+pagerNum+"_"+PAGE_SIZE+".htm").build().execute(new JsonCallback<List<Collection>>() {
                @Override
                public void onGetDataSuccess(List<Collection> data) {
                    // The page index advances as soon as data arrives, before conversion. A failed
                    // request leaves it unchanged, so the next load-more asks for the same page
                    // again.
                    pagerNum++;
                    // Each server Collection is converted to a Fav on an IO thread, keeping the
                    // server's order.
                    Observable.just(data).map(new Func1<List<Collection>, List<Fav>>() {
                        @Override
                        public List<Fav> call(List<Collection> collections) {
                            List<Fav> favList = new ArrayList<>();
                            for (Collection collection:collections) {
                                favList.add(Collection.CovertFav(collection));
                            }
                            return favList;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Fav>>() {
                        @Override
                        public void call(List<Fav> favList) {
                            if (favView!=null){
                                // The second argument tells the view there is no more data. A page
                                // of 7 items with PAGE_SIZE 10 gives true, while a full page of 10
                                // gives false so the view may request more. A null list counts as
                                // 0 items.
                                favView.reqFavListSuccess(isRefresh,(favList==null?0:favList.size())<PAGE_SIZE,favList);
                            }
                        }
                    });
                }
                @Override
                public void onFailure(String response) {
                    // The base callback's failure handling runs before the view is told, and the
                    // view decides what to show based on whether this was a refresh.
                    super.onFailure(response);
                    if (favView!=null){
                        favView.reqFavListFailure(isRefresh);
                    }
                }
            });
        }else {
            // isRefresh only seeds the chain. The query returns every local favourite ordered by
            // descending id, so the most recently inserted come first, and there is no paging.
            Observable.just(isRefresh).map(new Func1<Boolean, List<Fav>>() {
                @Override
                public List<Fav> call(Boolean aBoolean) {
                    List<Fav> favList= DBHelper.getInstance().getFavDao().queryBuilder().orderDesc(FavDao.Properties.Id).build().list();
                    return favList;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Fav>>() {
                @Override
                public void call(List<Fav> favList) {
                    if (favView!=null){
                        // Local data has no pages, so "no more data" is always true. A load-more
                        // gets an empty list so the view does not append the same rows a second
                        // time.
                        favView.reqFavListSuccess(isRefresh,true,isRefresh?favList:new ArrayList<Fav>());
                    }
                }
            });
        }
    }

    @Override
    public void deletFavList(final List<Fav> favList) {
        // Only items whose select flag is set are deleted. For a logged-in user the server is told
        // first, and the list is pruned only once the server confirms.
        if (NewsApplication.getInstance().isLogin()){
            Observable.just(favList).map(new Func1<List<Fav>, String>() {
                @Override
                public String call(List<Fav> favList) {
                    // Builds a comma-separated id list and cuts the trailing comma. For example,
                    // selected ids a and b give "a,b," and then "a,b". No selection yields null.
                    StringBuffer favIds=new StringBuffer();
                    for (Fav fav:favList) {
                        if (fav.isSelect()){
                            favIds.append(fav.getNids());
                            favIds.append(",");
                        }
                    }
                    return favIds.length()>0?favIds.substring(0,favIds.length()-1):null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String favIds) {
                    // Null means nothing was selected, so no request is sent and the view is told
                    // instead.
                    if (favIds==null){
                        if (favView!=null){
                            favView.noSelectDeleteItem();
                        }
                    }else {
                        String uid=NewsApplication.getInstance().getUid();
                        String params=new UrlBuilder().addParam("nids",favIds).create();
                        OkHttpUtils.get().tag(context).url("http://service.example/doReNews_operlove_82000_3_"+uid+".htm?"+params).build()
                                .execute(new JsonCallback<Message>() {
                                    @Override
                                    public void onGetDataSuccess(Message data) {
                                        // The server signals success with the string "true" in
                                        // vcmessage, and any other value is treated as a
                                        // rejection.
                                        if ("true".equals(data.getVcmessage())) {
                                            Observable.create(new Observable.OnSubscribe<List<Fav>>() {
                                                @Override
                                                public void call(Subscriber<? super List<Fav>> subscriber) {
                                                    int size=favList.size();
                                                    // The loop runs backwards so that removing by index
                                                    // does not shift elements not yet visited. For [A*,
                                                    // B, C*], index 2 is removed and then index 0,
                                                    // leaving [B].
                                                    for (int i=size-1;i>=0;i--){
                                                        Fav fav=favList.get(i);
                                                        if (fav.isSelect()){
                                                            favList.remove(i);
                                                        }
                                                    }
                                                    // The list passed in by the caller is modified in
                                                    // place and the same instance is handed back to the
                                                    // view.
                                                    subscriber.onNext(favList);
                                                }
                                            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Fav>>() {
                                                @Override
                                                public void call(List<Fav> favList) {
                                                    if (favView!=null){
                                                        favView.deleteFavListSuccess(favList);
                                                    }
                                                }
                                            });
                                        } else {
                                            if (favView!=null){
                                                // After a rejection or network failure, the list
                                                // comes back unchanged with its items still
                                                // selected.
                                                favView.deleteFavListFailrue(favList);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String respone) {
                                        if (favView!=null){
                                            favView.deleteFavListFailrue(favList);
                                        }
                                    }
                                });
                    }
                }
            });
        }else {
            // Offline deletion removes each selected row by primary key and drops it from the list
            // in the same backwards pass, on the main thread.
            Observable.just(favList).map(new Func1<List<Fav>, Boolean>() {
                @Override
                public Boolean call(List<Fav> favList) {
                    int deleteCount=0;
                    int size=favList.size();
                    for (int i=size-1;i>=0;i--){
                        Fav fav=favList.get(i);
                        if (fav.isSelect()){
                            deleteCount++;
                            DBHelper.getInstance().getFavDao().deleteByKey(fav.getId());
                            favList.remove(i);
                        }
                    }
                    // True when at least one item was removed. Zero selected items leads to the
                    // "nothing selected" callback instead of a success.
                    return deleteCount!=0;
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isDelete) {
                    if (isDelete){
                        if (favView!=null){
                            // favList is the outer parameter, which is the same instance the map
                            // step already pruned.
                            favView.deleteFavListSuccess(favList);
                        }
                    }else {
                        if (favView!=null){
                            favView.noSelectDeleteItem();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void addFavData(final Fav fav) {
        // Adding sends the item's title, url, icon and origin to the server for a logged-in user,
        // and inserts the item into the local table otherwise.
        if (NewsApplication.getInstance().isLogin()){
            String uid=NewsApplication.getInstance().getUid();
            String params=new UrlBuilder()
                    .addParam("title",fav.getTitle())
                    .addParam("url",fav.getUrl())
                    .addParam("icon",fav.getIcon())
                    .addParam("origin",fav.getOrgin())
                    .addParam("collectway",2)
                    .create();
            // The path differs from the cancel and batch-delete requests only in the operation
            // number that follows operlove.
            OkHttpUtils.get().tag(context).url("http://service.example/doReNews_operlove_82000_1_"+uid+".htm?"+params).build()
                    .execute(new JsonCallback<Message>() {
                        @Override
                        public void onGetDataSuccess(Message data) {
                            if ("true".equals(data.getVcmessage())) {
                                // The select flag doubles as "is favourited" for the article being
                                // viewed, and it is only set after the server confirms.
                                fav.setSelect(true);
                                if (favView!=null){
                                     favView.addFavSuccess(fav);
                                }
                                // Posted after the view update, carrying true and the item so
                                // listeners can mark it as favourited.
                                EventBus.getDefault().post(new IEvent.FavEvent(true,fav));
                            } else {
                                // A rejected add leaves the item unfavourited.
                                fav.setSelect(false);
                                if (favView!=null){
                                    favView.addFavFailure(fav);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String respone) {
                            // A network failure leaves the select flag as it was, unlike the
                            // rejected case above.
                            if (favView!=null){
                                favView.addFavFailure(fav);
                            }
                        }
                    });
        }else {
            Observable.just(fav).map(new Func1<Fav, Fav>() {
                @Override
                public Fav call(Fav fav) {
                    // The insert runs on an IO thread. The flag change, view update and event all
                    // follow on the main thread.
                    DBHelper.getInstance().getFavDao().insert(fav);
                    return fav;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Fav>() {
                @Override
                public void call(Fav fav) {
                    fav.setSelect(true);
                    if (favView!=null){
                        favView.addFavSuccess(fav);
                    }
                    EventBus.getDefault().post(new IEvent.FavEvent(true,fav));
                }
            });
        }
    }

    @Override
    public void cancelFavData(final Fav fav) {
        // Mirrors addFavData with the opposite flag values and a false event.
        if (NewsApplication.getInstance().isLogin()){
            String uid=NewsApplication.getInstance().getUid();
            String params=new UrlBuilder()
                    .addParam("title",fav.getTitle())
                    .addParam("url",fav.getUrl())
                    .addParam("icon",fav.getIcon())
                    .addParam("origin",fav.getOrgin())
                    .addParam("collectway",2)
                    .create();
            OkHttpUtils.get().tag(context).url("http://service.example/doReNews_operlove_82000_2_"+uid+".htm?"+params).build()
                    .execute(new JsonCallback<Message>() {
                        @Override
                        public void onGetDataSuccess(Message data) {
                            if ("true".equals(data.getVcmessage())) {
                                fav.setSelect(false);
                                if (favView!=null){
                                     favView.delFavSuccess(fav);
                                }
                                EventBus.getDefault().post(new IEvent.FavEvent(false,fav));
                            } else {
                                // A rejected cancel keeps the item favourited.
                                fav.setSelect(true);
                                if (favView!=null){
                                    favView.delFavFailure(fav);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String respone) {
                            if (favView!=null){
                                favView.delFavFailure(fav);
                            }
                        }
                    });
        }else {
            Observable.just(fav).map(new Func1<Fav, Fav>() {
                @Override
                public Fav call(Fav fav) {
                    // The offline cancel finds the row by URL rather than by id, so it works for a
                    // Fav built from article data that carries no database id. unique() expects at
                    // most one row per URL.
                    Fav selectFav = DBHelper.getInstance().getFavDao().queryBuilder().where(FavDao.Properties.Url.eq(fav.getUrl())).build().unique();
                    // If no row matches, this is not treated as an error: the view is still told
                    // the cancel succeeded and the event is still posted.
                    if (selectFav != null) {
                        DBHelper.getInstance().getFavDao().delete(selectFav);
                    }
                    return fav;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Fav>() {
                @Override
                public void call(Fav fav) {
                    fav.setSelect(false);
                    if (favView!=null){
                        favView.delFavSuccess(fav);
                    }
                    EventBus.getDefault().post(new IEvent.FavEvent(false,fav));
                }
            });
        }
    }

    @Override
    public void checkFav(final Fav fav) {
        // Reports whether the article is already a favourite. The answer is stored in the item's
        // select flag and passed to the view.
        if (NewsApplication.getInstance().isLogin()){
            String uid=NewsApplication.getInstance().getUid();
            String params=new UrlBuilder()
                    .addParam("title",fav.getTitle())
                    .addParam("url",fav.getUrl())
                    .create();
            OkHttpUtils.get().tag(context).url("http://service.example/doReNews_checklove_82000_"+uid+".htm?"+params).build()
                    .execute(new JsonCallback<Message>() {
                        @Override
                        public void onGetDataSuccess(Message data) {
                            // "true" means the server already holds this article for the user.
                            if ("true".equals(data.getVcmessage())) {
                                fav.setSelect(true);
                                if (favView!=null){
                                     favView.checkFav(true);
                                 }
                            } else {
                                if (favView!=null){
                                    fav.setSelect(false);
                                    favView.checkFav(false);
                                }
                            }
                        }
                    });
        }else {
            // Offline, any local row with the same URL counts as a favourite, so duplicate rows
            // also give true.
            Observable.just(fav).map(new Func1<Fav, Boolean>() {
                @Override
                public Boolean call(Fav fav) {
                    List<Fav> favList= DBHelper.getInstance().getFavDao().queryBuilder().where(FavDao.Properties.Url.eq(fav.getUrl())).build().list();
                    return favList!=null&&favList.size()>0;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean isHasFav) {
                    fav.setSelect(isHasFav);
                    if (favView!=null){
                        favView.checkFav(isHasFav);
                    }
                }
            });
        }
    }
}
