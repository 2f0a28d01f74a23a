/*
 * Holds the user's channel list and drives the channel-editing screen. User channels come from the
 * server or, for users who are not logged in, from a local table filled from the server on first
 * use. After a server fetch, a recommend channel is placed at index 0, and editing keeps it in
 * place and leaves it out of the selection. requestCategoryData merges the full channel list with
 * the user's list into a titled adapter list. dealChooseCategory and dragCategoryData then keep
 * selection flags and a selected count in step with the adapter as the user edits, and
 * modifyCategoryData saves the result.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.db.CategoryDao;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.adapter.CategoryAdapter;
import com.tellelix.newsapp.ui.index.bean.Category;
import com.tellelix.newsapp.ui.index.bean.CategoryTitle;
import com.tellelix.newsapp.ui.index.presenter.contract.IndexContract;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IndexPresenter implements IndexContract.Presenter {


    private Context context;//上下文对象
    private IndexContract.View categoryView;//首页动态栏目View
    /**
     * Index 0 is the fixed first channel, and the editable channels start at index 1.
     */
    private List<Category> userCategories;//用户栏目频道
    /**
     * Cached after the first successful fetch, so later calls only recompute the merge.
     */
    private List<Category> allCategories;//所有栏目频道
    /**
     * Set by any choose or drag and cleared at the end of modifyCategoryData, so saving without
     * edits skips the write.
     */
    private boolean isModifyCategories;//是否修改过栏目频道
    /**
     * Number of selected channels in the adapter. Position 0 holds the "my" title, positions 1 to
     * count hold the selected channels, and the "other" title sits at count+1.
     */
    private int isHasSelectedCount;//已选择栏目的数量
    /**
     * Decides whether a loaded list is reported as the first load or as a modification. It is
     * cleared only when a view actually received the first result.
     */
    private boolean isFrist=true;//是否是第一次

    public IndexPresenter(Context context,IndexContract.View categoryView){
        this.context=context;
        this.categoryView=categoryView;
        this.categoryView.setPresenter(this);
    }

    @Override
    public void modifyCategoryData(final CategoryAdapter categoryAdatper) {
        // The adapter's own list is read as the final editing order.
        final List<BaseRecyclerSpanItem> newSelectCategory=categoryAdatper.mData;
        if (isModifyCategories){
            Observable.just(newSelectCategory).map(new Func1<List<BaseRecyclerSpanItem>, String>() {
                @Override
                public String call(List<BaseRecyclerSpanItem> newSelectCategory) {
                    List<Category> userNewCategories=new ArrayList<>();
                    StringBuffer selectIds=new StringBuffer();
                    // The fixed first channel stays at the front of the new user list.
                    userNewCategories.add(userCategories.get(0));
                    for (int i=0;i<newSelectCategory.size();i++){
                        BaseRecyclerSpanItem spanItem=newSelectCategory.get(i);
                        //栏目内容项
                        if (spanItem.getItemType()==Category.CATEGORY_TYPE){
                            Category category=(Category)spanItem;
                            // Only items flagged 1 are kept, in adapter order. Title items fail
                            // the type check above and are skipped.
                            if (category.isSelected()==1){
                                userNewCategories.add(category);
                                selectIds.append(category.getNid());
                                selectIds.append(",");
                            }
                        }
                    }
                    // userCategories is replaced on the IO thread before the main-thread callback
                    // below reads it.
                    userCategories=userNewCategories;
                    // Joins the selected nids, for example 3 and 7 become "3,7". With no selection
                    // it returns null.
                    return selectIds.length()==0?null:selectIds.substring(0,selectIds.length()-1);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String ids) {
                    if (NewsApplication.getInstance().isLogin()){
                        String uid=NewsApplication.getInstance().getUid();
                        // With no selection the id suffix is left out of the path. The reply body
                        // is not inspected, and a failure produces no callback to the view.
                        OkHttpUtils.get().tag(context).url("http://service.example/doReNews_dingyue_82000_"+uid+(ids==null?"":"_"+ids)+".htm").build().execute(new JsonCallback<String>() {
                            @Override
                            public void onGetDataSuccess(String data) {
                                if (categoryView!=null){
                                    categoryView.modifyCategorySuccess(true,userCategories);
                                }
                            }
                        });
                    }else {
                        CategoryDao categoryDao=DBHelper.getInstance().getCategoryDao();
                        // The table is replaced wholesale so its rows match the new order.
                        categoryDao.deleteAll();
                        categoryDao.insertInTx(userCategories);
                        if (categoryView!=null){
                            categoryView.modifyCategorySuccess(true,userCategories);
                        }
                    }
                }
            });
        }else {
            if (categoryView!=null){
                // False tells the view nothing changed, and the current list is passed back
                // unchanged.
                categoryView.modifyCategorySuccess(false,userCategories);
            }
        }
        // Cleared at once, even while the asynchronous save is still running.
        isModifyCategories=false;
    }

    @Override
    public void subscribe() {}

    @Override
    public void unsubscribe() {
        categoryView=null;
        context=null;
    }
    @Override
    public void requestUserCategoryData() {
        //如果用户已经登录，则请求数据，否则为未登录用户请求数据
        if (NewsApplication.getInstance().isLogin()){
            // Logged-in users always fetch from the server, and nothing is cached locally for
            // them.
            requestUserCategory();
        }else {
            // Users who are not logged in keep their channels locally, and an empty table means
            // nothing has been stored yet.
            List<Category> userDefaultCategory=DBHelper.getInstance().getCategoryDao().queryBuilder().build().list();
            //如果数据库里面数据是空的，则没有用户栏目频道，则请求网络获取数据，否则读取数据库已经有的用户栏目数据
            if (userDefaultCategory==null||userDefaultCategory.size()<=0){
                requestUserCategory();
            }else {
                userCategories=userDefaultCategory;
                // Only the first delivered load uses reqUserCategorySuccess, and later loads are
                // reported as modifications.
                if (isFrist){
                    if (categoryView!=null){
                        categoryView.reqUserCategorySuccess(userDefaultCategory);
                        isFrist=false;
                    }
                }else {
                    if (categoryView!=null){
                        categoryView.modifyCategorySuccess(true,userDefaultCategory);
                    }
                }
            }
        }
    }

    /*请求用户频道数据*/
    private void requestUserCategory(){
        String uid=NewsApplication.getInstance().getUid();
        OkHttpUtils.get().url("http://service.example/doReNews_getsubclass_82000_"+uid+".htm")
                .build().execute(new JsonCallback<ArrayList<Category>>() {
            @Override
            public void onGetDataSuccess(ArrayList<Category> data) {
                // The recommend channel is prepended at index 0 before caching, so the stored and
                // displayed lists both start with it.
                data.add(0,new Category(0,NewsApplication.getInstance().getString(R.string.recommend)));
                userCategories=data;
                // Only users who are not logged in get the server result cached, replacing
                // whatever the table held.
                if (!NewsApplication.getInstance().isLogin()){
                    DBHelper.getInstance().getCategoryDao().deleteAll();
                    DBHelper.getInstance().getCategoryDao().insertInTx(userCategories);
                }
                if (isFrist){
                    if (categoryView!=null){
                        categoryView.reqUserCategorySuccess(data);
                        isFrist=false;
                    }
                }else {
                    if (categoryView!=null){
                        categoryView.modifyCategorySuccess(true,data);
                    }
                }
            }

            @Override
            public void onFailure(String response) {
                if (categoryView!=null){
                    categoryView.reqUserCategoryFailure();
                }
            }
        });
    }

    /*请求所有栏目分类数据*/
    @Override
    public void requestCategoryData() {
        if (allCategories==null){
            OkHttpUtils.get().url("http://service.example/doReNews_class_82000.htm")
                    .build().execute(new JsonCallback<List<Category>>() {
                @Override
                public void onGetDataSuccess(List<Category> data) {
                    allCategories=data;
                    // On failure allCategories stays null, so the next call fetches again.
                    compareCategoryData();//比较用户栏目频道和所有栏目的频道，获取已选择的栏目
                }

                @Override
                public void onFailure(String response) {
                    if (categoryView!=null){
                        categoryView.reqCategoryFailure();
                    }
                }
            });
        }else {
            compareCategoryData();
        }
    }
    /*比较用户栏目频道和所有栏目的频道，获取已选择的栏目*/
    public void compareCategoryData(){
        // Reset before the background merge recounts the selected channels.
        isHasSelectedCount=0;
        Observable.just(allCategories).map(new Func1<List<Category>,  List<BaseRecyclerSpanItem>>() {
            @Override
            public  List<BaseRecyclerSpanItem> call( List<Category> allCategories) {
                ArrayList<Category> categoryList=new ArrayList<>();
                // Selected channels come first, in the user's order, starting after index 0.
                if (userCategories.size()>1){
                    //获取所有用户栏目频道，并设置为选中状态
                    for (int i=1;i<userCategories.size();i++){
                        isHasSelectedCount++;
                        Category category=userCategories.get(i);
                        category.setSelected(1);
                        categoryList.add(category);
                    }
                }
                //获取用户没有选择的栏目频道，并设置为未选中状态
                for (Category category:allCategories) {
                    boolean isSelect=false;
                    for (int i=1;i<userCategories.size();i++){
                        Category selectCategory=userCategories.get(i);
                        if (category.getNid()==selectCategory.getNid()){
                            isSelect=true;
                            break;
                        }
                    }
                    if (!isSelect){
                        category.setSelected(0);
                        categoryList.add(category);
                    }
                }
                ArrayList<BaseRecyclerSpanItem> category=new ArrayList<>();
                category.add(new CategoryTitle(NewsApplication.getInstance().getString(R.string.my_category)));
                category.addAll(categoryList);
                // Produces [my title, selected..., other title, unselected...]. For example, with
                // 2 selected and 3 others the size is 6, 3 < 6, and the other title goes to index
                // 3. With no unselected channels it is appended at the end, which is the same
                // position.
                if (isHasSelectedCount+1<category.size()){
                    category.add(isHasSelectedCount+1,new CategoryTitle(NewsApplication.getInstance().getString(R.string.other_category)));
                }else {
                    category.add(new CategoryTitle(NewsApplication.getInstance().getString(R.string.other_category)));
                }
                return category;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1< List<BaseRecyclerSpanItem>>() {
            @Override
            public void call( List<BaseRecyclerSpanItem> category) {
                if (categoryView!=null){
                    categoryView.reqCategorySuccess(category);
                }
            }
        });
    }

    /*
    * 处理选择栏目的操作*/
    @Override
    public void dealChooseCategory(CategoryAdapter categoryAdatper, int position) {
        // Any choice marks the list as modified, so the next save writes it.
        isModifyCategories=true;
        Category category=(Category) categoryAdatper.mData.get(position);
        // Deselecting moves the item to the very end of the unselected block.
        if (category.isSelected()==1){//如果已经是选择栏目，将其选择状态改变
            category.setSelected(0);
            isHasSelectedCount--;
            categoryAdatper.mData.remove(position);//删掉上个位置
            categoryAdatper.mData.add(category);//将此项目加到最后
            // The move notification uses positions one greater than the mData indices.
            categoryAdatper.notifyItemMoved(position+1,categoryAdatper.mData.size());
        }else {//如果不是选择栏目，将其选择状态改变
            category.setSelected(1);
            isHasSelectedCount++;
            categoryAdatper.mData.remove(position);//删掉上个位置
            // Selecting inserts the item as the last selected entry. For example, with 2 selected
            // the count becomes 3 and the item lands at index 3, pushing the other title to index
            // 4.
            categoryAdatper.mData.add(isHasSelectedCount,category);//将此项目设置为选中项的最后一组
            categoryAdatper.notifyItemMoved(position+1,isHasSelectedCount+1);//刷新adapter的item
        }
    }

    @Override
    public void dragCategoryData(CategoryAdapter categoryAdatper, int formPos,int toPos) {
        isModifyCategories=true;
        // Reads the item now at toPos, so the adapter list must already reflect the drag.
        Category category=(Category) categoryAdatper.mData.get(toPos);
        // formPos-1 below the count means the drag started inside the selected block. For example,
        // with count 3, from 2 and to 4, 4 > 2 holds, so the count drops to 2 and the item is
        // deselected.
        if (formPos-1<isHasSelectedCount){//如果初始值为选中的最后一个，其计数为formPos-1
            if (toPos>isHasSelectedCount-1){
                isHasSelectedCount--;//将选中的计数减1，并取消其选中
                category.setSelected(0);
            }
        }else {//此时初始值为未选中的第一个，其计数为formPos-1
            // A drag starting in the unselected block selects the item when it is dropped at or
            // before the end of the selected block.
            if (toPos-1<isHasSelectedCount+1){
                isHasSelectedCount++;//将选中的计数加1，并选中此项
                category.setSelected(1);
            }
        }
    }
}
