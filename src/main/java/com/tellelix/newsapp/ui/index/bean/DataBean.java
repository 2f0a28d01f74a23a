/*
 * Result bean whose optional data object carries a day count.
 */
package com.tellelix.newsapp.ui.index.bean;

/**
 * DESC : 免费体验查询结果，data 不为空表示正在体验
 */
public class DataBean extends BaseResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int days;

        public int getDays() {
            return days;
        }
    }
}
