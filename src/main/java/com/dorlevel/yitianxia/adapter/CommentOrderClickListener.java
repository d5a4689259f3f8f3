/*
 * Starts the order comment screen for one shop's order, passing that shop's arts list, shop id and
 * order id. It uses request code 1 so the activity's result handling can tell this launch apart.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlevel.yitianxia.activity.CommentOrderActivity;

import java.io.Serializable;

/**
 * The Class CommentOrderClickListener.
 */
class CommentOrderClickListener implements OnClickListener {
	final OrderShopAdapter adapter;
	int position;
	
	public CommentOrderClickListener(OrderShopAdapter adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		// The shop is looked up by position when the button is clicked, not when the row was
		// bound.
		adapter.activity.startActivityForResult(new Intent(adapter.activity,CommentOrderActivity.class).putExtra("arts", (Serializable)adapter.shops.get(position).arts)
				.putExtra("shop_id", adapter.shops.get(position).shop_id).putExtra("order_id", adapter.shops.get(position).id),1);
	}

}
