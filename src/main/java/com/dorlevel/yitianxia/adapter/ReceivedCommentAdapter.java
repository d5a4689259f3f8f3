/*
 * Feeds received comments to a list view: callers clear or append ReceivedComment items, and
 * getView binds each one into a recycled row held by ReceivedCommentViewHolder. A row shows the
 * commenter, time, text, a reply control, and a thumbnail card for the original dynamic or a
 * deleted notice. When the comment answers another comment, the row also quotes that comment.
 * Which area opens the original dynamic's detail depends on this: the quoted block when it exists,
 * otherwise the comment's own area. Reply and detail taps go to CommentReplyClickListener and
 * CommentDetailClickListener, which read the activity field.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.dorlevel.yitianxia.pojo.ReceivedComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 动态界面适配器
 */
public class ReceivedCommentAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can start screens from it.
	 */
	Activity activity;
	private List<ReceivedComment> comments = new ArrayList<ReceivedComment>();

	public ReceivedCommentAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Empties the backing list without notifying, so visible rows change only at the next
	 * notification.
	 */
	public void clear() {
		comments.clear();
	}

	/**
	 * 将数据集合添加到动态列表中
	 * 
	 * @param receivedComment
	 */
	public void addComments(List<ReceivedComment> receivedComment) {
		// Appends after existing items and redraws; the argument must not be null.
		comments.addAll(receivedComment);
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
		ReceivedCommentViewHolder holder = null;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// row's tag; a recycled row reads that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_received_comment_item, null);
			holder = new ReceivedCommentViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name1);
			holder.verifiedIcon = convertView.findViewById(R.id.is_verified);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			holder.content = (TextView) convertView.findViewById(R.id.content1);
			holder.contentLayout = convertView.findViewById(R.id.ll1);
			holder.respondContent = (TextView) convertView.findViewById(R.id.content2);
			holder.originalName = (TextView) convertView.findViewById(R.id.name2);
			holder.respondLayout = convertView.findViewById(R.id.ll2);
			holder.originalImage = (ImageView) convertView.findViewById(R.id.img);
			holder.originalLayout = convertView.findViewById(R.id.ll3);
			holder.originalName = (TextView) convertView.findViewById(R.id.name2);
			holder.originalContent = (TextView) convertView.findViewById(R.id.content3);
			holder.deletedTip = convertView.findViewById(R.id.tip);
			convertView.setTag(holder);
		} else {
			holder = (ReceivedCommentViewHolder) convertView.getTag();
		}
		ReceivedComment comment = comments.get(position);
		String avatarUrl = comment.head_img;
		if (!TextUtils.isEmpty(avatarUrl)) {
			// The avatar's tag holds the URL last loaded, so a recycled row showing the same URL
			// skips a reload. An empty URL shows the default avatar and clears the tag.
			if (!avatarUrl.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(avatarUrl);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			holder.avatar.setTag(null);
		}
		holder.name.setText(comment.nickname);
		// Only authentication_state 3 shows the verified icon.
		holder.verifiedIcon.setVisibility(comment.authentication_state == 3 ? View.VISIBLE : View.GONE);
		String timeString = TimeUtils.formatTime(comment.create_time);
		if (!TextUtils.isEmpty(timeString)) {
			holder.time.setText(timeString);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			// An empty time uses INVISIBLE here, which keeps the space the time takes in the
			// layout.
			holder.time.setVisibility(View.INVISIBLE);
		}
		// A new listener on each bind captures this row's comment, so a recycled row replies to
		// its current item.
		holder.reply.setOnClickListener(new CommentReplyClickListener(this, comment));

		String content = "";
		// 评论的回复
		if (comment.comment_type == 2) {
			content = "回复<a href='{\"type\":1,\"value\":\"" + comment.respond_user_id + "\"}'>@" + comment.respond_user_name + "</a>:" + comment.content;
		} else {
			content = comment.content;
		}

		holder.content.setOnTouchListener(new AtTopicTouchListener());
		Spannable span = SmileUtils.getSmiledAtTopicText(activity, content, false);
		holder.content.setText(span, TextView.BufferType.SPANNABLE);
		// With an original dynamic, the thumbnail card replaces the deleted tip; without one, only
		// the tip shows.
		if (comment.original_dynamic != null) {
			holder.originalImage.setVisibility(View.VISIBLE);
			holder.originalLayout.setVisibility(View.VISIBLE);
			holder.deletedTip.setVisibility(View.GONE);

			String images = null;
			// Offline mode takes the thumbnail from fuzzy_img, online mode from clear_img.
			if (AppUtils.isOffline(activity)) {
				images = comment.original_dynamic.fuzzy_img;
			} else {
				images = comment.original_dynamic.clear_img;
			}
			String imgUrl = "";
			// Only the first URL is used; for example, "a.jpg,b.jpg" gives "a.jpg". With no
			// picture, the original author's avatar stands in, and with neither, the default
			// avatar shows.
			if (!TextUtils.isEmpty(images)) {
				String[] img = images.split(",");
				if (img != null && img.length > 0) {
					imgUrl = img[0];
				}
			}
			if (TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(comment.original_dynamic.head_img)) {
				imgUrl = comment.original_dynamic.head_img;
			}

			if (!TextUtils.isEmpty(imgUrl)) {
				// Same tag check as the avatar, so an unchanged thumbnail URL is not loaded again.
				if (!imgUrl.equals(holder.originalImage.getTag())) {
					ImageLoader.getInstance().displayImage(imgUrl, holder.originalImage, AppUtils.displayOptions);
					holder.originalImage.setTag(imgUrl);
				}
			} else {
				holder.originalImage.setImageResource(R.drawable.default_avatar);
				holder.originalImage.setTag(null);
			}
			// 设置昵称
			holder.originalName.setOnTouchListener(new AtTopicTouchListener());
			// The original author's name is an anchor built the same way as in the comment text,
			// with no content after it.
			String nameLink = "<a href='{\"type\":1,\"value\":\"" + comment.original_dynamic.user_id + "\"}'>@" + comment.original_dynamic.nickname + "</a>";
			Spannable nameSpan = SmileUtils.getSmiledAtTopicText(activity, nameLink, false);
			holder.originalName.setText(nameSpan);

			// 原动态内容
			holder.originalContent.setOnTouchListener(new AtTopicTouchListener());
			// Empty original content hides its view.
			if (!TextUtils.isEmpty(comment.original_dynamic.content)) {
				holder.originalContent.setVisibility(View.VISIBLE);
				Spannable span2 = SmileUtils.getSmiledAtTopicText(activity, comment.original_dynamic.content, true);
				holder.originalContent.setText(span2, TextView.BufferType.SPANNABLE);
			} else {
				holder.originalContent.setVisibility(View.GONE);
			}

		} else {
			holder.originalImage.setVisibility(View.GONE);
			holder.originalLayout.setVisibility(View.GONE);
			holder.deletedTip.setVisibility(View.VISIBLE);
		}
		// 回复的评论
		if (comment.respond_comment != null) {
			holder.respondContent.setVisibility(View.VISIBLE);
			holder.respondLayout.setBackgroundResource(android.R.color.white);
			holder.contentLayout.setOnClickListener(null);
			// setOnClickListener marks a view clickable even when given null, so
			// setClickable(false) must follow it for taps to stop here.
			holder.contentLayout.setClickable(false);

			// 点击进入动态详细
			if (comment.original_dynamic != null) {
				holder.respondLayout.setOnClickListener(new CommentDetailClickListener(this, comment.original_dynamic.id));
			} else {

				holder.respondLayout.setOnClickListener(null);
			}

			String respond_comment_content = "";
			// 被回复的评论拥有被回复人
			if (comment.respond_comment.comment_type == 2) {
				respond_comment_content = "<a href='{\"type\":1,\"value\":\"" + comment.respond_comment.user_id + "\"}'>@" + comment.respond_comment.nickname + "</a>" + "回复" + "<a href='{\"type\":1,\"value\":\"" + comment.respond_comment.respond_user_id + "\"}'>@" + comment.respond_comment.respond_user_name + "</a>:"
						+ comment.respond_comment.content;
			} else {
				respond_comment_content = "<a href='{\"type\":1,\"value\":\"" + comment.respond_comment.user_id + "\"}'>@" + comment.respond_comment.nickname + "</a>:" + comment.respond_comment.content;
			}
			holder.respondContent.setOnTouchListener(new AtTopicTouchListener());
			Spannable respondSpan = SmileUtils.getSmiledAtTopicText(activity, respond_comment_content, false);
			holder.respondContent.setText(respondSpan, TextView.BufferType.SPANNABLE);
		} else {
			// Without a quoted comment, the block returns to the background color and stops taking
			// taps. The comment's own area then opens the original dynamic when one exists.
			holder.respondContent.setVisibility(View.GONE);
			holder.respondLayout.setBackgroundResource(R.color.background);
			holder.respondLayout.setOnClickListener(null);
			holder.respondLayout.setClickable(false);
			if (comment.original_dynamic != null) {
				holder.contentLayout.setOnClickListener(new CommentDetailClickListener(this, comment.original_dynamic.id));
			} else {
				holder.contentLayout.setOnClickListener(null);
			}
		}

		return convertView;
	}
}
