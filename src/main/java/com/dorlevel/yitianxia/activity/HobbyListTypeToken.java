/*
 * Gson type token capturing List<Hobby>, so a JSON array can be parsed into hobbies.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.Hobby;

import java.util.List;

class HobbyListTypeToken extends TypeToken<List<Hobby>> {
	final HobbyActivity activity;

	HobbyListTypeToken(HobbyActivity hobbyActivity) {
		activity = hobbyActivity;
	}

}
