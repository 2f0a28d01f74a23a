package com.tellelix.newsapp.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * The interface that wraps the SlidingActivity and the SlidingFragmentActivity.
 */
public interface SlidingActivityBase {

	/**
	 * Sets the behind content view.
	 *
	 * @param layoutResID the new behind content view
	 */
	public void setBehindContentView(int layoutResID);


	/**
	 * Sets the behind content view.
	 *
	 * @param view the behind content view
	 */
	public void setBehindContentView(View view);


	/**
	 * Sets the behind content view.
	 *
	 * @param view the view
	 * @param layoutParams the layout params
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);
	
	/**
	 * Sets the slidingmenu actionbar enable.
	 *
	 * @param enable the slidingmenu actionbar enable
	 */
	public void setSlidingActionBarEnabled(boolean enable);

	/**
	 * Gets the slidingmenu instance.
	 *
	 * @return the sliding menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public void toggle();

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public void showContent();

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public void showMenu();
	
	/**
	 * Open the SlidingMenu and show the secondary (right) menu view.
	 */
	public void showSecondaryMenu();
}
