/*
 * Shows Location entries as rows with a name, an optional type and a selection mark, recycling
 * views through LocationHolder tags. The list passed to the constructor is used directly, and the
 * adapter has no other method to change it.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This empty list is replaced in the constructor, so a null argument there would make getCount
	 * throw.
	 */
	private List<Location> locations = new ArrayList<Location>();

	public LocationAdapter(Context context,
			List<Location> locations) {
		super();

		this.context = context;
		this.locations = locations;
	}

	@Override
	public int getCount() {
		return locations.size();
	}

	@Override
	public Object getItem(int position) {
		return locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.location_item, null);

			holder = new LocationHolder(this);
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.type = (TextView) convertView
					.findViewById(R.id.type);
			holder.selectedMark = convertView.findViewById(R.id.is_selected);
		
			convertView.setTag(holder);
		} else {
			holder = (LocationHolder) convertView.getTag();
		}

		Location location = locations.get(position);

		holder.name.setText(location.name);
		// Visibility is set on both branches because views are recycled. A row without a type
		// hides a type shown by an earlier bind.
		if (!TextUtils.isEmpty(location.type)) {
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText(location.type);
		} else {
			holder.type.setVisibility(View.GONE);
		}
		
		// The mark follows each location's isSelected flag on every bind.
		holder.selectedMark.setVisibility(location.isSelected ? View.VISIBLE : View.GONE);

		return convertView;
	}

}
