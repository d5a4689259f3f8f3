/*
 * Binds the items of an order to rows showing an image, name, attributes, price and quantity.
 * setItems swaps in the caller's list and notifies. getView reuses cached views through
 * OrderArtViewHolder and picks the image URL based on AppUtils.isOffline.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.OrderArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderArtAdapter extends BaseAdapter {
	private Context context;
	private List<OrderArt> items = new ArrayList<OrderArt>();
	public int shopPosition = -2;

	public OrderArtAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<OrderArt> items) {
		// Keeps the given list itself rather than a copy, so later changes the caller makes to it
		// show up on the next redraw.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderArtViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_art_item, null);
			holder = new OrderArtViewHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.property = (TextView) convertView.findViewById(R.id.property);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (OrderArtViewHolder) convertView.getTag();
		}
		OrderArt art = items.get(position);
		String imgUrl;
		// When AppUtils.isOffline returns true, fuzzy_img is used; otherwise clear_img is used.
		if (AppUtils.isOffline(context)) {
			imgUrl = art.fuzzy_img;
		} else {
			imgUrl = art.clear_img;
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			// The tag holds the URL already requested, which prevents a reload when a recycled row
			// shows the same image.
			if (!imgUrl.equals(holder.image.getTag())) {
				// Loaded without AppUtils.displayOptions, unlike the avatar adapters.
				ImageLoader.getInstance().displayImage(imgUrl, holder.image);
				holder.image.setTag(imgUrl);
			}
		} else {
			// An empty URL shows the empty_photo placeholder and clears the tag, so a later URL
			// still loads.
			holder.image.setImageResource(R.drawable.empty_photo);
			holder.image.setTag(null);
		}
		holder.name.setText(art.commodity_name);
		holder.property.setText(art.commodity_attr);
		// A price of 12.5 shows "￥12.5", and a number of 3 shows "×3" on the next line.
		holder.price.setText("￥" + art.price);
		holder.amount.setText("×" + art.number);
		return convertView;
	}
}
