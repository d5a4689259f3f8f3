/*
 * Opens a new ArtDetailActivity for one art id, passed as the "id" extra. Each similar-art tile
 * gets one, so detail screens stack on top of each other.
 */
package com.dorlevel.yitianxia.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开艺术品详情事件监听
 */
class ArtDetailOpenListener implements View.OnClickListener {
	final ArtDetailActivity activity;
	private String artId;

	public ArtDetailOpenListener(ArtDetailActivity activity, String artId) {
		this.activity = activity;
		this.artId = artId;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.self, ArtDetailActivity.class)
				.putExtra("id", artId));
	}
}
