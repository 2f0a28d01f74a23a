/*
 * Adapter for a draggable category list built on SuperBaseDragAdapter that mixes Category rows and
 * title rows. getItemViewLayoutId and convert both branch on the same type check, so each row's
 * layout and binding match. Title rows get a finish button that reports through the library's
 * item-child click listener. newDatas replaces the whole list.
 */
package com.tellelix.newsapp.ui.index.adapter;

import android.content.Context;
import android.view.View;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.ui.index.bean.Category;
import com.tellelix.newsapp.ui.index.bean.CategoryTitle;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;

import java.util.List;

/**
 * Mixes two item types: Category.CATEGORY_TYPE rows are Category, every other type is treated as CategoryTitle.
 */
public class CategoryAdapter extends SuperBaseDragAdapter<BaseRecyclerSpanItem> {

    private Context context;

    public CategoryAdapter(Context context, List<BaseRecyclerSpanItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseRecyclerSpanItem item, int position) {
        // Any item not of Category.CATEGORY_TYPE is cast to CategoryTitle, so a new type needs its own branch
        // here.
        if (item.getItemType() == Category.CATEGORY_TYPE) {
            helper.setText(R.id.tv_recommend_source, ((Category) item).getVcname());
        } else {
            helper.setText(R.id.tv_recommend_title, ((CategoryTitle) item).getTitle())
                    .setOnClickListener(R.id.btn_category_finish, new OnItemChildClickListener());
            // The finish button is shown only on the title at position 0; on other titles
            // INVISIBLE keeps its space but hides it.
            helper.getView(R.id.btn_category_finish).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, BaseRecyclerSpanItem item) {
        // 根据viewType加载不同的视图
        return item.getItemType() == Category.CATEGORY_TYPE ? R.layout.item_category : R.layout.item_category_title;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // This runs after the base bind, so the null listener replaces any long-press handling
        // that bind attached.
        super.onBindViewHolder(holder, position);
        if (4 == mData.get(position).getItemType()) {
            // 此类型条目不响应长按
            holder.itemView.setOnLongClickListener(null);
        }
    }

    public void newDatas(List<BaseRecyclerSpanItem> newDatas) {
        // The list passed in is used as it is, not copied, so later changes to the caller's list
        // also show up here.
        mData = newDatas;
        notifyDataSetChanged();
    }


}
