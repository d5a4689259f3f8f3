/*
 * Feeds received @-mentions to a list view: callers clear or append ReceivedAt items, and getView
 * binds each one into a recycled row through ReceivedAtViewHolder. A row shows the sender's
 * avatar, name, verified mark, time, text and picture grid. Rows of type 2 add a block quoting the
 * original dynamic, or a deleted notice when it is null. Tags on the views remember what they last
 * showed, so recycled rows skip rebuilding unchanged images. Taps go to
 * ReceivedAtPictureClickListener, OriginalPictureClickListener and ReceivedAtDetailClickListener,
 * which read the activity field.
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
import com.dorlevel.view.CustomGridView4Column;
import com.dorlevel.view.attopic.AtTopicTouchListener;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ReceivedAt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 动态界面适配器
 */
public class ReceivedAtAdapter extends BaseAdapter {
	/**
	 * Grid cell edge in pixels is the screen width divided by 4.8, fixed when the adapter is
	 * created; for example, a 1080-pixel-wide screen gives 225.
	 */
	private final int imageSize = (int) (AppUtils.getScreenWidth() / 4.8);
	/**
	 * Package-visible so the click listeners can start screens from it.
	 */
	Activity activity;
	private List<ReceivedAt> receivedAts = new ArrayList<ReceivedAt>();

	public ReceivedAtAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Turns a comma-separated URL string into a list, or returns null for null or empty input. For
	 * example, "a,b" gives [a, b], while "," splits to an empty array and also returns null.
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
	 * Empties the backing list. Unlike addReceivedAts, it does not notify, so visible rows change
	 * only at the next notification.
	 */
	public void clear() {
		receivedAts.clear();
	}

	/**
	 * 将数据集合添加到动态列表中
	 * 
	 * @param receivedAt
	 */
	public void addReceivedAts(List<ReceivedAt> receivedAt) {
		// Appends after existing items, so earlier pages stay in place; the argument must not be
		// null.
		receivedAts.addAll(receivedAt);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return receivedAts.size();
	}

	@Override
	public Object getItem(int position) {
		return receivedAts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list is cleared and reloaded.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceivedAtViewHolder holder = null;
		// A new row inflates the layout once and caches its child views in a holder stored as the
		// row's tag; a recycled row reads that holder back instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.microblog_received_at_item, null);
			holder = new ReceivedAtViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedIcon = convertView.findViewById(R.id.is_verified);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.pictureContainer = (CustomGridView4Column) convertView.findViewById(R.id.picture_container);
			holder.originalLayout = convertView.findViewById(R.id.ll);
			holder.brief = (TextView) convertView.findViewById(R.id.brief);
			holder.originalPictureContainer = (CustomGridView4Column) convertView.findViewById(R.id.picture_container2);
			convertView.setTag(holder);
		} else {
			holder = (ReceivedAtViewHolder) convertView.getTag();
		}
		ReceivedAt receivedAt = receivedAts.get(position);
		String avatarUrl = receivedAt.head_img;
		if (!TextUtils.isEmpty(avatarUrl)) {
			// The avatar's tag holds the URL last loaded into it, so rebinding a recycled row to
			// the same URL skips a reload. An empty URL shows the default avatar and clears the
			// tag, so the next real URL is loaded.
			if (!avatarUrl.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(avatarUrl);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			holder.avatar.setTag(null);
		}
		holder.name.setText(receivedAt.nickname);
		// Only authentication_state 3 shows the verified icon.
		holder.verifiedIcon.setVisibility(receivedAt.authentication_state == 3 ? View.VISIBLE : View.GONE);
		String timeString = TimeUtils.formatTime(receivedAt.create_time);
		// An empty formatted time hides the time view (GONE) rather than leaving a blank.
		if (!TextUtils.isEmpty(timeString)) {
			holder.time.setText(timeString);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		holder.content.setOnTouchListener(new AtTopicTouchListener());
		if (!TextUtils.isEmpty(receivedAt.content)) {
			holder.content.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledAtTopicText(activity, receivedAt.content, true);
			holder.content.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		String images = null;
		// Offline mode shows the fuzzy image list and online mode the clear one, while taps on
		// either open the clear URLs.
		if (AppUtils.isOffline(activity)) {
			images = receivedAt.fuzzy_img;
		} else {
			images = receivedAt.clear_img;
		}
		List<String> list = splitImages(images);
		// The grid shows only when the chosen string splits into at least one URL. Otherwise it is
		// hidden and its tag cleared, so a later bind with pictures rebuilds it.
		if (!TextUtils.isEmpty(images) && list != null && list.size() != 0) {
			// The tag stores the exact string last shown, so an unchanged string keeps the
			// existing pictures and tap listener.
			if (!images.equals(holder.pictureContainer.getTag())) {
				holder.pictureContainer.hideAll();
				holder.pictureContainer.setItemSize(imageSize, imageSize);
				holder.pictureContainer.setPictures(list);
				holder.pictureContainer.setTag(images);
				// Without clear URLs the listener is removed, so a grid built only from fuzzy
				// images does not open the viewer.
				if (!TextUtils.isEmpty(receivedAt.clear_img)) {
					String[] picUrls = receivedAt.clear_img.split(",");
					holder.pictureContainer.setOnItemClickListener(new ReceivedAtPictureClickListener(this, picUrls));
				} else {
					holder.pictureContainer.setOnItemClickListener(null);
				}
			}
			holder.pictureContainer.setVisibility(View.VISIBLE);
		} else {
			holder.pictureContainer.setVisibility(View.GONE);
			holder.pictureContainer.setTag(null);
		}

		// 原动态
		if (receivedAt.type == 2) {
			if (receivedAt.original_dynamic != null) {
				holder.brief.setOnTouchListener(new AtTopicTouchListener());
				// The author mention is an anchor whose href is a JSON object holding type 1 and
				// the user id, followed by " :" and the content. For example, nickname "n" and id
				// "7" give <a href='{"type":1,"value":"7"}'>@n</a> : then the text.
				// getSmiledAtTopicText turns this markup into the spannable.
				String briefText = "<a href='{\"type\":1,\"value\":\"" + receivedAt.original_dynamic.user_id + "\"}'>@" + receivedAt.original_dynamic.nickname + "</a> :";
				if (!TextUtils.isEmpty(receivedAt.original_dynamic.content)) {
					briefText += receivedAt.original_dynamic.content;
				}
				Spannable span = SmileUtils.getSmiledAtTopicText(activity, briefText, true);
				holder.brief.setText(span, TextView.BufferType.SPANNABLE);

				String dynamicImages = null;
				if (AppUtils.isOffline(activity)) {
					dynamicImages = receivedAt.original_dynamic.fuzzy_img;
				} else {
					dynamicImages = receivedAt.original_dynamic.clear_img;
				}
				List<String> list2 = splitImages(dynamicImages);
				if (!TextUtils.isEmpty(dynamicImages) && list2 != null && list2.size() != 0) {
					// Runs the same tag check as the main grid, on its own container, so the two
					// grids cache independently.
					if (!dynamicImages.equals(holder.originalPictureContainer.getTag())) {
						holder.originalPictureContainer.hideAll();
						holder.originalPictureContainer.setItemSize(imageSize, imageSize);
						holder.originalPictureContainer.setPictures(list2);
						holder.originalPictureContainer.setTag(dynamicImages);
						if (!TextUtils.isEmpty(receivedAt.original_dynamic.clear_img)) {
							String[] picUrls = receivedAt.original_dynamic.clear_img.split(",");
							holder.originalPictureContainer.setOnItemClickListener(new OriginalPictureClickListener(this, picUrls));
						} else {
							holder.originalPictureContainer.setOnItemClickListener(null);
						}
					}
					holder.originalPictureContainer.setVisibility(View.VISIBLE);
				} else {
					holder.originalPictureContainer.setVisibility(View.GONE);
					holder.originalPictureContainer.setTag(null);
				}
				// A tap anywhere on the quoted block opens the original dynamic's detail screen by
				// its id.
				holder.originalLayout.setOnClickListener(new ReceivedAtDetailClickListener(this, receivedAt.original_dynamic.id));
				holder.originalLayout.setVisibility(View.VISIBLE);
			} else {
				// A deleted original keeps the block visible with a notice, but hides its pictures
				// and removes the tap handler.
				holder.brief.setText(R.string.original_dynamic_is_deleted);
				holder.originalPictureContainer.setVisibility(View.GONE);
				holder.originalLayout.setOnClickListener(null);
				holder.originalLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.originalLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
