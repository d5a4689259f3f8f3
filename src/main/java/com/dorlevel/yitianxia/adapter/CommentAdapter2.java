/*
 * Binds a list of microblog comments to list rows, one row per comment. getView inflates a row
 * only when none is recycled, caches its views in a CommentViewHolder on the row tag, and rebinds
 * them on each call: the avatar through ImageLoader, then name, verified icon, formatted time, and
 * content with smileys and @ links. addItems appends a page and notifies the list view, while
 * clear only empties the list.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.MicroblogComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends BaseAdapter {
	private Context context;
	private List<MicroblogComment> comments = new ArrayList<MicroblogComment>();

	public CommentAdapter2(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify the list view, so the emptied list shows only after addItems or a separate
	 * notifyDataSetChanged call.
	 */
	public void clear() {
		comments.clear();
	}

	/**
	 * Appends after the existing comments, so pages build up; notifying makes the list view call
	 * getCount and getView again.
	 */
	public void addItems(List<MicroblogComment> list) {
		comments.addAll(list);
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
		CommentViewHolder holder;
		// A null convertView means there is no recycled row; otherwise the holder stored with
		// setTag below is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.microblog_forward_comment_item, null);
			holder = new CommentViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.is_verified);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		MicroblogComment comment = comments.get(position);
		if (!TextUtils.isEmpty(comment.head_img)) {
			// The avatar tag keeps the URL last requested for this view, so a recycled row that
			// already shows the same avatar is not loaded again.
			if (!comment.head_img.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(comment.head_img, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(comment.head_img);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			// Clearing the tag makes the next row that has a URL load it, even if this view showed
			// that URL earlier.
			holder.avatar.setTag(null);
		}
		holder.name.setText(comment.nickname);
		// Only authentication_state 3 shows the icon; any other value hides it.
		holder.verifiedIcon.setVisibility(comment.authentication_state == 3 ? View.VISIBLE : View.GONE);
		String timeStr = TimeUtils.formatTime(comment.create_time);
		if (!TextUtils.isEmpty(timeStr)) {
			holder.time.setText(timeStr);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		holder.content.setOnTouchListener(new AtTopicTouchListener());
		if (!TextUtils.isEmpty(comment.content)) {
			String text = comment.content;
			// comment_type 2 adds a reply link in front: respond_user_id 42, respond_user_name N
			// and content hi give 回复<a href='{"type":1,"value":"42"}'>@N</a>:hi.
			if (comment.comment_type == 2) {
				text = "回复<a href='{\"type\":1,\"value\":\"" + comment.respond_user_id + "\"}'>@"
					+ comment.respond_user_name
					+ "</a>:" + comment.content;
			}
			Spannable span = SmileUtils.getSmiledAtTopicText(context, text, false);
			holder.content.setText(span, TextView.BufferType.SPANNABLE);
			holder.content.setVisibility(View.VISIBLE);
		} else {
			// Empty content hides the text view, whereas ForwardAdapter shows a fixed label
			// instead.
			holder.content.setVisibility(View.GONE);
		}
		return convertView;
	}
}
