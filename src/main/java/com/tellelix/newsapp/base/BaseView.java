/*
 * View side of the presenter pairing; presenters hand themselves over through setPresenter.
 */
package com.tellelix.newsapp.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
