/*
 * Subclasses Gson's TypeToken so the full generic type List<Province> stays available at runtime
 * when a JSON province array is parsed.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.List;

class ProvinceListTypeToken extends TypeToken<List<Province>> {
	final ProvinceActivity activity;

	ProvinceListTypeToken(ProvinceActivity activity) {
		this.activity = activity;
	}
}
