/*
 * Callback that receives the City object the user has chosen.
 */
package com.dorlevel.view;

import com.dorlevel.yitianxia.pojo.City;

public interface CitySelectListener {
	/**
	 * 城市被选择
	 * @param city
	 */
    void onCitySelected(City city);
}
