/*
 * Lists bought items for review, each with name, price, picture, a three-way rating and a comment
 * box. Ratings are written straight onto each CommentArt by RatingClickListener. Typed text goes
 * through the one shared CommentTextWatcher into the contents map keyed by row position, and
 * CommentFocusListener tells that watcher which row is being edited. collectComments copies the
 * stored text onto the items and returns them.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.CommentArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

	private List<CommentArt> comments = new ArrayList<CommentArt>();
	private Activity activity;
	private Resources resources;

	/**
	 * Typed text per row position, kept apart from the recycled input views so it survives
	 * scrolling; rows never typed into have no key.
	 */
	Map<Integer, String> contents;

	/**
	 * One watcher is shared by every row's input; getView detaches it while setting text and
	 * attaches it afterwards, so that text set in code is not reported to it.
	 */
	CommentTextWatcher textWatcher;

	private CommentFocusListener focusListener;

	@SuppressLint("UseSparseArrays")
	public CommentAdapter(Activity activity) {
		this.activity = activity;
		resources = activity.getResources();
		contents = new HashMap<Integer, String>();
		focusListener = new CommentFocusListener(this);
		textWatcher = new CommentTextWatcher(this);
	}

	// state: 1 good, 2 middle, 3 negative
	final void updateRatingViews(TextView[] tvs, int state) {
		// Styles the chosen view as checked and the other two as unchecked, which needs tvs in
		// good, middle, negative order. Any other state, such as 0, leaves the views unchanged.
		switch (state) {
		case 1:
			tvs[0].setBackgroundResource(R.drawable.good_reputation_checked);
			tvs[0].setTextColor(resources.getColor(android.R.color.white));
			tvs[1].setBackgroundResource(R.drawable.middle_comment_unchecked);
			tvs[1].setTextColor(resources.getColor(R.color.green));
			tvs[2].setBackgroundResource(R.drawable.negative_comment_unchecked);
			tvs[2].setTextColor(resources.getColor(R.color.negative_comment));
			break;
		case 2:
			tvs[0].setBackgroundResource(R.drawable.good_reputation_unchecked);
			tvs[0].setTextColor(resources.getColor(R.color.good_reputation));
			tvs[1].setBackgroundResource(R.drawable.middle_comment_checked);
			tvs[1].setTextColor(resources.getColor(android.R.color.white));
			tvs[2].setBackgroundResource(R.drawable.negative_comment_unchecked);
			tvs[2].setTextColor(resources.getColor(R.color.negative_comment));
			break;
		case 3:
			tvs[0].setBackgroundResource(R.drawable.good_reputation_unchecked);
			tvs[0].setTextColor(resources.getColor(R.color.good_reputation));
			tvs[1].setBackgroundResource(R.drawable.middle_comment_unchecked);
			tvs[1].setTextColor(resources.getColor(R.color.green));
			tvs[2].setBackgroundResource(R.drawable.negative_comment_checked);
			tvs[2].setTextColor(resources.getColor(android.R.color.white));
			break;
		}
	}

	public List<CommentArt> collectComments() {
		for (int i = 0; i < comments.size(); i++) {
			// Index i of comments matches key i in contents; an item whose row was never typed
			// into gets null content, which replaces any value it had.
			comments.get(i).content = contents.get(i);
		}
		return comments;
	}

	public void setComments(List<CommentArt> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.comment_art_item, null);
			holder = new CommentHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.ratingViews = new TextView[3];
			holder.ratingViews[0] = (TextView) convertView.findViewById(R.id.good_reputation);
			holder.ratingViews[1] = (TextView) convertView.findViewById(R.id.middle_comment);
			holder.ratingViews[2] = (TextView) convertView.findViewById(R.id.negative_comment);
			holder.commentInput = (EditText) convertView.findViewById(R.id.comment);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.commentInput.setOnFocusChangeListener(focusListener);
			convertView.setTag(holder);
		}
		else {
			holder = (CommentHolder) convertView.getTag();
		}
		CommentArt comment = comments.get(position);
		holder.nameView.setText(comment.name);
		// The price is shown after a yuan sign with no number formatting.
		holder.priceView.setText("￥" + comment.price);
		updateRatingViews(holder.ratingViews, comment.state);
		for (int i = 0; i < 3; i++) {
			// Fresh listeners on each bind tie a recycled row's buttons to the item it now shows;
			// the rating is view index plus one, so 1 to 3.
			holder.ratingViews[i].setOnClickListener(new RatingClickListener(this, comment, holder.ratingViews, i + 1));
		}
		// The row position is stored on the input so CommentFocusListener can read it when the
		// input gains focus.
		holder.commentInput.setTag(position);
		// Clearing the current focus means the watcher's row is set again by the next focus gain,
		// rather than left on a row this recycled view no longer shows.
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView != null) {
			currentFocusedView.clearFocus();
		}
		holder.commentInput.removeTextChangedListener(textWatcher);
		if (contents.containsKey(position)) {
			holder.commentInput.setText(contents.get(position).toString());
		}
		else {
			holder.commentInput.setText("");
		}
		holder.commentInput.addTextChangedListener(textWatcher);

		// Offline mode uses the fuzzy image URL, otherwise the clear one.
		String imgUrl = AppUtils.isOffline(activity) ? comment.fuzzy_img : comment.clear_img;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The URL in the tag skips reloading when a recycled view already shows that image.
			// Clearing the tag on an empty URL forces a load when a URL next appears.
			if (!imgUrl.equals(holder.imageView.getTag())) {
				ImageLoader.getInstance().displayImage(imgUrl, holder.imageView);
				holder.imageView.setTag(imgUrl);
			}
		}
		else {
			holder.imageView.setImageResource(R.drawable.empty_photo);
			holder.imageView.setTag(null);
		}
		return convertView;
	}

}
