/*
 * Shows a growing list of Fans with avatar, nickname, verified mark, signature and follow state.
 * It also owns the FansHandler that receives follow replies. Each row that is not yet followed
 * gets an AttendClickListener2 carrying its position. When the server confirms, the handler sets
 * that Fans entry to attended and refreshes the list, which hides the button and shows the
 * attended mark.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Fans;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {
	/**
	 * These fields are package-private so the listener and the handler can reach the context, the
	 * list and the handler directly.
	 */
	Context context;
	List<Fans> fans = new ArrayList<Fans>();
	/**
	 * Created together with the adapter, so every follow request started from its rows reports
	 * back to this one handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FansHandler(this);

	public FansAdapter(Context context) {
		super();

		this.context = context;
	}

	/**
	 * Appends instead of replacing, so paged loads add up. The positions of existing rows stay the
	 * same, which keeps positions held by pending requests valid.
	 */
	public void addFans(List<Fans> fans) {
		this.fans.addAll(fans);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FansHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fans_item, null);

			holder = new FansHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedMark = convertView
					.findViewById(R.id.is_verified);
			holder.signature = (TextView) convertView
					.findViewById(R.id.signature);
			holder.attendedMark = convertView
					.findViewById(R.id.attended);
			holder.attendButton = (ImageView) convertView
					.findViewById(R.id.img_attend);

			convertView.setTag(holder);
		} else {
			holder = (FansHolder) convertView.getTag();
		}

		final Fans fan = fans.get(position);

		// The tag remembers the avatar URL loaded last, so a recycled row bound to the same URL is
		// not reloaded. An empty URL shows the default avatar and clears the tag.
		if (!TextUtils.isEmpty(fan.head_img)) {
			if (!fan.head_img.equals(holder.image.getTag())) {
				ImageLoader.getInstance().displayImage(
						fan.head_img,
						holder.image, AppUtils.displayOptions);
				holder.image.setTag(fan.head_img);
			}
		} else {
			holder.image.setImageResource(R.drawable.default_avatar);
			holder.image.setTag(null);
		}

		holder.name.setText(fan.nickname);

		// Only authentication_state 3 shows the verified mark. Any other value hides it.
		holder.verifiedMark.setVisibility(fan.authentication_state == 3 ? View.VISIBLE : View.GONE);

		// An empty or null signature falls back to the empty_signature text.
		holder.signature.setText(TextUtils.isEmpty(fan.signature) ? context.getString(R.string.empty_signature) : fan.signature);

		holder.attendedMark.setVisibility(fan.isAttended ? View.VISIBLE : View.GONE);
		
		// The button and the attended mark are set to opposite visibility, so exactly one of them
		// shows.
		holder.attendButton.setVisibility(fan.isAttended ? View.GONE : View.VISIBLE);
		// A recycled row that is already attended keeps its old listener. Its button is GONE, so
		// it takes no taps.
		if (!fan.isAttended) {
			// A new listener is made on each bind, capturing this row's current position and fan.
			holder.attendButton.setOnClickListener(new AttendClickListener2(
					this, fan, position));
		}

		return convertView;
	}
}
