/*
 * Lists sort options as clickable text rows and highlights the chosen one. Each row stores its
 * position in its view tag, and one shared SortItemClickListener reads that tag on tap. It then
 * calls selectSort and the registered OnSortSelectedListener. Highlighting compares sort text, not
 * position, so selectedSort is the value getView checks.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ArtSort;

import java.util.ArrayList;
import java.util.List;

public class ClassificationAdapter extends BaseAdapter {
	private List<ArtSort> sorts = new ArrayList<ArtSort>();;
	private Context context;
	private Resources resources;
	
	OnSortSelectedListener selectionListener;
	private View.OnClickListener itemClickListener;
	/**
	 * -1 means nothing is selected; selectSort and SortItemClickListener both write it.
	 */
	int selectedPosition = -1;
	private String selectedSort = "";

	public ClassificationAdapter(Context context, List<ArtSort> sorts) {
		this.context = context;
		this.resources = context.getResources();
		this.sorts = sorts;
		itemClickListener = new SortItemClickListener(this);
	}

	/**
	 * Returns without change when the list is null or index is at or past its end. Otherwise it
	 * records both position and text and redraws so the new row is highlighted.
	 */
	public void selectSort(int index) {
		if (sorts == null || index >= sorts.size())
			return;

		this.selectedPosition = index;
		this.selectedSort = sorts.get(index).sort;
		notifyDataSetChanged();
	}

	public void setSortSelectedListener(OnSortSelectedListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) convertView;
		if (item == null) {
			item = (TextView) LayoutInflater.from(context).inflate(
					R.layout.classification_right_lv_item, null);
		}

		// The position in the tag is what SortItemClickListener reads back to know which row was
		// tapped.
		item.setTag(position);

		String sort = "";
		if (sorts != null && position < sorts.size()) {
			ArtSort sortItem = sorts.get(position);
			sort = sortItem.sort;
		}

		// Any sort text containing 不限 is shown as exactly 不限; for example "X不限" displays as "不限".
		// Highlighting still compares the full text.
		if (sort.contains("不限")) {
			item.setText("不限");
		} else {
			item.setText(sort);
		}

		// Every row whose text equals selectedSort gets the background colour, so duplicate texts
		// are all highlighted.
		if (selectedSort != null && selectedSort.equals(sort))
			item.setBackgroundColor(resources.getColor(R.color.background));
		else
			item.setBackgroundColor(resources.getColor(android.R.color.white));
		item.setOnClickListener(itemClickListener);

		return item;
	}
}
