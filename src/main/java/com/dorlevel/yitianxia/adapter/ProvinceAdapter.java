/*
 * Lists provinces as text rows and highlights the selected one. All rows share one
 * ProvinceClickListener, which reads the row position from the tag set in getView, selects it and
 * reports it to the ProvinceSelectListener if one is set. The selection is kept as both an index
 * and a name.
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
import com.dorlevel.yitianxia.pojo.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表适配器
 * 
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<Province> provinces = new ArrayList<Province>();
	private View.OnClickListener clickListener;

	ProvinceSelectListener listener;
	/**
	 * -1 means nothing has been selected.
	 */
	int selectedIndex = -1;
	private String selectedName = "";

	private Resources resources;

	public ProvinceAdapter(Context context, List<Province> provinces) {
		this.context = context;
		this.provinces = provinces;
		resources = context.getResources();
		clickListener = new ProvinceClickListener(this);
	}

	/**
	 * Only an index below the list size is taken, and the view is then refreshed.
	 */
	public void selectPosition(int position) {
		if (provinces != null && position < provinces.size()) {
			selectedIndex = position;
			selectedName = provinces.get(position).name;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置选择监听器
	 */
	public void setSelectionListener(ProvinceSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Same check and state change as selectPosition, but without refreshing the view.
	 */
	public void selectPositionSilently(int position) {
		if (provinces != null && position < provinces.size()) {
			selectedIndex = position;
			selectedName = provinces.get(position).name;
		}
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.province_item, null);
			textView = (TextView) convertView;
		} else {
			textView = (TextView) convertView;
		}
		// ProvinceClickListener reads this position tag back on a tap.
		textView.setTag(position);
		textView.setText(provinces.get(position).name);
		// 给选中的项加背景
		if (selectedName != null && selectedName.equals(provinces.get(position).name)) {
			textView.setBackgroundColor(resources.getColor(R.color.gray_class));
		} else {
			textView.setBackgroundColor(resources.getColor(android.R.color.white));
		}
		textView.setOnClickListener(clickListener);
		return convertView;
	}
}
