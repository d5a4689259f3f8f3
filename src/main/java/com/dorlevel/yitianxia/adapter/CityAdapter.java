/*
 * List adapter for city names shown as single TextView rows, with the selected row highlighted in
 * gray. The selection is stored both as a position and as the selected city's name. Rows are
 * highlighted by comparing their name with the stored name. Each row keeps its position in the
 * view tag. The shared CityClickListener reads that tag, calls selectPosition and then notifies
 * the CitySelectionListener.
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
import com.dorlevel.yitianxia.pojo.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	private View.OnClickListener itemClickListener;
	private List<City> cities = new ArrayList<City>();
	private Context context;
	private Resources resources;
	CitySelectionListener listener;
	/**
	 * -1 means nothing is selected yet.
	 */
	int selectedPosition = -1;
	/**
	 * Highlighting compares names, so two cities with the same name would both show as selected.
	 */
	private String selectedName = "";

	public CityAdapter(Context context, List<City> cities) {
		this.context = context;
		resources = context.getResources();
		this.cities = cities;
		itemClickListener = new CityClickListener(this);
	}

	/**
	 * 选中指定item。
	 * 
	 * @param position
	 */
	public void selectPosition(int position) {
		// Positions at or past the end are ignored. Unlike updateSelection, this method also
		// refreshes the list.
		if (cities == null || position >= cities.size())
			return;

		selectedPosition = position;
		selectedName = cities.get(position).name;
		notifyDataSetChanged();
	}

	/**
	 * 设置监听器。
	 * 
	 * @param listener
	 */
	public void setListener(CitySelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 更新选择项。
	 * 
	 * @param selectedPosition
	 */
	public void updateSelection(int selectedPosition) {
		// Changes the selection without notifyDataSetChanged, so the caller must refresh the list
		// for the highlight to move.
		if (cities == null || selectedPosition >= cities.size())
			return;

		this.selectedPosition = selectedPosition;
		selectedName = cities.get(selectedPosition).name;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;

		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(
					R.layout.city_item, null);
		} else {
			view = (TextView) convertView;
		}
		// The row's position is stored as the view's tag for CityClickListener.
		view.setTag(position);

		String name = "";

		if (cities != null && position < cities.size()) {
			name = cities.get(position).name;
		}

		// Any name containing "全国" is shown as just "全国", but the highlight still compares the
		// full name.
		if (name.contains("全国")) {
			view.setText("全国");
		} else {
			view.setText(name);
		}

		if (selectedName != null && selectedName.equals(name)) {
			view.setBackgroundColor(resources.getColor(R.color.gray_class));
		} else {
			view.setBackgroundColor(resources.getColor(android.R.color.white));
		}

		view.setOnClickListener(itemClickListener);
		return view;
	}
}
