/*
 * Binds a feed of posts to list rows: author details, text with smileys and @/topic links, a
 * picture grid, time, location and, for forwarded posts, an embedded original. Rows are inflated
 * once and reused through a TrendsViewHolder kept in the view tag. Each bind installs fresh click
 * listeners that share this adapter's activity, trends list and handler. The praise listener's
 * reply reaches TrendsHandler, which flips isPraised and redraws.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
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
import com.dorlevel.yitianxia.pojo.Trends;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrendsAdapter2 extends BaseAdapter {

	/**
	 * Grid cell edge, computed once from the screen width; a width of 1080 gives 1080 / 5.2 =
	 * 207.7, truncated to 207.
	 */
	private final int itemImageSize = (int) (AppUtils.getScreenWidth() / 5.2);
	/**
	 * Package-visible so TrendsHandler can update an item by position after a praise reply.
	 */
	List<Trends> trends = new ArrayList<Trends>();
	private Resources resources;
	private boolean smileEnabled;

	@SuppressLint("HandlerLeak")
	Handler handler = new TrendsHandler(this);
	Activity activity;

	public TrendsAdapter2(Activity activity, boolean smileEnabled) {
		this.activity = activity;
		resources = activity.getResources();
		this.smileEnabled = smileEnabled;
	}

	/**
	 * Splits a comma-separated URL list, returning null for an empty string or when splitting
	 * leaves nothing. For example, "a,b" gives [a, b], while "," gives null because split drops
	 * trailing empty strings.
	 */
	private List<String> splitPictures(String picturesString) {
		List<String> pictures = null;

		if (!TextUtils.isEmpty(picturesString)) {
			String[] urls = picturesString.split(",");
			if (urls.length != 0) {
				pictures = new ArrayList<String>();
				for (String url : urls)
					pictures.add(url);
			}
		}

		return pictures;
	}

	/**
	 * Clears without notifying, so the list view is not redrawn until addTrends or another notify
	 * call.
	 */
	public void clearTrends() {
		trends.clear();
	}

	public void addTrends(List<Trends> trendsItems) {
		trends.addAll(trendsItems);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Trends> getTrends() {
		return trends;
	}

	@Override
	public int getCount() {
		return trends.size();
	}

	@Override
	public Object getItem(int position) {
		return trends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		TrendsViewHolder viewHolder = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(activity).inflate(
					R.layout.trends_item, null);
			viewHolder = new TrendsViewHolder(this);
			viewHolder.avatar = (ImageView) contentView
					.findViewById(R.id.avatar);
			viewHolder.nameView = (TextView) contentView.findViewById(R.id.name);
			viewHolder.verifiedView = contentView
					.findViewById(R.id.is_verified);
			viewHolder.profileView = (TextView) contentView
					.findViewById(R.id.profile);
			viewHolder.enterShopView = (TextView) contentView
					.findViewById(R.id.enter_shop);

			viewHolder.briefView = (TextView) contentView
					.findViewById(R.id.weibo_brief);
			viewHolder.pictureGrid = (CustomGridView4Column) contentView
					.findViewById(R.id.picture_container);
			viewHolder.timeView = (TextView) contentView.findViewById(R.id.time);
			viewHolder.locationLayout = (LinearLayout) contentView
					.findViewById(R.id.ll_location);
			viewHolder.locationView = (TextView) contentView
					.findViewById(R.id.txt_location);
			viewHolder.originalLayout = contentView
					.findViewById(R.id.ll);
			viewHolder.originalBriefView = (TextView) contentView
					.findViewById(R.id.weibo_brief2);
			viewHolder.originalPictureGrid = (CustomGridView4Column) contentView
					.findViewById(R.id.picture_container2);
			viewHolder.forwardView = contentView
					.findViewById(R.id.rl_forward);
			viewHolder.commentView = contentView
					.findViewById(R.id.rl_comment);
			viewHolder.praiseView = contentView
					.findViewById(R.id.rl_praise);
			viewHolder.praiseIcon = (ImageView) contentView
					.findViewById(R.id.img_praise);
			viewHolder.praiseCountView = (TextView) contentView
					.findViewById(R.id.txt_praise);
			
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (TrendsViewHolder) contentView.getTag();
		}

		// 取出当前数据项,并显示出数据项图标、文字等内容------------------------------------

		Trends trend = trends.get(position);

		// 设置头像
		if (!TextUtils.isEmpty(trend.head_img)) {
			// The URL kept in the avatar tag skips reloading when a recycled row already shows
			// that image. Clearing the tag on the default avatar forces a load the next time a URL
			// arrives.
			if (!trend.head_img.equals(viewHolder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(trend.head_img,
						viewHolder.avatar, AppUtils.displayOptions);
				viewHolder.avatar.setTag(trend.head_img);
			}
		} else {
			viewHolder.avatar.setImageResource(R.drawable.default_avatar);
			viewHolder.avatar.setTag(null);
		}
		// shop_state 3 opens the home page at fragment 0, any other state at fragment 3.
		viewHolder.avatar.setOnClickListener(new OpenPersonalHomeListener(this,
				trend.user_id, trend.shop_state == 3));

		viewHolder.nameView.setText(trend.nickname);

		viewHolder.verifiedView
				.setVisibility(trend.authentication_state == 3 ? View.VISIBLE
						: View.GONE);
		viewHolder.profileView
				.setText(TextUtils.isEmpty(trend.signature) ? activity
						.getString(R.string.empty_signature) : trend.signature);

		viewHolder.enterShopView.setVisibility(trend.shop_state == 3 ? View.VISIBLE
				: View.GONE);
		// The enter-shop listener is attached only when shop_state makes that view visible.
		if (trend.shop_state == 3)
			viewHolder.enterShopView.setOnClickListener(new OpenProfileListener(
					this, trend.user_id));

		// 设置正文（包括可能的@话题）
		viewHolder.briefView.setOnTouchListener(new AtTopicTouchListener());
		if (!TextUtils.isEmpty(trend.content)) {
			viewHolder.briefView.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledAtTopicText(activity,
					trend.content, smileEnabled);
			viewHolder.briefView.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			viewHolder.briefView.setVisibility(View.GONE);
		}

		// Offline mode shows fuzzy_img URLs in the grid, but taps open the clear_img URLs.
		String urls = AppUtils.isOffline(activity) ? trend.fuzzy_img
				: trend.clear_img;
		List<String> pictures = splitPictures(urls);

		// The grid shows only when the URL string splits into at least one URL.
		if (!TextUtils.isEmpty(urls) && pictures != null && pictures.size() != 0) {
			// 若新的图片网址属性与前一次的不同,则隐藏容器用来加载新图
			if (!urls.equals(viewHolder.pictureGrid.getTag())) {
				// Grid contents are rebuilt only when the URL string differs from the one in the
				// tag, so scrolling back to a row does not reload its pictures.
				viewHolder.pictureGrid.hideAll();
				viewHolder.pictureGrid.setItemSize(itemImageSize, itemImageSize);
				viewHolder.pictureGrid.setPictures(pictures);
				viewHolder.pictureGrid.setTag(urls);

				// Without clear_img the grid gets no tap handler, which also removes a listener
				// left by a recycled row.
				if (!TextUtils.isEmpty(trend.clear_img)) {
					String[] clearImgs = trend.clear_img.split(",");
					viewHolder.pictureGrid
							.setOnItemClickListener(new PictureClickListener2(
									this, clearImgs));
				} else {
					viewHolder.pictureGrid.setOnItemClickListener(null);
				}
			}

			viewHolder.pictureGrid.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pictureGrid.setVisibility(View.GONE);
			// Clearing the tag makes the next row with pictures rebuild this grid.
			viewHolder.pictureGrid.setTag(null);

		}

		// 设置时间
		String created = TimeUtils.formatTime(trend.create_time);
		if (!TextUtils.isEmpty(created)) {
			viewHolder.timeView.setText(created);
			viewHolder.timeView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the time view's space in the layout when formatting
			// yields nothing.
			viewHolder.timeView.setVisibility(View.INVISIBLE);
		}

		// 设置位置
		if (!TextUtils.isEmpty(trend.location)) {
			viewHolder.locationLayout.setVisibility(View.VISIBLE);
			viewHolder.locationView.setText(trend.location);
		} else {
			viewHolder.locationLayout.setVisibility(View.GONE);
		}

		// Type 2 items embed their original post; other types hide that block.
		if (trend.type == 2) { // 原微博
			if (trend.original_dynamic != null) {
				viewHolder.originalBriefView
						.setOnTouchListener(new AtTopicTouchListener());
				StringBuilder brief = new StringBuilder();
				// The original author's @name is prepended as an anchor whose href carries type 1
				// and the user id. The whole text, including the content, then goes through
				// SmileUtils.
				brief.append("<a href='{\"type\":1,\"value\":\"")
						.append(trend.original_dynamic.user_id).append("\"}'>")
						.append("@").append(trend.original_dynamic.nickname)
						.append("</a> :");

				if (!TextUtils.isEmpty(trend.original_dynamic.content)) {
					brief.append(trend.original_dynamic.content);
				}
				
				Spannable span = SmileUtils.getSmiledAtTopicText(activity,
						brief.toString(), smileEnabled);
				viewHolder.originalBriefView.setText(span,
						TextView.BufferType.SPANNABLE);

				// The original's grid follows the same rules as the main grid: the offline choice
				// of URLs, the tag check before rebuilding, and taps opening clear_img.
				String originalUrls = AppUtils.isOffline(activity) ? trend.original_dynamic.fuzzy_img
						: trend.original_dynamic.clear_img;
				List<String> originalPictures = splitPictures(originalUrls);
				if (!TextUtils.isEmpty(originalUrls) && originalPictures != null
						&& originalPictures.size() != 0) {
					if (!originalUrls
							.equals(viewHolder.originalPictureGrid.getTag())) {
						viewHolder.originalPictureGrid.hideAll();
						viewHolder.originalPictureGrid.setItemSize(
								itemImageSize, itemImageSize);
						viewHolder.originalPictureGrid
								.setPictures(originalPictures);
						viewHolder.originalPictureGrid.setTag(originalUrls);

						if (!TextUtils
								.isEmpty(trend.original_dynamic.clear_img)) {
							String[] clearImgs = trend.original_dynamic.clear_img
									.split(",");
							viewHolder.originalPictureGrid
									.setOnItemClickListener(new OriginalPictureClickListener3(
											this, clearImgs));
						} else {
							viewHolder.originalPictureGrid
									.setOnItemClickListener(null);
						}

					}

					viewHolder.originalPictureGrid.setVisibility(View.VISIBLE);
				} else {
					viewHolder.originalPictureGrid.setVisibility(View.GONE);
					viewHolder.originalPictureGrid.setTag(null);
				}
				viewHolder.originalLayout
						.setOnClickListener(new OpenOriginalDetailListener(
								this, trend.original_dynamic.id));
				viewHolder.originalLayout.setVisibility(View.VISIBLE);
			} else {
				// A null original_dynamic shows the deleted notice, hides its grid and removes the
				// tap handler while keeping the block visible.
				viewHolder.originalBriefView
						.setText(R.string.original_dynamic_is_deleted);
				viewHolder.originalPictureGrid.setVisibility(View.GONE);
				viewHolder.originalLayout.setOnClickListener(null);
				viewHolder.originalLayout.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.originalLayout.setVisibility(View.GONE);
		}

		viewHolder.forwardView.setOnClickListener(new OpenForwardDetailListener(this, trend.id));
		
		viewHolder.commentView.setOnClickListener(new OpenCommentDetailListener(this, trend.id));
		// Heart icon and count colour follow isPraised, which TrendsHandler changes after a
		// successful reply.
		viewHolder.praiseIcon
				.setImageResource(trend.isPraised ? R.drawable.red_heart
						: R.drawable.red_heart_blank);
		viewHolder.praiseCountView
				.setTextColor(trend.isPraised ? resources
						.getColor(R.color.praise_red) : resources
						.getColor(R.color.gray));
		// Restores the clickability that PraiseClickListener2 turns off during a request, so a
		// rebind re-enables the button.
		viewHolder.praiseView.setClickable(true);
		// The listener captures the current isPraised and position, so a new one is installed on
		// every bind to match the data.
		viewHolder.praiseView.setOnClickListener(new PraiseClickListener2(
				this, trend.id, trend.user_id, trend.isPraised, position));

		return contentView;
	}
}
