/*
 * Binds the users who praised a microblog to rows showing an avatar, a name and a verified icon.
 * It uses the same view caching and avatar tag logic as the comment and forward adapters. addItems
 * appends and notifies, while clear only empties.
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
import com.dorlevel.yitianxia.pojo.MicroblogPraise;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter {
	private Context context;
	private List<MicroblogPraise> praises = new ArrayList<MicroblogPraise>();

	public PraiseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not notify, so the list view shows the empty list only after addItems or
	 * notifyDataSetChanged.
	 */
	public void clear() {
		praises.clear();
	}

	public void addItems(List<MicroblogPraise> list) {
		praises.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return praises.size();
	}

	@Override
	public Object getItem(int position) {
		return praises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PraiseViewHolder holder;
		// Inflates once per recycled view and stores the PraiseViewHolder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.microblog_praise_item, null);
			holder = new PraiseViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// Kept as a plain View because only its visibility is changed.
			holder.verifiedIcon = convertView.findViewById(R.id.is_verified);
			convertView.setTag(holder);
		} else {
			holder = (PraiseViewHolder) convertView.getTag();
		}
		MicroblogPraise praise = praises.get(position);
		if (!TextUtils.isEmpty(praise.head_img)) {
			// Skips loading when the view's tag already holds this URL.
			if (!praise.head_img.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(praise.head_img, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(praise.head_img);
			}
		} else {
			// A missing avatar URL shows default_avatar and clears the tag.
			holder.avatar.setImageResource(R.drawable.default_avatar);
			holder.avatar.setTag(null);
		}
		holder.name.setText(praise.nickname);
		// Only authentication_state 3 shows the icon.
		holder.verifiedIcon.setVisibility(praise.authentication_state == 3 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
