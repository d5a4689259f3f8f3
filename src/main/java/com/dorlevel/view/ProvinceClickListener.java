/*
 * Handles taps in the province column of the address picker. A province with cities shows its
 * cached city list. If none is cached, it clears the column and requests the cities, and the reply
 * reaches AddressHandler as message 1. The "全国" row has no cities and is reported at once as the
 * choice. The city cache, lists, adapter and showText belong to AddressSelectLayout.
 */
package com.dorlevel.view;

import android.content.Context;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.ProvinceSelectListener;
import com.dorlevel.yitianxia.pojo.City;

import java.util.HashMap;
import java.util.Map;

/**
 * 省列表项目单击事件监听类型
 */
class ProvinceClickListener implements ProvinceSelectListener {
    ProvinceClickListener(AddressSelectLayout _addressView, Context _context) {
        addressView = _addressView;
        this.context = _context;
    }

    final AddressSelectLayout addressView;
    private final Context context;

    @Override
    public void onSelected(int position) {
        // Only the "全国" row added by AddressHandler has hasCity false, so the else branch is the
        // whole-country choice.
        if (addressView.provinces.get(position).hasCity) {
            if (addressView.citiesByProvince.get(position) != null) {
                /**
                 * 如果已取过则直接使用
                 */
                addressView.cities.clear();
                addressView.cities.addAll(addressView.citiesByProvince.get(position));
                addressView.cityAdapter.notifyDataSetChanged();
            } else {
                // The column is cleared first, so the cities of the previous province are not
                // shown while loading or when offline.
                addressView.cities.clear();
                addressView.cityAdapter.notifyDataSetChanged();
                if (!AppUtils.isNetworkAvailable(context)) {
                    AppUtils.showToast(context, R.string.network_is_not_ok);
                    return;
                }
                ClientParams params = new ClientParams();
                Map<String, String> json = new HashMap<>();
                json.put("id", addressView.provinces.get(position).id);
                params.params.put("param", "getCity");
                params.params.put("jsonParam", AppUtils.mapToJson(json));
                params.params.put("token", PreferenceHelper.getString("token"));
                // AddressHandler reads these back as an Integer position and a Province, and uses
                // them for the cache key and the whole-province row.
                params.extras.put("position", position);
                params.extras.put("province", addressView.provinces.get(position));
                new HttpTask(addressView.handler.obtainMessage(1), params,
                        new CityListTypeToken(this).getType()).execute();
            }
        } else {
            // 用户选择了全国，即全国所有编码
            addressView.cities.clear();
            addressView.cityAdapter.notifyDataSetChanged();
            // The reported city has only a name, copied from the tapped row.
            City city = new City();
            city.name = addressView.provinces.get(position).name;
            addressView.showText = city.name;
            if (addressView.listener != null) {
                addressView.listener.onCitySelected(city);
            }
        }
    }
}
