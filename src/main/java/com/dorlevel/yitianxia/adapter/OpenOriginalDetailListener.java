/*
 * Opens MicroblogDetailActivity for the original post embedded in a forwarded item, passing only
 * its id and no type extra.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class OpenOriginalDetailListener implements View.OnClickListener {
	final TrendsAdapter2 adapter;
	
	private String originalId;

	public OpenOriginalDetailListener(TrendsAdapter2 adapter, String originalId) {
		this.adapter = adapter;
		this.originalId = originalId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class)
				.putExtra("id", originalId));
	}
}
