/*
 * Pair of a tab title and the fragment shown under that tab, fixed at construction.
 */
package com.tellelix.newsapp.ui.base;

import android.support.v4.app.Fragment;

/**
 * 一个栏目标签：标题和它的页面
 */
public class TabViewBeans {
	private String viewTitle;
	private Fragment fragView;

	public TabViewBeans(String viewTitle, Fragment fragView) {
		this.viewTitle = viewTitle;
		this.fragView = fragView;
	}

	public String getViewTitle() {
		return viewTitle;
	}

	public Fragment getFragView() {
		return fragView;
	}
}
