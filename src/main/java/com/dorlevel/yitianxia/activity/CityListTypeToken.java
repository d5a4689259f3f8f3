/*
 * Gson TypeToken subclass that captures the generic type List<City>, so a JSON array can be parsed
 * into city objects.
 */
package com.dorlevel.yitianxia.activity;

import com.google.gson.reflect.TypeToken;
import com.dorlevel.yitianxia.pojo.City;

import java.util.List;

class CityListTypeToken extends TypeToken<List<City>>
{

    final CityActivity activity;

    CityListTypeToken(CityActivity cityActivity)
    {
        activity = cityActivity;
    }

}
