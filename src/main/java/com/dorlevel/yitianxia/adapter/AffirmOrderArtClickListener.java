/*
 * Opens the art detail screen for the tapped row of the list it is attached to. It passes the
 * item's id under "id" and starts the screen through the activity held by AffirmOrderShopAdapter.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorlevel.yitianxia.activity.ArtDetailActivity;
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;

/**
 * The Class AffirmOrderArtClickListener.
 */
class AffirmOrderArtClickListener implements OnItemClickListener{
	final AffirmOrderShopAdapter adapter;
	AffirmOrderArtClickListener(AffirmOrderShopAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AffirmOrderArt art=(AffirmOrderArt) parent.getItemAtPosition(position);
		// A null item at the tapped position opens nothing.
		if(art!=null){
			adapter.activity.startActivity(new Intent(adapter.activity,ArtDetailActivity.class).putExtra("id", art.id));
		}
	}
	
}
