/*
 * Single-method contract for screens that can return their list to the top.
 */
package com.tellelix.newsapp.base;

/**
 * 点击标题栏时，将当前列表滚动到顶部
 */
public interface IScrollTop {
    void scrollTop();
}
