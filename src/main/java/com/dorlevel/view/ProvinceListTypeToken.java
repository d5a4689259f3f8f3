/*
 * Gson type token describing List<Province>, so a JSON province list parses with its generic type;
 * owner is only stored.
 */
package com.dorlevel.view;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.List;

/**
 * 调用省份接口的类型匹配类
 */
 class ProvinceListTypeToken extends TypeToken<List<Province>> {
	
	final AddressSelectLayout owner;
	
	ProvinceListTypeToken(AddressSelectLayout owner) {
		this.owner = owner;
	}
}
