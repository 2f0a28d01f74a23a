/*
 * Presenter lifecycle contract: subscribe starts work, unsubscribe releases held references.
 */
package com.tellelix.newsapp.base;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
