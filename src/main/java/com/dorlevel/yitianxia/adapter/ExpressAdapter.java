/*
 * Shows Express items with formatted creation time, title, content and a picture, using the fuzzy
 * picture while offline. There is no setter: callers fill the list from getExpresses in place and
 * must call notifyDataSetChanged themselves.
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
import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Express;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdapter extends BaseAdapter {

	private List<Express> expresses = new ArrayList<Express>();
	private Context context;
	
	public ExpressAdapter(Context context) {
		this.context = context;
	}
	
	public List<Express> getExpresses() {
		// Returns the live list, so changes to it change what the adapter shows.
		return expresses;
	}

	@Override
	public int getCount() {
		return expresses.size();
	}

	@Override
	public Object getItem(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.express_item, null);
			holder = new ExpressHolder(this);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.contentView = (TextView) convertView.findViewById(R.id.brief);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		else {
			holder = (ExpressHolder) convertView.getTag();
		}
		Express express = expresses.get(position);
		holder.timeView.setText(TimeUtils.formatTime(express.create_time));
		holder.titleView.setText(express.title);
		holder.contentView.setText(express.content);
		// Offline mode uses the fuzzy image URL, otherwise the clear one.
		String imgUrl = AppUtils.isOffline(context) ? express.fuzzy_img : express.clear_img;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The tagged URL skips reloading an image already in the recycled view; an empty URL
			// shows the placeholder and clears the tag.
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
