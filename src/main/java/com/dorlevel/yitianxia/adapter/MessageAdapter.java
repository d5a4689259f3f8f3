/*
 * Shows message categories as list rows, each with an icon, a title, an optional brief and an
 * unread badge. setMessages swaps in a new list and redraws. getView reuses row views through a
 * MessageViewHolder kept in the view tag, then picks icon and text from the message's type code.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.YtxMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<YtxMessage> messages = new ArrayList<YtxMessage>();
	private Context context;
	private LayoutInflater inflater;

	public MessageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that list
	 * appear on the next redraw.
	 */
	public void setMessages(List<YtxMessage> list) {
		this.messages = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already carry their holder in the tag; only newly inflated rows look up
		// their child views.
		View contentView = convertView;
		MessageViewHolder viewHolder = null;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.message_item, null);
			viewHolder = new MessageViewHolder(this);
			viewHolder.icon = (ImageView) contentView.findViewById(R.id.img);
			viewHolder.unreadBadge = (TextView) contentView
					.findViewById(R.id.unread_message);
			viewHolder.nameView = (TextView) contentView
					.findViewById(R.id.name);
			viewHolder.briefView = (TextView) contentView
					.findViewById(R.id.brief);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) contentView.getTag();
		}

		// 取出当前数据项,并显示出数据项图标、文字等内容------------------------------------

		YtxMessage message = messages.get(position);

		// Parsed counts above 99 are capped at 99, so "150" shows as 99. A count that fails to
		// parse is logged and treated as 0.
		int count = 99;
		try {
			count = Integer.parseInt(message.unreadCount);
			if (count > 99)
				count = 99;
		} catch (Exception e) {
			AppUtils.logException(e);
			count = 0;
		}
		// Only counts from 1 to 99 show the badge; zero, negative or unparseable counts hide it.
		if (count > 0 && count < 100) {
			viewHolder.unreadBadge.setVisibility(View.VISIBLE);
			viewHolder.unreadBadge.setText("" + count);
		} else {
			viewHolder.unreadBadge.setVisibility(View.GONE);
		}

		Resources resources = context.getResources();
		// Codes 2 to 5 show a fixed icon and title and hide the brief. Codes 0 and 1 also show the
		// message brief.
		if ("2".equals(message.type)) { // 被@
			viewHolder.icon.setImageResource(R.drawable.at_msg);
			viewHolder.nameView.setText("@" + resources.getText(R.string.at_me));
			viewHolder.briefView.setVisibility(View.GONE);
		} else if ("3".equals(message.type)) { // 被评论
			viewHolder.icon.setImageResource(R.drawable.comment_msg);
			viewHolder.nameView.setText(resources
					.getText(R.string.comment_message));
			viewHolder.briefView.setVisibility(View.GONE);
		} else if ("4".equals(message.type)) { // 被点赞
			viewHolder.icon.setImageResource(R.drawable.praise_msg);
			viewHolder.nameView.setText(resources.getText(R.string.praise));
			viewHolder.briefView.setVisibility(View.GONE);
		} else if ("5".equals(message.type)) { // 被转发
			viewHolder.icon.setImageResource(R.drawable.forward_msg);
			viewHolder.nameView.setText(resources.getText(R.string.forward));
			viewHolder.briefView.setVisibility(View.GONE);
		} else if ("0".equals(message.type)) { // 系统消息
			viewHolder.icon.setImageResource(R.drawable.system_message);
			viewHolder.briefView.setVisibility(View.VISIBLE);
			viewHolder.nameView.setText(resources
					.getText(R.string.system_message));
			// An empty or null brief falls back to the no_new_msg string.
			viewHolder.briefView
					.setText(TextUtils.isEmpty(message.brief) ? context
							.getString(R.string.no_new_msg) : message.brief);
		} else if ("1".equals(message.type)) { // 快递助手
			viewHolder.icon.setImageResource(R.drawable.express_helper);
			viewHolder.briefView.setVisibility(View.VISIBLE);
			viewHolder.nameView.setText(resources
					.getText(R.string.express_helper));
			viewHolder.briefView
					.setText(TextUtils.isEmpty(message.brief) ? context
							.getString(R.string.no_new_msg) : message.brief);
		}
		return contentView;
	}
}
