/*
 * Supplies a GridView of extra channels with one text cell per ClassVol in a shared list. Removal
 * takes two steps: setRemove marks a position whose cell is then drawn blank, and remove() deletes
 * that entry and clears the mark. When isVisible is false the last cell is also drawn blank.
 * setListDate and setVisible do not call notifyDataSetChanged, so callers must refresh the grid
 * themselves.
 */
package com.tellelix.newsapp.view.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.ClassVol;

import java.util.List;

/**
 * 更多栏目GridView的适配器
 */
public class OtherAdapter extends BaseAdapter {

	private TextView item_text;

	/**
	 * When false, getView blanks the last cell's text; the ClassVol itself stays in the list.
	 */
	boolean isVisible = true;

	public List<ClassVol> otherJson;

	/**
	 * Position whose cell is drawn empty; -1 means none, because getView never receives a negative
	 * position.
	 */
	public int remove_position = -1;
	private Context context;

	public OtherAdapter(Context context, List<ClassVol> otherChannelClassVols) {
		this.context = context;
		otherJson = otherChannelClassVols;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so the grid shows nothing instead of failing.
		return otherJson == null ? 0 : otherJson.size();
	}

	@Override
	public ClassVol getItem(int position) {

		// Returns null for a null or empty list; otherwise position must be in range or get
		// throws.
		if (otherJson != null && otherJson.size() != 0) {
			return otherJson.get(position);
		}
		return null;
	}

	/**
	 * 获取Item ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.diingyue_grid_item, null);
		item_text = (TextView) view.findViewById(R.id.grid_text);

		ClassVol json = getItem(position);
		item_text.setText(json.getVcname());

		// Example: isVisible false with 3 items leaves position 2 empty while positions 0 and 1
		// show their names.
		if (!isVisible && (position == -1 + otherJson.size())) {
			item_text.setText("");
		}

		if (remove_position == position) {
			item_text.setText("");
		}
		return view;
	}

	public List<ClassVol> getClassVols() {
		return otherJson;
	}

	/** 添加值 */
	public void addItem(ClassVol json) {
		otherJson.add(json);
		notifyDataSetChanged();
	}

	/** 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	/** 删除值 */
	public void remove() {
		// Needs a prior setRemove with a valid index, because List.remove(int) removes by index
		// and shifts later items left. Resetting to -1 keeps the item that moves into that slot
		// from being blanked.
		otherJson.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	/** 更新数据 */
	public void setListDate(List<ClassVol> list) {
		// Only swaps the list reference; the grid keeps showing old cells until
		// notifyDataSetChanged runs.
		otherJson = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	/** 显示隐藏的界面 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

}
