/*
 * Lists selectable colors as text cells, each on a green background when its isSelected flag is
 * set and on gray otherwise. The caller's list is used directly, so flag changes made elsewhere
 * show after the next redraw, and the two lookup methods scan that same list for the first
 * selected entry.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ArtColor;

import java.util.ArrayList;
import java.util.List;

public class ArtColorAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * The constructor replaces this empty initial list with the caller's list.
	 */
	private List<ArtColor> colors = new ArrayList<ArtColor>();
	
	public ArtColorAdapter(Context context, List<ArtColor> colors) {
		this.context = context;
		this.colors = colors;
	}
	
	/**
	 * Returns the index of the first selected color, or -1 when none is selected, which includes
	 * an empty list.
	 */
	public int findSelectedIndex() {
		for(int i=0; i<colors.size(); i++) {
			if(colors.get(i).isSelected) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Runs the same scan as findSelectedIndex but returns the name, or "" when nothing is
	 * selected.
	 */
	public String getSelectedName() {
		for(int i=0; i<colors.size(); i++) {
			if(colors.get(i).isSelected) {
				return colors.get(i).name;
			}
		}
		return "";
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TextView nameView;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.art_color_item, null);
			nameView = (TextView) convertView.findViewById(R.id.name);
			// The name view itself is stored as the tag, so a recycled row skips findViewById.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		ArtColor color = colors.get(position);
		nameView.setText(color.name);
		nameView.setBackgroundResource(color.isSelected ? R.drawable.bg_rect_green : R.drawable.bg_rect_gray);
		
		return convertView;
	}

}
