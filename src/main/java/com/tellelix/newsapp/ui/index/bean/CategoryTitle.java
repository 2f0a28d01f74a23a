/*
 * Header row in the category grid: span 4 and item type 4 give it a full row as the category-title
 * type.
 */
package com.tellelix.newsapp.ui.index.bean;

import com.tellelix.newsapp.base.BaseRecyclerSpanItem;

/**
 * DESC : 栏目弹窗中的分组标题，占满一行
 */
public class CategoryTitle implements BaseRecyclerSpanItem {
    private String title;

    public CategoryTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSpanSize() {
        return 4;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
