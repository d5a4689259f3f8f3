/*
 * Feeds received forwards to a list view: callers clear or append ReceivedForward items, and
 * getView binds each one into a recycled row held by ForwardViewHolder. A row shows the
 * forwarder's avatar, name, verified mark, time and comment. Below that sits a footer quoting the
 * original dynamic's author mention, text and pictures, or a deleted notice when the original is
 * null. Tags on the avatar and grid remember what they last showed, so recycled rows skip
 * unchanged reloads. Taps on the footer and the pictures go to ForwardClickListener and
 * ForwardPictureClickListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.util.SmileUtils;
import com.dorlevel.util.TimeUtils;
import com.dorlevel.view.CustomGridView4Column;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ReceivedForward;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 动态界面适配器
 */
public class ReceivedForwardAdapter extends BaseAdapter {
	/**
	 * Grid cell edge in pixels is the screen width divided by 4.8; for example, a 1080-pixel-wide
	 * screen gives 225.
	 */
	private final int imageSize = (int) (AppUtils.getScreenWidth() / 4.8);
	Activity activity;
	private List<ReceivedForward> forwards = new ArrayList<ReceivedForward>();

	public ReceivedForwardAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Splits a comma-separated URL string into a list, or returns null for null, empty or
	 * comma-only input such as ",".
	 */
	private List<String> splitImages(String images) {
		List<String> imgs = null;
		if (!TextUtils.isEmpty(images)) {
			String[] strings = images.split(",");
			if (strings.length != 0) {
				imgs = new ArrayList<String>();
				for (String string : strings) {
					imgs.add(string);
				}
			}
		}
		return imgs;
	}

	/**
	 * Empties the backing list without notifying, so visible rows change only at the next
	 * notification.
	 */
	public void clear() {
		forwards.clear();
	}

	/**
	 * 将数据集合添加到动态列表中
	 * 
	 * @param forwards
	 */
	public void addForwards(List<ReceivedForward> forwards) {
		// Appends after existing items and redraws; the argument must not be null.
		this.forwards.addAll(forwards);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return forwards.size();
	}

	@Override
	public Object getItem(int position) {
		return forwards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForwardViewHolder holder = null;
		// A new row inflates once and keeps its views in a holder stored as the row's tag; a
		// recycled row reads that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_received_forward_item, null);
			holder = new ForwardViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.is_verified);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.footerView = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.extraView = (TextView) convertView.findViewById(R.id.brief);
			holder.imagesGrid = (CustomGridView4Column) convertView.findViewById(R.id.picture_container);
			convertView.setTag(holder);
		} else {
			holder = (ForwardViewHolder) convertView.getTag();
		}
		ReceivedForward receivedForward = forwards.get(position);
		String avatarUrl = receivedForward.head_img;
		if (!TextUtils.isEmpty(avatarUrl)) {
			// The tag holds the last loaded URL, so the same URL on a recycled row is not loaded
			// again. An empty URL shows the default avatar and clears the tag.
			if (!avatarUrl.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(avatarUrl);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			holder.avatar.setTag(null);
		}
		holder.name.setText(receivedForward.nickname);
		// Only authentication_state 3 shows the verified icon.
		holder.verifiedIcon.setVisibility(receivedForward.authentication_state == 3 ? View.VISIBLE : View.GONE);
		String timeString = TimeUtils.formatTime(receivedForward.create_time);
		if (!TextUtils.isEmpty(timeString)) {
			holder.time.setText(timeString);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		holder.content.setOnTouchListener(new AtTopicTouchListener());
		if (!TextUtils.isEmpty(receivedForward.content)) {
			holder.content.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledAtTopicText(activity, receivedForward.content, true);
			holder.content.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		// 原动态
		if (receivedForward.original_dynamic != null) {
			holder.footerView.setOnClickListener(new ForwardClickListener(this, receivedForward.original_dynamic.id));
			holder.extraView.setOnTouchListener(new AtTopicTouchListener());
			String briefText = "<a href='{\"type\":1,\"value\":\"" + receivedForward.original_dynamic.user_id + "\"}'>@" + receivedForward.original_dynamic.nickname + "</a> :";
			if (!TextUtils.isEmpty(receivedForward.original_dynamic.content)) {
				briefText += receivedForward.original_dynamic.content;
			}
			Spannable span = SmileUtils.getSmiledAtTopicText(activity, briefText, true);
			holder.extraView.setText(span, TextView.BufferType.SPANNABLE);

			String images = null;
			// Offline mode shows the fuzzy list and online mode the clear one; taps open the clear
			// URLs either way.
			if (AppUtils.isOffline(activity)) {
				images = receivedForward.original_dynamic.fuzzy_img;
			} else {
				images = receivedForward.original_dynamic.clear_img;
			}
			List<String> list = splitImages(images);
			// The grid shows only when the chosen string yields at least one URL. Otherwise it
			// hides and its tag is cleared, so a later bind with pictures rebuilds it.
			if (!TextUtils.isEmpty(images) && list != null && list.size() != 0) {
				// An unchanged image string keeps the existing pictures and tap listener.
				if (!images.equals(holder.imagesGrid.getTag())) {
					holder.imagesGrid.hideAll();
					holder.imagesGrid.setItemSize(imageSize, imageSize);
					holder.imagesGrid.setPictures(list);
					holder.imagesGrid.setTag(images);
					// Without clear URLs the tap listener is removed, so fuzzy-only grids do not
					// open the viewer.
					if (!TextUtils.isEmpty(receivedForward.original_dynamic.clear_img)) {
						String[] picUrls = receivedForward.original_dynamic.clear_img.split(",");
						holder.imagesGrid.setOnItemClickListener(new ForwardPictureClickListener(this, picUrls));
					} else {
						holder.imagesGrid.setOnItemClickListener(null);
					}
				}
				holder.imagesGrid.setVisibility(View.VISIBLE);
			} else {
				holder.imagesGrid.setVisibility(View.GONE);
				holder.imagesGrid.setTag(null);
			}
		} else {
			// A deleted original shows the notice, hides the grid and drops the footer's tap
			// handler.
			holder.footerView.setOnClickListener(null);
			holder.extraView.setText(R.string.original_dynamic_is_deleted);
			holder.imagesGrid.setVisibility(View.GONE);
		}
		return convertView;
	}
}
