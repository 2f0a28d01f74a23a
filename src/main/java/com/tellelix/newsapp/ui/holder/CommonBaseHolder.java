/*
 * Holds one layout reference that callers assign themselves, without injection.
 */
package com.tellelix.newsapp.ui.holder;

import android.widget.LinearLayout;

public class CommonBaseHolder {

	public LinearLayout list_pop_lay;

}
