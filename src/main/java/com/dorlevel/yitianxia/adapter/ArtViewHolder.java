/*
 * Holds the views of one pubuliu_item row, found once by id when the holder is created, so
 * ArtAdapter can set image, name, price and collect state on each bind without further lookups.
 */
package com.dorlevel.yitianxia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;

class ArtViewHolder extends RecyclerView.ViewHolder {

	public ImageView image;
	public TextView nameText;
	public TextView priceText;
	public View collectLayout;
	public ImageView heartIcon;
	public TextView collectText;
	final ArtAdapter adapter;

	public ArtViewHolder(ArtAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		image = (ImageView) v.findViewById(R.id.img);
		nameText = (TextView) v.findViewById(R.id.name);
		priceText = (TextView) v.findViewById(R.id.price);
		collectLayout = v.findViewById(R.id.ll_collect);
		heartIcon = (ImageView) v.findViewById(R.id.redheart);
		collectText = (TextView) v.findViewById(R.id.collect);
	}
}
