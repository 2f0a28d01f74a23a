package com.tellelix.newsapp.base;

/**
 * 网格列表条目：占用的列数和条目类型（1 新闻，2 订阅，3 栏目，4 栏目标题）
 */
public interface BaseRecyclerSpanItem {
    int getSpanSize();

    int getItemType();
}
