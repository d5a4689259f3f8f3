/*
 * List adapter for the artwork rows of an order confirmation screen. setArts swaps in the caller's
 * list and refreshes. getView reuses row views through an ItemHolder kept as the view tag, then
 * fills in name, image, attributes, price and quantity. The blurred image URL is chosen when
 * AppUtils reports offline, and the clear one otherwise.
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
import com.dorlevel.yitianxia.pojo.AffirmOrderArt;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单作品项适配器
 *
 */
public class AffirmOrderArtAdapter extends BaseAdapter {
	private List<AffirmOrderArt> arts = new ArrayList<>();
	private Context context;

	public int shopPosition = -2;

	public AffirmOrderArtAdapter(Context context) {
		this.context = context;
	}

	public void setArts(List<AffirmOrderArt> arts) {
		// The list is kept by reference and must not be null, since getCount calls size on it.
		this.arts = arts;
		this.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		ItemHolder holder;
		if (convert == null) {
			convert = LayoutInflater.from(context).inflate(R.layout.affirm_order_art_item, null);
			holder = new ItemHolder(this);
			holder.imageView = (ImageView) convert.findViewById(R.id.img);
			holder.titleView = (TextView) convert.findViewById(R.id.name);
			holder.propertyView = (TextView) convert.findViewById(R.id.property);
			holder.priceView = (TextView) convert.findViewById(R.id.price);
			holder.amountView = (TextView) convert.findViewById(R.id.amount);
			convert.setTag(holder);
		} else {
			holder = (ItemHolder) convert.getTag();
		}
		AffirmOrderArt art = arts.get(position);
		holder.titleView.setText(art.name);
		String imgUrl = AppUtils.isOffline(context) ? art.fuzzy_img : art.clear_img;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The image view's tag remembers the URL last requested, so a recycled row already
			// showing this picture skips displayImage. On an empty URL the placeholder is set and
			// the tag cleared, so the next real URL is always loaded.
			if (!imgUrl.equals(holder.imageView.getTag())) {
				ImageLoader.getInstance().displayImage(imgUrl, holder.imageView);
				holder.imageView.setTag(imgUrl);
			}
		} else {
			holder.imageView.setImageResource(R.drawable.empty_photo);
			holder.imageView.setTag(null);
		}
		holder.propertyView.setText(art.commodity_attr);
		// Values are shown as received with a prefix sign: price 12.5 and num 2 display as "￥12.5"
		// and "×2".
		holder.priceView.setText("￥" + art.price);
		holder.amountView.setText("×" + art.num);
		return convert;
	}
}
