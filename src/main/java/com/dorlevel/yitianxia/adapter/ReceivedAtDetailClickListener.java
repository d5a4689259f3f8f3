/*
 * Opens the microblog detail screen for the original dynamic quoted in an @-mention row. The
 * dynamic's id goes in the "id" extra, and the adapter's activity starts the screen.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class ReceivedAtDetailClickListener implements View.OnClickListener {
	final ReceivedAtAdapter adapter;
	private String dynamicId;

	public ReceivedAtDetailClickListener(ReceivedAtAdapter adapter, String dynamicId) {
		this.adapter = adapter;
		this.dynamicId = dynamicId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MicroblogDetailActivity.class);
		intent.putExtra("id", dynamicId);
		adapter.activity.startActivity(intent);
	}
}
