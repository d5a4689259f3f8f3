/*
 * Shows received comments as rows with avatar, nickname, star rating, text, time and an optional
 * reply. Items are added through addComments and removed by clear, and both call
 * notifyDataSetChanged so the list redraws. Each row's views are kept in a CommentViewHolder2
 * stored as the row's tag. The rating bar gets a ReceivedCommentTouchListener that swallows
 * touches.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ArtReceivedComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArtReceivedCommentAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Owned by the adapter: addComments copies the entries in, so later changes to the caller's
	 * list are not seen here.
	 */
	private List<ArtReceivedComment> comments = new ArrayList<ArtReceivedComment>();
	
	public ArtReceivedCommentAdapter(Context context) {
		this.context = context;
	}
	
	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}
	
	public void addComments(List<ArtReceivedComment> comments) {
		this.comments.addAll(comments);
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
		
		CommentViewHolder2 holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.art_received_comment, null);
			holder = new CommentViewHolder2(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb);
			holder.ratingBar.setOnTouchListener(new ReceivedCommentTouchListener(this));
			holder.contentView = (TextView) convertView.findViewById(R.id.content);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.replyView = (TextView) convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}
		ArtReceivedComment comment = comments.get(position);
		if(!TextUtils.isEmpty(comment.head_img)) {
			// The avatar tag holds the URL last loaded into this view, so a recycled row already
			// showing that URL skips the reload. The tag is cleared below so that, after an empty
			// URL, the next real URL loads again.
			if(!comment.head_img.equals(holder.avatarView.getTag())) {
				ImageLoader.getInstance().displayImage(comment.head_img, holder.avatarView, AppUtils.displayOptions);
				holder.avatarView.setTag(comment.head_img);
			}
		} else {
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			holder.avatarView.setTag(null);
		}
		
		holder.nameView.setText(comment.nickname);
		
		// The 2.5 default stays when evaluation is null or not a number. For example, "abc" throws
		// and is logged, while "4" gives 4.0.
		float rating = 2.5f;
		try {
			rating = Float.parseFloat(comment.evaluation);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		holder.ratingBar.setRating(rating);
		
		if(!TextUtils.isEmpty(comment.content)) {
			holder.contentView.setText(comment.content);
		} else {
			// When there is no text, states 1, 2 and 3 pick a preset message and any other state
			// clears the view, so a recycled row never keeps old text.
			switch(comment.state) {
				case 1:
					holder.contentView.setText(R.string.gave_good_reputation);
					break;
				case 2:
					holder.contentView.setText(R.string.gave_middle_comment);
					break;
				case 3:
					holder.contentView.setText(R.string.gave_negative_comment);
					break;
				default:
					holder.contentView.setText("");
					break;
			}
		}
		
		// The time view is hidden whenever formatting gives an empty result.
		String time = TimeUtils.formatTime(comment.comment_time);
		if(!TextUtils.isEmpty(time)) {
			holder.timeView.setText(time);
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(comment.reply)) {
			// A bold dark-gray label is placed before the reply, and the whole string, reply text
			// included, is parsed as HTML.
			String replyStr = "<font color=\"#333333\"><b>【店主回复】：</b></font>" + comment.reply;
			holder.replyView.setText(Html.fromHtml(replyStr));
			holder.replyView.setVisibility(View.VISIBLE);
		} else {
			holder.replyView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
