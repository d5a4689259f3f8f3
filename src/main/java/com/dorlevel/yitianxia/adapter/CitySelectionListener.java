/*
 * Callback that receives the position of the city row the user tapped.
 */
package com.dorlevel.yitianxia.adapter;

public interface CitySelectionListener {
	/**
	 * 选中城市后的回调方法。
	 * 
	 * @param position
	 */
	void onCitySelected(int position);
}
