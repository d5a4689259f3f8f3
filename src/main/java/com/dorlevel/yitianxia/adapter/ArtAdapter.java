/*
 * Feeds a RecyclerView of art rows (image, name, price, collect toggle) on top of
 * ExRecyclerAdapter's header and footer rows. Images load through ImageLoader with an
 * ArtImageLoadingListener that sizes them from imageWidth. Each collect tap goes through a
 * CollectClickListener whose reply reaches the shared CollectHandler, which updates the Art and
 * refreshes its row.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.util.AppUtils;
import com.dorlevel.view.exrecyclerview.ExRecyclerAdapter;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.YTXApplication;
import com.dorlevel.yitianxia.pojo.Art;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArtAdapter extends ExRecyclerAdapter {


	/**
	 * Half the screen width minus twice the horizontal margin: a 1080 px screen and a 16 px margin
	 * give 1080 / 2 - 32 = 508.
	 */
	final int imageWidth = AppUtils.getScreenWidth()
			/ 2
			- YTXApplication.getInstance().getResources()
					.getDimensionPixelSize(R.dimen.horizontal_margin) * 2;

	/**
	 * Stays 0 if the placeholder can't be decoded, since the constructor only logs the exception.
	 */
	private int imageHeight;

	List<Art> arts = new ArrayList<Art>();

	@SuppressLint("HandlerLeak")
	Handler handler = new CollectHandler(this);

	Context context;
	boolean autoAdvance;

	public ArtAdapter(Context context, boolean autoAdvance) {
		this.context = context;
		this.autoAdvance = autoAdvance;
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(
					this.context.getResources(), R.drawable.default_art);
			// Keeps the placeholder's aspect ratio: a 300 x 400 bitmap at imageWidth 508 gives 508
			// / 300 * 400 = 677.
			imageHeight = (int) (imageWidth * 1.0d / bitmap.getWidth() * bitmap
					.getHeight());
			bitmap.recycle();
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	void resetView(View v) {
		if (v instanceof ImageView)
			resetImage((ImageView) v);
	}

	/**
	 * Restores the placeholder at the default height when a row has no URL or its load fails.
	 */
	void resetImage(ImageView iv) {
		// The image spans the column width.
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight));
		iv.setImageResource(R.drawable.default_art);
	}

	@Override
	public int getItemCount() {
		return arts.size() + getHeaderCount() + getFooterCount();

	}

	/**
	 * With 3 existing arts, 2 new ones and 1 header row, positions 4 and 5 are notified.
	 */
	public void addArts(List<Art> newArts) {

		int old = arts.size();
		arts.addAll(newArts);

		int current = arts.size();

		// Rows sit after the header rows, so the new rows start at old + getHeaderCount().
		for (int i = old + getHeaderCount(); i < current + getHeaderCount(); i++) {

			notifyItemInserted(i);
		}
	}

	/**
	 * The full refresh from clearing comes first, so the insert notifications count from an empty
	 * list.
	 */
	public void setData(List<Art> newArts) {
		clearArts();
		addArts(newArts);
	}

	public void refreshItem(int position) {
		notifyItemChanged(position);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ArtViewHolder) {
			ArtViewHolder viewHolder = ((ArtViewHolder) holder);
			Art art = arts.get(position);

			// A zero width or height means the size is unknown, and the height is then taken from
			// the loaded bitmap. Otherwise a 400 x 600 art at width 508 gets 762.
			boolean fixedSize = art.width == 0 || art.height == 0;
			if (!fixedSize) {
				int calculatedHeight = (int) (imageWidth * 1.0d / art.width * art.height);
				viewHolder.image
						.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								calculatedHeight));
			}

			String url = null;
			if (AppUtils.isOffline(context)) {
				url = art.fuzzy_img;
			} else {
				url = art.clear_img;
			}
			if (!TextUtils.isEmpty(url)) {
				// The tag holds the URL last requested for this view, so rebinding the same URL
				// does not reload it.
				if (!url.equals(viewHolder.image.getTag())) {
					ImageLoader.getInstance().displayImage(url,
							viewHolder.image,
							new ArtImageLoadingListener(this, fixedSize));
					viewHolder.image.setTag(url);
				}
			} else {
				resetView(viewHolder.image);
				viewHolder.image.setTag(null);
			}
			viewHolder.nameText.setText(art.name);
			viewHolder.priceText.setText("￥" + art.price);
			viewHolder.heartIcon
					.setImageResource(art.isCollected ? R.drawable.red_heart
							: R.drawable.red_heart_blank);
			viewHolder.collectText
					.setTextColor(art.isCollected ? context.getResources()
							.getColor(R.color.price_red) : context
							.getResources().getColor(R.color.gray));
			// Re-enabled on each bind because CollectClickListener disables it while its request
			// is pending.
			viewHolder.collectLayout.setClickable(true);
			viewHolder.collectLayout.setOnClickListener(new CollectClickListener(this, art.id,
					art.isCollected, position));
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder() {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.pubuliu_item, null);
		return new ArtViewHolder(this, itemView);
	}

	public Art getArt(int position) {

		return arts.get(position);
	}

	public void clearArts() {

		arts.clear();
		notifyDataSetChanged();
	}

	public List<Art> getArts() {

		return arts;
	}

}
