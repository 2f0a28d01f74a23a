/*
 * Fragment base that makes every subclass implement scroll-to-top behaviour.
 */
package com.tellelix.newsapp.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements IScrollTop {
    @Override
    public abstract void scrollTop();
}
