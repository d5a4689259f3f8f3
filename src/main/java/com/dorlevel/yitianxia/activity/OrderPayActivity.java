/*
 * Confirms and pays for one order. onCreate takes "order_id" from the intent and sends a
 * "confirmOrder" request; OrderPayHandler receives the parsed OrderPayActivity$Data as message 0,
 * and orderData holds it. The pay button builds an item summary and starts AlipayPayer. On
 * success, onPaySuccess opens PaiedSuccessActivity with request code 0, and its return closes this
 * screen with RESULT_OK. The pay case in onClick and onPaySuccess read orderData without a null
 * check, so they need it to be set first.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.net.ClientParams;
import com.dorlevel.net.HttpTask;
import com.dorlevel.util.AppUtils;
import com.dorlevel.util.PreferenceHelper;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.adapter.AffirmOrderArtAdapter;
import com.dorlevel.yitianxia.crypto.AlipayPayer;
import com.dorlevel.yitianxia.crypto.PayCallback;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.dorlevel.yitianxia.pojo.Shop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public
class OrderPayActivity
extends BaseActivity
implements
View.OnClickListener,
AdapterView.OnItemClickListener,
PayCallback {

	final OrderPayActivity activity = this;
	/**
	 * 75% of the screen width, used to cap the shop name's width in onCreate.
	 */
	private final int maxShopNameWidth = (int) (AppUtils.getScreenWidth() * 0.75);

	ListView artList;
	AffirmOrderArtAdapter artAdapter;
	TextView nameText;
	TextView phoneText;
	TextView addressText;
	TextView shopNameText;
	TextView freightText;
	TextView couponsText;
	TextView leaveMessageText;
	TextView totalText;
	
	@Override
	public
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_pay: {
			// Each item adds its name and attribute, each cut to 10 characters and joined by
			// "---". A null or empty value adds "" so both strings keep one slot per item. E.g.
			// names "Ink landscape scroll" and "Vase" give "Ink landsc---Vase".
			StringBuilder subjectBuilder = new StringBuilder();
			StringBuilder attrBuilder = new StringBuilder();
			String subject;
			String attr;
			for (AffirmOrderArt art : orderData.shop.arts) {
				if (subjectBuilder.length() > 0) {
					subjectBuilder.append("---");
				}
				subject = art.name;
				if (!TextUtils.isEmpty(subject)) {
					if (subject.length() > 10) {
						subject = subject.substring(0, 10);
					}
				}
				else {
					subject = "";
				}
				subjectBuilder.append(subject);
				
				if (attrBuilder.length() > 0) {
					attrBuilder.append("---");
				}
				attr = art.commodity_attr;
				if (!TextUtils.isEmpty(attr)) {
					if (attr.length() > 10) {
						attr = attr.substring(0, 10);
					}
				}
				else {
					attr = "";
				}
				attrBuilder.append(attr);
			}
			
			// The total is sent with two decimals, e.g. 128.5 becomes "128.50"; orderId doubles as
			// the payment's order number.
			new AlipayPayer(activity).pay(subjectBuilder.toString(), orderId, attrBuilder.toString(), String.format("%.2f", orderData.total));
			// Set as soon as payment starts, whatever its outcome, so closing this screen
			// afterwards still returns RESULT_OK to the caller.
			setResult(RESULT_OK);
			break;
		}
		case R.id.img_back:
			finish();
			break;
		}
	}

	private String orderId;

	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		// Read before any request, since both the confirm request and the payment use it.
		orderId = getIntent().getStringExtra("order_id");
		findViewById(R.id.img_back).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.name);
		phoneText = (TextView) findViewById(R.id.phone);
		addressText = (TextView) findViewById(R.id.address);
		shopNameText = (TextView) findViewById(R.id.shop_name);
		shopNameText.setMaxWidth(maxShopNameWidth);
		artList = (ListView) findViewById(R.id.clv);
		artList.setOnItemClickListener(this);
		artAdapter = new AffirmOrderArtAdapter(activity);
		artList.setAdapter(artAdapter);
		freightText = (TextView) findViewById(R.id.freight);
		couponsText = (TextView) findViewById(R.id.coupons);
		leaveMessageText = (TextView) findViewById(R.id.leave_message);
		totalText = (TextView) findViewById(R.id.txt_total);
		findViewById(R.id.txt_pay).setOnClickListener(this);

		if (!AppUtils.isNetworkAvailable(this)) {
			AppUtils.showToast(this, R.string.network_is_not_ok);
		}
		else {
			ClientParams cp = new ClientParams();

			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", PreferenceHelper.getString("user_id"));
			params.put("orderId", orderId);

			cp.params.put("param", "confirmOrder");
			cp.params.put("jsonParam", AppUtils.mapToJson(params));
			cp.params.put("token", PreferenceHelper.getString("token"));
			new HttpTask(handler.obtainMessage(0), cp, OrderPayActivity$Data.class).execute();
		}
	}

	OrderPayActivity$Data orderData;

	/**
	 * Created at construction, before onCreate, so it already exists when onCreate sends the
	 * request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new OrderPayHandler(this);

	@Override
	public
	void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AffirmOrderArt art = (AffirmOrderArt) parent.getItemAtPosition(position);
		if (art != null) {
			startActivity(new Intent(activity, ArtDetailActivity.class).putExtra("id", art.commodity_id));
		}
	}

	/**
	 * Builds a one-entry shop list for the success screen. Its content is the buyer's nickname,
	 * "买了您的商品(", the quoted item names joined by commas, then ")", e.g. items A and B give
	 * …买了您的商品("A","B"). Freight and total are passed as two-decimal strings.
	 */
	@Override
	public void onPaySuccess() {
		List<Shop> shops = new ArrayList<Shop>();
		Shop shop = new Shop();
		shop.name = orderData.shop.name;
		shop.phone = orderData.shop.phone;
		StringBuilder sb = new StringBuilder();
		sb.append(PreferenceHelper.getString("nickname") + "买了您的商品(");
		for (int i = 0; i < orderData.shop.arts.size(); i++) {
			AffirmOrderArt art = orderData.shop.arts.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append("\"" + art.name + "\"");
		}
		sb.append(")");
		shop.content = sb.toString();
		shops.add(shop);
		// The list is passed through the Serializable overload of putExtra; request code 0 links
		// the return to onActivityResult.
		startActivityForResult(new Intent(activity, PaiedSuccessActivity.class).putExtra("shipping_address", orderData.address).putExtra("ls_shop_order",
			(Serializable) shops).putExtra("freight", String.format("%.2f", orderData.shop.freight)).putExtra("total",
				String.format("%.2f", orderData.total)), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the success screen sets RESULT_OK and finishes, whatever its result
		// code, so this screen closes once that screen is done.
		if (requestCode == 0) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
