/*
 * Sets an item's rating to this listener's fixed value, 1 to 3, and restyles the row's three
 * views. A click on the rating already chosen does nothing. The value is stored on the CommentArt,
 * so it survives rebinding.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dorlevel.yitianxia.pojo.CommentArt;

class RatingClickListener implements OnClickListener {

	final CommentAdapter adapter;

	private CommentArt comment;
	private TextView[] ratingViews;
	private int rating;

	public RatingClickListener(CommentAdapter adapter, CommentArt comment,
			TextView[] ratingViews, int rating) {
		this.adapter = adapter;
		this.comment = comment;
		this.ratingViews = ratingViews;
		this.rating = rating;
	}

	@Override
	public void onClick(View v) {
		if (comment.state != rating) {
			comment.state = rating;
			adapter.updateRatingViews(ratingViews, comment.state);
		}
	}

}
