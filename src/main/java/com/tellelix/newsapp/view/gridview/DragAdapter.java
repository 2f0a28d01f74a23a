/*
 * Adds reordering to the column adapter. Moving an item shifts every item between the two
 * positions by one, rather than swapping just two.
 */
package com.tellelix.newsapp.view.gridview;

import android.content.Context;

import com.tellelix.newsapp.common.form.ClassVol;

import java.util.List;

/**
 * 可拖动排序的栏目适配器：在 OtherAdapter 之上增加拖动时的位置交换
 */
public class DragAdapter extends OtherAdapter {

	public DragAdapter(Context context, List<ClassVol> classVols) {
		super(context, classVols);
	}

	/**
	 * 把 from 位置的栏目移到 to 位置
	 */
	public void exchange(int from, int to) {
		// Removes and then inserts at the target index: moving 0 to 3 in [A, B, C, D] gives [B, C,
		// D, A]. Both indices must be in range.
		otherJson.add(to, otherJson.remove(from));
		notifyDataSetChanged();
	}
}
