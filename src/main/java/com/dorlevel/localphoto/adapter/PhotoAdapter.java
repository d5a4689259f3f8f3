/*
 * Binds PhotoInfo entries to grid cells that show a thumbnail and a check mark. Selection lives in
 * each PhotoInfo's choose flag: getSelectedPaths and isSelected read it, and getView shows the
 * check mark for chosen photos and hides it for the rest. Thumbnails come from ImagePathCache by
 * image id, falling back to the photo's file path. After a caller changes a choose flag, it must
 * call notifyDataSetChanged so the grid redraws the marks.
 */
package com.dorlevel.localphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlevel.localphoto.bean.PhotoInfo;
import com.dorlevel.localphoto.image.ImageLoaderHelper;
import com.dorlevel.localphoto.image.ImagePathCache;
import com.dorlevel.yitianxia.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private List<PhotoInfo> photos;
	/**
	 * Refers to the holder of the cell most recently bound and is overwritten on each getView
	 * call.
	 */
	private PhotoViewHolder holder;
	private LayoutInflater inflater;

	public PhotoAdapter(Context context, List<PhotoInfo> photos) {
		inflater = LayoutInflater.from(context);
		this.photos = photos;
	}

	/**
	 * Collects the absolute paths of chosen photos in list order; with none chosen it returns an
	 * empty list.
	 */
	public List<String> getSelectedPaths() {
		List<String> pathList = new ArrayList<String>();
		for (PhotoInfo info : photos) {
			if (info.isChoose()) {
				pathList.add(info.getPath_absolute());
			}
		}
		return pathList;
	}

	/**
	 * Rebuilds the selected path list on every call and compares by absolute path, so a photo
	 * counts as selected when any chosen photo has the same path, even if it is a different
	 * PhotoInfo object.
	 */
	public boolean isSelected(PhotoInfo info) {
		boolean ischecked = false;

		List<String> pathList = getSelectedPaths();

		for (String path : pathList) {
			if (info.getPath_absolute().equals(path)) {
				ischecked = true;
			}
		}
		return ischecked;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhotoInfo curPhotoInfo = photos.get(position);
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			convertView = inflater.inflate(R.layout.photogrid_item, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_thumbnail);
			holder.checkMark = (ImageView) convertView
					.findViewById(R.id.xuanzeanniu1);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// A null entry skips binding, so a recycled cell keeps whatever thumbnail and mark it
		// showed before.
		if (curPhotoInfo != null) {
			ImageLoaderHelper
					.displayImage(ImagePathCache.get(curPhotoInfo.getImage_id(), curPhotoInfo.getPath_file()),
							holder.thumbnail, R.drawable.ic_launcher);

			if (curPhotoInfo.isChoose()) {
				holder.checkMark.setVisibility(View.VISIBLE);
			} else {
				holder.checkMark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
