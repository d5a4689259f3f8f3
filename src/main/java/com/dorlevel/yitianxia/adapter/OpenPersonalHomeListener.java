/*
 * Opens PersonalHomeActivity for a user, with fragment_index 0 when isSelf is true and 3
 * otherwise. TrendsAdapter2 passes shop_state == 3 as that flag.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.PersonalHomeActivity;

class OpenPersonalHomeListener implements View.OnClickListener {
	final TrendsAdapter2 adapter;
	
	private String personId;
	private boolean isSelf;

	public OpenPersonalHomeListener(TrendsAdapter2 adapter, String personId, boolean isSelf) {
		this.adapter = adapter;
		this.personId = personId;
		this.isSelf = isSelf;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, PersonalHomeActivity.class)
				.putExtra("person_id", personId)
				.putExtra("fragment_index", isSelf ? 0 : 3));
	}
}
