/*
 * Gson type token describing List<City>; the ProvinceClickListener passed in is only stored.
 */
package com.dorlevel.view;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.City;

import java.util.List;

/**
 * 调用城市接口的类型匹配类
 */
 class CityListTypeToken extends TypeToken<List<City>> {
	
	final ProvinceClickListener owner;
	
	CityListTypeToken(ProvinceClickListener owner) {
		this.owner = owner;
	}
}
