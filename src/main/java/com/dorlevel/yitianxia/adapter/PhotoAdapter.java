/*
 * Shows picked photos in a GridView as square cells with a remove check box. While fewer than nine
 * photos are held, the list ends with a placeholder cell for adding one. Each photo is decoded
 * from its file path with a two-pass sampled decode every time its cell is bound. Removal goes
 * through PhotoRemoveListener, which edits the photos list directly and hides the grid when no
 * real photo is left.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private FrameLayout.LayoutParams itemParams;
	private LayoutInflater inflater;
	/**
	 * A 1080 px wide screen gives 1080 / 4.4 = 245 px per side.
	 */
	private final int itemSize = (int) (AppUtils.getScreenWidth() / 4.4);
	List<Photo> photos = new ArrayList<Photo>();
	GridView gridView;

	public PhotoAdapter(Context context, GridView gridView) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.gridView = gridView;
		itemParams = new FrameLayout.LayoutParams(itemSize, itemSize);
	}

	/**
	 * 计算图片缩放比例
	 */
	public static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 保存图片原宽高
		int height = options.outHeight;
		int width = options.outWidth;

		int inSampleSize = 1;

		// A picture within the request keeps size 1. For 3000 wide by 4000 high at 720 x 720, the
		// halves 1500 and 2000 both stay above 720 while the size goes to 2, then 4.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			/*
			 * 计算缩放比例：计算出的结果是一个整数，且是2的幂，如1，2，4，8，16等
			 */
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

			// 光是宽高满足还不行，还要考虑图片像素的问题，可以获取图片像素宽高之积与目标宽高之积的比较
			long totalPixels = (height * width / inSampleSize);
			// 限制最多为目标像素的2倍
			long totalReqPixelsCap = (reqWidth * reqHeight * 2);
			// 像素大于最大值时，扩大缩放比例
			while (totalPixels > totalReqPixelsCap) {
				totalPixels /= 2;
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledFile(String filePath, int reqWidth,
			int reqHeight) {
		Options options = new Options();
		// 设置为true获取图片尺寸信息但不分配内存
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		// 设为false，重新读取的bitmap做了缩放
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Copies the list without the placeholder, so callers see only real photos.
	 */
	public List<Photo> getPhotos() {
		List<Photo> realPhotos = new ArrayList<Photo>();
		for (Photo photo : photos) {
			if (!photo.isLast) {
				realPhotos.add(photo);
			}
		}
		return realPhotos;
	}

	/**
	 * Appends the placeholder to the caller's own list, which then becomes the adapter's list.
	 * With nine or more photos no placeholder is added.
	 */
	public void setPhotos(List<Photo> photos) {
		if (photos.size() < 9) {
			Photo last = new Photo();
			last.isLast = true;
			photos.add(last);
		}
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.picture_item, null);
			holder = new PhotoHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.image.setLayoutParams(itemParams);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		Photo photo = photos.get(position);

		// Set on each bind because cells are reused for other positions.
		holder.checkBox.setOnCheckedChangeListener(new PhotoRemoveListener(
				this, position));
		if (photo.isLast) {
			holder.image.setImageResource(R.drawable.new_photo);
			holder.image.setScaleType(ScaleType.FIT_XY);
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.image.setScaleType(ScaleType.CENTER_CROP);
			holder.image.setImageBitmap(decodeSampledFile(photo.filePath, 720,
					720));
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
