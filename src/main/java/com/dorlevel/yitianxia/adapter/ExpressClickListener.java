package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.yitianxia.activity.ExpressDetailActivity;

/**
 * The Class ExpressClickListener.
 */
class ExpressClickListener implements OnClickListener{
	/**
	 * Opens the tracking screen for one order.
	 */
	final OrderShopAdapter adapter;
	/** The order id. */
	private String orderId;
	/**
	 * Instantiates a new express click listener.
	 *
	 * @param orderId the order id
	 */
	public ExpressClickListener(OrderShopAdapter adapter,String orderId) {
		this.adapter=adapter;
		this.orderId = orderId;
	}
	@Override
	public void onClick(View v) {
		// The order id goes under the key "orderId".
		adapter.activity.startActivity(new Intent(adapter.activity,ExpressDetailActivity.class).putExtra("orderId", orderId));
	}
}
