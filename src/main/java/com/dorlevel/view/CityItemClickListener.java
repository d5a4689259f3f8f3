package com.dorlevel.view;

import com.dorlevel.yitianxia.adapter.CitySelectionListener;
import com.dorlevel.yitianxia.pojo.City;

/**
 * 城市列表点击监听
 */
 class CityItemClickListener implements CitySelectionListener {
	
	final CityPicker picker;
	
	CityItemClickListener(CityPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onCitySelected(int position) {
		// The name is stored before the listener runs, so the listener already sees the new
		// selectedCityName.
		picker.selectedCityName = picker.cities.get(position).name;
		if (picker.citySelectListener != null) {
			picker.citySelectListener.onCitySelected(picker.cities.get(position));
		}
	}
	
}
