/*
 * Binds ExpressArt order items to express_art_item rows, showing an image, the name, the
 * attribute, the price after a yuan sign and the quantity after a multiplication sign. Rows are
 * recycled through an ExpressArtHolder stored as the view's tag. The image URL is picked on each
 * bind: the fuzzy image when AppUtils reports offline, otherwise the clear one.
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
import com.dorlevel.yitianxia.pojo.ExpressArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressArtAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setArts is called.
	 */
	private List<ExpressArt> arts = new ArrayList<ExpressArt>();

	public ExpressArtAdapter(Context context) {
		super();

		this.context = context;
	}

	/**
	 * Keeps the caller's list reference instead of copying it. A null argument would make getCount
	 * throw on the next refresh.
	 */
	public void setArts(List<ExpressArt> arts) {
		this.arts = arts;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arts.size();
	}

	@Override
	public Object getItem(int position) {
		return arts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row index, so it does not follow an item when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressArtHolder holder = null;

		// Views are looked up once per inflated row and cached in the holder. Recycled rows get
		// the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.express_art_item, null);

			holder = new ExpressArtHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.property = (TextView) convertView
					.findViewById(R.id.property);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);

			convertView.setTag(holder);
		} else {
			holder = (ExpressArtHolder) convertView.getTag();
		}

		final ExpressArt art = arts.get(position);

		String imgUrl = null;

		if (AppUtils.isOffline(context)) {
			imgUrl = art.fuzzy_img;
		} else {
			imgUrl = art.clear_img;
		}

		if (!TextUtils.isEmpty(imgUrl)) {
			// The image view's tag holds the URL loaded last. Rebinding a recycled row to the same
			// URL skips the reload: a row already tagged "a.jpg" is left alone when bound to
			// "a.jpg" again.
			if (!imgUrl.equals(holder.image.getTag())) {
				ImageLoader.getInstance().displayImage(imgUrl, holder.image);
				holder.image.setTag(imgUrl);
			}
		} else {
			// Clearing the tag means the next non-empty URL always loads, since null never equals
			// a string.
			holder.image.setImageResource(R.drawable.empty_photo);
			holder.image.setTag(null);
		}

		holder.name.setText(art.commodity_name);
		holder.property.setText(art.commodity_attr);
		holder.price.setText("￥" + art.price);
		holder.amount.setText("×" + art.number);

		return convertView;
	}
}
