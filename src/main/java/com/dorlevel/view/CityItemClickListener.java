package com.dorlevel.view;

import com.dorlevel.yitianxia.adapter.CitySelectionListener;
import com.dorlevel.yitianxia.pojo.City;

/**
 * 城市列表点击监听
 */
 class CityItemClickListener implements CitySelectionListener {
	
	final AddressSelectLayout picker;
	
	CityItemClickListener(AddressSelectLayout picker) {
		this.picker = picker;
	}

	@Override
	public void onCitySelected(int position) {
		// The name is stored before the listener runs, so the listener already sees the new
		// showText.
		picker.showText = picker.cities.get(position).name;
		if (picker.listener != null) {
			picker.listener.onCitySelected(picker.cities.get(position));
		}
	}
	
}
