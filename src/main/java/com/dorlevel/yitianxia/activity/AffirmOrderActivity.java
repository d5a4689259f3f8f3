/*
 * Order confirmation screen for a list of AffirmOrderShop entries passed in the "shops" extra.
 * onCreate builds a list with an address header and an anonymous-buy footer. It sums freight and
 * item prices into the total, joins every item's order_id into orderIds, and builds one Shop
 * summary per shop for the pay-success page. It then asks the server for the default address
 * (message 0). Submitting sends a "submitOrder" request (message 1) whose reply parses as Data.
 * onPaySuccess then opens PaiedSuccessActivity, and any return from it closes this screen with
 * RESULT_OK.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.annotations.Expose;
import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.LoadingDialogHelper;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.AffirmOrderShopAdapter;
import com.dorlevel.yitianxia.crypto.PayCallback;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.dorlevel.yitianxia.pojo.AffirmOrderShop;
import com.dorlevel.yitianxia.pojo.ShippingAddress;
import com.dorlevel.yitianxia.pojo.Shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要求购的订单确认的Activity。
 * 
 */
public class AffirmOrderActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PayCallback {

	final AffirmOrderActivity activity = this;
	/**
	 * Request code for the address list; onActivityResult handles it as case 0.
	 */
	private final int defaultCode = 0;
	/**
	 * Checked before resultCode, so returning from the success page closes this screen even if
	 * that page set no result.
	 */
	private final int paySuccessRequestCode = 2;

	View addressInfoLayout;
	View addAddressLayout;
	TextView consigneeView;
	TextView phoneView;
	TextView shippingAddressView;
	private TextView totalView;
	private ToggleButton anonymousBuyToggle;
	private ListView listView;

	private AffirmOrderShopAdapter orderAdapter;
	List<AffirmOrderShop> shops;
	/**
	 * Starts empty so its id is empty until the server reply or the address list fills it; submit
	 * is refused while the id is empty.
	 */
	ShippingAddress shippingAddress = new ShippingAddress();
	double totalPrice = 0;
	/** 购物车id */
	private String orderIds;
	/**
	 * One summary per shop (name, phone, purchase message), passed to the success page.
	 */
	private List<Shop> shopOrders;
	private double commodityTotal = 0;// 商品总金额
	private double freightTotal = 0;// 邮费总金额

	@SuppressLint("HandlerLeak")
	private Handler handler = new AffirmOrderHandler(this);

	@Override
	public void onPaySuccess() {
		// Freight and total are sent as two-decimal strings, e.g. 10.0 becomes "10.00".
		startActivityForResult(
				new Intent(this, PaiedSuccessActivity.class)
						.putExtra("shipping_address", shippingAddress)
						.putExtra("ls_shop_order", (Serializable) shopOrders)
						.putExtra("freight",
								String.format("%.2f", freightTotal))
						.putExtra("total", String.format("%.2f", totalPrice)),
				paySuccessRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == paySuccessRequestCode) {
			// 支付成功后，直接退出该页面。
			setResult(RESULT_OK);
			finish();
			return;
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 选择收货地址后返回的结果。
				if (data == null)
					break;

				ShippingAddress address = (ShippingAddress) data
						.getSerializableExtra("shipping_address");

				if (address != null) {
					this.shippingAddress = address;
					consigneeView.setText(shippingAddress.name);
					phoneView.setText(shippingAddress.phone);
					shippingAddressView.setText(shippingAddress.address);
					addAddressLayout.setVisibility(View.GONE);
					addressInfoLayout.setVisibility(View.VISIBLE);
				}

				break;
			// A request-code 1 result carries a shop index as a string and that shop's coupons. A
			// bad number, a null index or an index outside shops throws inside the try and is only
			// logged.
			case 1:
				if (data == null)
					break;

				try {
					int position = Integer.parseInt(data
							.getStringExtra("position"));
					String coupons = data.getStringExtra("coupons");
					shops.get(position).coupons = TextUtils.isEmpty(coupons) ? ""
							: coupons;
					orderAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					AppUtils.logException(e);
				}

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 返回
			finish();
			break;
		case R.id.txt_submit_order:
			// 提交订单。
			if (shops == null) {
				AppUtils.showToast(this, R.string.load_data_fail);
				return;
			}

			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showToast(this, R.string.network_is_not_ok);
				return;
			}

			if (TextUtils.isEmpty(shippingAddress.id)) {
				AppUtils.showToast(this, "请选择或添加收货地址");
				return;
			}

			LoadingDialogHelper.showLoading(this, R.string.submitting);

			// 处理订单上的留言信息和优惠券信息
			Map<Integer, Object> map = orderAdapter.getLeaveMessages();
			for (int i = 0; i < shops.size(); i++) {
				AffirmOrderShop shop = shops.get(i);
				shop.coupons = TextUtils.isEmpty(shop.coupons) ? "" : shop.coupons;
				shop.leaveMessage = map.containsKey(i) ? map.get(i).toString()
						: "";
			}

			ClientParams params = new ClientParams();
			Submit as = new Submit();
			as.userId = PreferenceHelper.getString("user_id");
			as.shoppingId = this.orderIds;
			as.id = shippingAddress.id;
			as.anonymousBuy = anonymousBuyToggle.isChecked() ? "1" : "0";
			as.json = shops;
			String jsonParam = AppUtils.JsonParser.toJson(as);
			params.params.put("param", "submitOrder");
			params.params.put("jsonParam", jsonParam);
			params.params.put("token", PreferenceHelper.getString("token"));
			// The loading dialog opened above stays up while the request runs. The reply is parsed
			// as Data and tagged as message 1.
			new HttpTask(handler.obtainMessage(1), params,
					Data.class).execute();
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affirm_order);
		// Unchecked cast of the serialized list; a missing extra leaves shops null, and the screen
		// shows only the empty list.
		shops = (List<AffirmOrderShop>) getIntent().getSerializableExtra(
				"shops");
		shopOrders = new ArrayList<Shop>();
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.txt_submit_order).setOnClickListener(this);

		// 处理头布局
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.activity_affirm_order_header, null);
		addressInfoLayout = headerView.findViewById(R.id.ll1);
		addAddressLayout = headerView.findViewById(R.id.ll2);
		consigneeView = (TextView) headerView.findViewById(R.id.consignee);
		phoneView = (TextView) headerView.findViewById(R.id.phone);
		shippingAddressView = (TextView) headerView
				.findViewById(R.id.shipping_address);

		// 处理footer布局
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.activity_affirm_order_footer, null);
		anonymousBuyToggle = (ToggleButton) footerView
				.findViewById(R.id.tb_anonymous_buy);

		listView = (ListView) findViewById(R.id.lv);
		listView.setOnItemClickListener(this);
		listView.addHeaderView(headerView);

		listView.addFooterView(footerView);
		orderAdapter = new AffirmOrderShopAdapter(this);
		listView.setAdapter(orderAdapter);
		totalView = (TextView) findViewById(R.id.txt_total);

		// When shops is null, the totals, order ids and the default-address request are all
		// skipped.
		if (shops == null) {
			return;
		}

		// 显示商品列表。
		AppUtils.logMessage(shops.toString());

		// 设置接口实例
		for (AffirmOrderShop shop : shops) {
			// Each shop gets this activity through setAoaa before the adapter receives the list.
			shop.setAoaa(this);
		}
		orderAdapter.setShops(shops);
		listView.setVisibility(View.VISIBLE);
		StringBuilder orderIdBuilder = new StringBuilder();

		// A freight or price that fails to parse counts as 0. Example: freight "10", items "25.5"
		// x2 and "4" x1 give commodityTotal 55 and freightTotal 10, so the total shown is
		// "￥65.00".
		for (AffirmOrderShop shop : shops) {
			double freight = 0;
			try {
				freight = Double.parseDouble(shop.freight);
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			freightTotal += freight;
			Shop shopOrder = new Shop();
			shopOrder.name = shop.name;
			shopOrder.phone = shop.phone;
			StringBuilder contentBuilder = new StringBuilder();
			// Builds text such as the stored nickname followed by "买了您的商品(\"A\",\"B\")", with
			// commas only between items.
			contentBuilder.append(PreferenceHelper.getString("nickname")
					+ "买了您的商品(");

			for (int i = 0; i < shop.commodityList.size(); i++) {
				AffirmOrderArt art = shop.commodityList.get(i);
				double itemTotal = 0;
				try {
					itemTotal = Double.parseDouble(art.price) * art.number;
				} catch (Exception e) {
					AppUtils.logException(e);
				}
				commodityTotal += itemTotal;

				if (i > 0) {
					contentBuilder.append(",");
				}

				contentBuilder.append("\"" + art.name + "\"");

				// The comma test uses the builder's length, so ids stay comma-separated across
				// shop boundaries too.
				if (orderIdBuilder.length() > 0) {
					orderIdBuilder.append(",");
				}

				orderIdBuilder.append(art.order_id);
			}

			contentBuilder.append(")");
			shopOrder.content = contentBuilder.toString();
			shopOrders.add(shopOrder);
		}

		orderIds = orderIdBuilder.toString();
		totalPrice = commodityTotal + freightTotal;
		totalView.setText("￥" + String.format("%.2f", totalPrice));

		// 初始化默认地址。
		if (AppUtils.isNetworkAvailable(this)) {
			ClientParams params = new ClientParams();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", PreferenceHelper.getString("user_id"));
			params.params.put("param", "getDefAddress");
			params.params.put("jsonParam", AppUtils.mapToJson(map));
			params.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(handler.obtainMessage(0),
					params, ShippingAddress.class).execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the header row at position 0 reacts to taps.
		if (position == 0) {
			// 跳转到收货地址管理页面
			startActivityForResult(new Intent(this,
					ShippingAddressListActivity.class), defaultCode);
		}
	}

	/**
	 * Reply to "submitOrder": the created order id and the amount. check() passes only when the id
	 * is non-empty and the price is non-zero.
	 */
	class Data {
		/** 返回当前订单的id */
		@Expose
		public String id;

		/** 金额 */
		@Expose
		public double price;

		private Data() {
		}

		/**
		 * 检查字段。
		 * 
		 * @return 是否全非空。
		 */
		public boolean check() {
			return !TextUtils.isEmpty(id) && price != 0;
		}

		@Override
		public String toString() {
			return "Data [id=" + id + ", price=" + price + "]";
		}
	}

	/**
	 * Request body for "submitOrder", serialized with AppUtils.JsonParser. json holds the shops
	 * with their coupons and leave messages already filled in.
	 */
	class Submit {
		/** 用户ID */
		@Expose
		public String userId;

		/** 购物车ID */
		@Expose
		public String shoppingId;

		/** 收货地址ID */
		@Expose
		public String id;

		/** 是否匿名购买 */
		@Expose
		public String anonymousBuy;

		/** 发布者列表 */
		@Expose
		public List<AffirmOrderShop> json;

		@Override
		public String toString() {
			return "Submit [userId=" + userId + ", id=" + id + ", anonymousBuy="
					+ anonymousBuy + ", json=" + json + "]";
		}
	}
}
