/*
 * Turns network replies for the address picker into list updates on the thread that owns this
 * handler. Each reply arrives as a ResponseBody in msg.obj: message 0 carries the province list
 * and message 1 the cities of one province. Provinces get a leading "全国" row and fill the picker's
 * province list. Cities get a leading whole-province row, are cached by province position and
 * replace the cities on screen. A response code other than "0" only logs the server message, and
 * an empty or null item list leaves the picker untouched.
 */
package com.dorlevel.view;

import android.os.Handler;
import android.os.Message;

import com.dorlevel.net.ResponseBody;
import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.LinkedList;
import java.util.List;

/**
 * 地址选择UI组件消息处理类型
 */
class AddressHandler extends Handler {
    AddressHandler(AddressSelectLayout _view) {
        addressView = _view;
    }

    final AddressSelectLayout addressView;
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        ResponseBody response = (ResponseBody) msg.obj;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                if ("0".equals(response.base.code)) {
                    List<Province> provinces = (List<Province>) response.items;
                    if (provinces != null && provinces.size() != 0) {
                        for (Province p : provinces) {
                            // Real provinces are marked as having cities, so ProvinceClickListener
                            // fetches or reuses their cities. Only the "全国" row added below has
                            // hasCity false, and it is reported as a choice at once.
                            p.hasCity = true;
                        }
                        Province allCountry = new Province();
                        allCountry.name = "全国";
                        allCountry.hasCity = false;
                        // The "全国" row is added first, so it sits at position 0 and real provinces
                        // start at position 1; the city cache is keyed by these positions.
                        addressView.provinces.add(allCountry);
                        addressView.provinces.addAll(provinces);
                        addressView.provinceAdapter.notifyDataSetChanged();
                    }
                } else {
                    AppUtils.logMessage(response.base.message);
                }
            }
            break;
            case 1: {
                if ("0".equals(response.base.code)) {
                    List<City> cities = (List<City>) response.items;
                    if (cities != null && cities.size() != 0) {
                        try {
                            @SuppressWarnings("boxing")
                            Integer position = (Integer) response.base.params.extras.get("position");
                            Province province = (Province) response.base.params.extras.get("province");
                            // The first city row stands for the whole province and carries its id
                            // and name, so picking it selects the province itself.
                            City allCity = new City();
                            allCity.id = province.id;
                            allCity.name = province.name;
                            LinkedList<City> citiesList = new LinkedList<>();
                            citiesList.add(allCity);
                            citiesList.addAll(cities);
                            // Caching under the province position lets a later tap on the same
                            // province reuse this list without a request.
                            addressView.citiesByProvince.put(position, citiesList);
                            addressView.cities.clear();
                            addressView.cities.addAll(citiesList);
                            addressView.cityAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            AppUtils.showToast(addressView.context, R.string.load_data_fail);
                            AppUtils.logException(ex);
                        }
                    }
                } else {
                    AppUtils.logMessage(response.base.message);
                }
            }
            break;
        }
    }
}
