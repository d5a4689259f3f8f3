/*
 * Opens PersonalHomeActivity for a user, always at fragment_index 0; TrendsAdapter2 attaches it to
 * the enter-shop view.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.PersonalHomeActivity;

class OpenProfileListener implements View.OnClickListener {
	final TrendsAdapter2 adapter;
	
	private String personId;

	public OpenProfileListener(TrendsAdapter2 adapter, String personId) {
		this.adapter = adapter;
		this.personId = personId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, PersonalHomeActivity.class)
				.putExtra("person_id", personId)
				.putExtra("fragment_index", 0));
	}
}
