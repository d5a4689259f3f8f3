/*
 * Binds microblog forwards to rows built from the same layout as comments. It caches views in a
 * holder and handles the avatar, verified icon and time the same way CommentAdapter2 does. Forward
 * text goes through SmileUtils with its flag set to true. A forward with no text shows a fixed
 * label, so the content view is never hidden. addItems appends and notifies, while clear only
 * empties the list.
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
import com.dorlevel.yitianxia.pojo.MicroblogForward;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForwardAdapter extends BaseAdapter {
	private Context context;
	private List<MicroblogForward> forwards = new ArrayList<MicroblogForward>();

	public ForwardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Empties the list without notifying; the list view sees the change only after addItems or a
	 * separate notifyDataSetChanged call.
	 */
	public void clear() {
		forwards.clear();
	}

	public void addItems(List<MicroblogForward> list) {
		forwards.addAll(list);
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
		ForwardViewHolder holder;
		// A row is inflated only when none is recycled, and its ForwardViewHolder is stored on the
		// tag for later reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.microblog_forward_comment_item, null);
			holder = new ForwardViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.is_verified);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ForwardViewHolder) convertView.getTag();
		}
		MicroblogForward forward = forwards.get(position);
		if (!TextUtils.isEmpty(forward.head_img)) {
			// Skips the reload when this view's tag already holds the same avatar URL.
			if (!forward.head_img.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(forward.head_img, holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(forward.head_img);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			// A null tag makes the next row with a URL load its image.
			holder.avatar.setTag(null);
		}
		holder.name.setText(forward.nickname);
		holder.verifiedIcon.setVisibility(forward.authentication_state == 3 ? View.VISIBLE : View.GONE);
		// An empty formatted time hides the time view, so a recycled row does not keep the
		// previous row's time.
		String timeStr = TimeUtils.formatTime(forward.create_time);
		if (!TextUtils.isEmpty(timeStr)) {
			holder.time.setText(timeStr);
			holder.time.setVisibility(View.VISIBLE);
		} else {
			holder.time.setVisibility(View.GONE);
		}
		holder.content.setOnTouchListener(new AtTopicTouchListener());
		if (!TextUtils.isEmpty(forward.content)) {
			Spannable span = SmileUtils.getSmiledAtTopicText(context, forward.content, true);
			holder.content.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			// Sets the label instead of hiding the view, so a forward with empty text still shows
			// a line.
			holder.content.setText("转发了微博");
		}
		return convertView;
	}
}
