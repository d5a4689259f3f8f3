/*
 * Opens the art detail screen for a tapped art inside an order row, passing the art's commodity_id
 * as "id". OrderShopAdapter attaches a new instance to each row's inner list on every bind.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.pojo.OrderArt;

/**
 * The Class OrderArtClickListener.
 */
class OrderArtClickListener implements OnItemClickListener{
	final OrderShopAdapter adapter;
	OrderArtClickListener(OrderShopAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		OrderArt art=(OrderArt) parent.getItemAtPosition(position);
		// A null item opens nothing.
		if(art!=null){
			adapter.activity.startActivity(new Intent(adapter.activity,ArtDetailActivity.class).putExtra("id", art.commodity_id));
		}
	}
}
