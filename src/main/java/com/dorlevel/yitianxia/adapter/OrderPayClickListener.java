package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.yitianxia.activity.OrderPayActivity;

/**
 * The Class OrderPayClickListener.
 */
class OrderPayClickListener implements OnClickListener{
	/**
	 * Opens the payment screen with request code 0; comments use code 1.
	 */
	final OrderShopAdapter adapter;
	/** The order id. */
	private String orderId;
	/**
	 * Instantiates a new order pay click listener.
	 *
	 * @param orderId the order id
	 */
	public OrderPayClickListener(OrderShopAdapter adapter,String orderId) {
		this.adapter=adapter;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		// The order id goes under the key "order_id".
		adapter.activity.startActivityForResult(new Intent(adapter.activity,OrderPayActivity.class).putExtra("order_id", orderId),0);
	}
}
