/*
 * Two-column province and city picker. On creation it inflates the address layout, wires the
 * province and city adapters to shared lists, and requests the province list when the network is
 * up. Replies arrive through AddressHandler, province taps go to ProvinceClickListener and city
 * taps go to CityItemClickListener. All of them reach back into this view's package-private lists,
 * city cache, adapters and showText. showText holds the text of the current choice, and listener
 * is told when a choice is made.
 */
package com.dorlevel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.CityAdapter;
import com.dorlevel.yitianxia.adapter.ProvinceAdapter;
import com.dorlevel.yitianxia.pojo.City;
import com.dorlevel.yitianxia.pojo.Province;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 地址选择UI组件类型
 */
public class AddressSelectLayout extends LinearLayout implements ViewVisibilityListener {
	/**
	 * 构造函数
	 */
	public AddressSelectLayout(Context ctx) {
		super(ctx);
		// Field initializers run after super(ctx) and before this call, so the lists, cache and
		// handler already exist when init uses them.
		init(ctx);
	}

	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 省列表显示控件
	 */
	private ListView provinceList;
	/**
	 * 市列表显示控件
	 */
	private ListView cityList;
	/**
	 * 省列表项目数据
	 */
	ArrayList<Province> provinces = new ArrayList<>();
	/**
	 * 市列表项目数据
	 */
	LinkedList<City> cities = new LinkedList<>();
	/**
	 * 按省组织的城市列表
	 */
	SparseArray<LinkedList<City>> citiesByProvince = new SparseArray<>();
	/**
	 * 选中的省列表位置
	 */
	private int provinceIndex = 0;
	/**
	 * 选中市列表位置
	 */
	private int cityIndex = 0;
	/**
	 * 地址选择完成监听
	 */
	CitySelectListener listener;
	/**
	 * 地址选择列表项目Adapter
	 */
	ProvinceAdapter provinceAdapter;
	/**
	 * 地址选择城市列表项目Adapter
	 */
	CityAdapter cityAdapter;
	/**
	 * 地址要显示的文本
	 */
	String showText = "全国";
	/**
	 * 消息处理器
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AddressHandler(this);

	/**
	 * 初始化函数
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.address, this, true);

		provinceList = (ListView) findViewById(R.id.left_lv);
		cityList = (ListView) findViewById(R.id.right_lv);

		provinceAdapter = new ProvinceAdapter(context, provinces);
		provinceAdapter.selectPositionSilently(provinceIndex);
		provinceList.setAdapter(provinceAdapter);
		provinceAdapter.setSelectionListener(new ProvinceClickListener(this, context));

		// The cache is empty when the view is built, so this branch and the one at the city index
		// check are skipped and the city list starts empty.
		if (provinceIndex < citiesByProvince.size() && citiesByProvince.get(provinceIndex) != null) {
			cities.addAll(citiesByProvince.get(provinceIndex));
		}
		cityAdapter = new CityAdapter(context, cities);
		cityAdapter.updateSelection(cityIndex);
		cityList.setAdapter(cityAdapter);
		cityAdapter.setListener(new CityItemClickListener(this));

		if (cityIndex < cities.size()) {
			showText = cities.get(cityIndex).name;
		}

		// With no city at cityIndex, showText keeps "全国", and this replacement turns it into an
		// empty string, so the initial text is "".
		if (showText.contains("全国")) {
			showText = showText.replace("全国", "");
		}

		updateSelection();

		// Without a network no request is sent and the province list stays empty.
		if (AppUtils.isNetworkAvailable(context)) {
			ClientParams params = new ClientParams();
			params.params.put("param", "getProvince");
			params.params.put("jsonParam", "{}");
			params.params.put("token", PreferenceHelper.getString("token"));
			// Message 0 routes the reply to the province branch of AddressHandler, and the type
			// token tells the parser which list type to build.
			new HttpTask(handler.obtainMessage(0), params,
					new ProvinceListTypeToken(this).getType()).execute();
		}
	}

	/**
	 * 更新选中的省份及其对应城市信息
	 */
	public void updateSelection() {
		// Each index is checked against its list, so setSelection is only called for a row that
		// exists.
		if (provinceIndex < provinces.size() && provinces.get(provinceIndex) != null) {
			provinceList.setSelection(provinceIndex);
		}
		if (cityIndex < cities.size() && cities.get(cityIndex) != null) {
			cityList.setSelection(cityIndex);
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	/**
	 * 获得城市文本
	 */
	public String getShowText() {
		return showText;
	}

	/**
	 * 设置省市区选择更新回调函数
	 */
	public void setOnSelectListener(CitySelectListener _listener) {
		listener = _listener;
	}
}
