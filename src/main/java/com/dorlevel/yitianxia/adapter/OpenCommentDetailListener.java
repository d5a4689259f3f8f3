/*
 * Opens MicroblogDetailActivity for one post with type extra 1, passing the post id under "id";
 * TrendsAdapter2 attaches it to the comment view.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.yitianxia.activity.MicroblogDetailActivity;

class OpenCommentDetailListener implements View.OnClickListener {
	final TrendsAdapter2 adapter;
	
	private String dynamicId;

	public OpenCommentDetailListener(TrendsAdapter2 adapter, String dynamicId) {
		this.adapter = adapter;
		this.dynamicId = dynamicId;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, MicroblogDetailActivity.class)
				.putExtra("type", 1)
				.putExtra("id", dynamicId));
	}
}
