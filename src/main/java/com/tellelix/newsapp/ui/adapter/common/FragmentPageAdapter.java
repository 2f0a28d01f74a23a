/*
 * Pager adapter that serves fragments from a fixed list by position, so the list order sets the
 * page order; the pager calls getItem only for pages it has not created yet.
 */
package com.tellelix.newsapp.ui.adapter.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 栏目页面的适配器
 */
public class FragmentPageAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public FragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
