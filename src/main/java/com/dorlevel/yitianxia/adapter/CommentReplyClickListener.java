/*
 * Handles a tap on a received comment's reply control. When the comment's original dynamic is
 * gone, it only shows a toast. Otherwise it opens the reply screen with the whole comment in the
 * "microblog_reply_data" extra.
 */
package com.dorlevel.yitianxia.adapter;

import android.content.Intent;
import android.view.View;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.activity.MicroblogReplyActivity;
import com.dorlevel.yitianxia.pojo.ReceivedComment;

class CommentReplyClickListener implements View.OnClickListener {
	final ReceivedCommentAdapter adapter;
	private ReceivedComment comment;

	public CommentReplyClickListener(ReceivedCommentAdapter adapter, ReceivedComment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		// A null original dynamic leaves nothing to reply under, so no screen is started in that
		// case.
		if (comment.original_dynamic == null) {
			AppUtils.showToast(adapter.activity, R.string.original_dynamic_is_deleted_cant_reply);
		} else {
			adapter.activity.startActivity(new Intent(adapter.activity, MicroblogReplyActivity.class).putExtra("microblog_reply_data", comment));
		}
	}
}
