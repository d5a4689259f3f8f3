/*
 * Backs the province list view. setData swaps in a list and redraws, and getView reuses rows
 * through ProvinceViewHolder to show each name and a mark on the selected province.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.ArrayList;
import java.util.List;

class ProvinceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before any data arrives. setData keeps the caller's list
	 * object itself, so the list passed in must not be null.
	 */
	private List<Province> provinces = new ArrayList<Province>();
	final ProvinceActivity activity;

	public ProvinceAdapter(ProvinceActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void setData(List<Province> provinces) {
		this.provinces = provinces;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		// A row is inflated only when no recycled view is offered. Its holder is stored in the
		// view's tag so later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.province_city_item, null);
			holder = new ProvinceViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.selectedMarkView = convertView.findViewById(R.id.is_selected);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceViewHolder) convertView.getTag();
		}
		Province province = provinces.get(position);

		holder.nameView.setText(province.name);
		// Visibility is set both ways because a recycled row may still carry the mark of a
		// province it showed earlier.
		holder.selectedMarkView
				.setVisibility(province.isSelected ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
