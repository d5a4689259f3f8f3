/*
 * Adapter for the collected treasures list. setTreasures replaces the list and refreshes, and
 * getView reuses rows through a TreasureHolder kept as the view tag. The treasure_invalid view is
 * visible only when isInvalid is true. Each row gets a TreasureCancelListener with the item's id
 * and position. listener is the context cast to TreasureListener; it is left null, with the
 * exception logged, when the cast fails.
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
import com.dorlevel.yitianxia.pojo.CollectedTreasure;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 珍品收藏列表
 *
 */
public class CollectedTreasureAdapter extends BaseAdapter {
	List<CollectedTreasure> treasures = new ArrayList<>();
	@SuppressLint("HandlerLeak")
	Handler handler = new TreasureRemoveHandler(this);
	Context context;
	TreasureListener listener;

	public CollectedTreasureAdapter(Context context) {
		this.context = context;
		try {
			listener = (TreasureListener) context;
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setTreasures(List<CollectedTreasure> treasures) {
		// The list is kept by reference and must not be null, since getCount calls size on it.
		this.treasures = treasures;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return treasures.size();
	}

	@Override
	public Object getItem(int position) {
		return treasures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		TreasureHolder holder;
		if (convert == null) {
			convert = LayoutInflater.from(context)
					.inflate(R.layout.collected_treasure_item, null);
			holder = new TreasureHolder(this);
			holder.imageView = (ImageView) convert.findViewById(R.id.img);
			holder.nameView = (TextView) convert.findViewById(R.id.name);
			holder.priceView = (TextView) convert.findViewById(R.id.price);
			holder.containerView = convert.findViewById(R.id.treasure_invalid);
			holder.actionView = convert.findViewById(R.id.cancel_collect);
			convert.setTag(holder);
		} else {
			holder = (TreasureHolder) convert.getTag();
		}
		CollectedTreasure treasure = treasures.get(position);
		// The blurred URL is used while AppUtils reports offline, and the clear one otherwise.
		String imgUrl = AppUtils.isOffline(context) ? treasure.fuzzy_img : treasure.clear_img;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The tag remembers the last requested URL, so a recycled row showing the same image
			// skips reloading. An empty URL shows the placeholder and clears the tag.
			if (!imgUrl.equals(holder.imageView.getTag())) {
				ImageLoader.getInstance().displayImage(imgUrl, holder.imageView);
				holder.imageView.setTag(imgUrl);
			}
		} else {
			holder.imageView.setImageResource(R.drawable.empty_photo);
			holder.imageView.setTag(null);
		}
		holder.nameView.setText(treasure.name);
		// The price is shown as received with a currency sign, so 300 displays as "￥300".
		holder.priceView.setText("￥" + treasure.price);
		holder.containerView.setVisibility(treasure.isInvalid ? View.VISIBLE : View.GONE);
		// A new listener per bind captures this row's id and position, not those of the row the
		// view last showed.
		holder.actionView.setOnClickListener(new TreasureCancelListener(this, treasure.id, position));
		return convert;
	}
}
