/*
 * Opens PersonalHomeActivity for the given id with fragment_index 1. CollectedShopAdapter binds
 * this to the attended counter area.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.PersonalHomeActivity;

class ShopAttendedClickListener implements View.OnClickListener {
	final CollectedShopAdapter adapter;
	private String personId;

	public ShopAttendedClickListener(CollectedShopAdapter adapter, String personId) {
		this.adapter = adapter;
		this.personId = personId;
	}
	@Override
	public void onClick(View v) {
		adapter.context.startActivity(new Intent(adapter.context, PersonalHomeActivity.class).putExtra("fragment_index", 1).putExtra("person_id", personId));
	}
	
}
