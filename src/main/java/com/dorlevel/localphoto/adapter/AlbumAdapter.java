/*
 * Binds a list of AlbumInfo entries to list rows, each showing a cover image, the album name and a
 * photo count. getView inflates photofolder_item only when no recycled row is passed in, and keeps
 * that row's views in an AlbumViewHolder stored as the row's tag, so reused rows skip the view
 * lookups. The cover path is looked up in ImagePathCache by the album's image id, falling back to
 * the album's file path, and is then loaded through ImageLoaderHelper.
 */
package com.dorlevel.localphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.localphoto.bean.AlbumInfo;
import com.dorlevel.localphoto.image.ImageLoaderHelper;
import com.dorlevel.localphoto.image.ImagePathCache;
import com.dorlevel.yitianxia.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private List<AlbumInfo> albums;
	/**
	 * Refers to the holder of the row most recently bound; each getView call overwrites it, so no
	 * state carries from one call to the next.
	 */
	private AlbumViewHolder holder;
	private LayoutInflater inflater;

	public AlbumAdapter(Context context, List<AlbumInfo> albums) {
		this.inflater = LayoutInflater.from(context);
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumInfo info = albums.get(position);
		if (null == convertView) {
			holder = new AlbumViewHolder(this);
			convertView = inflater.inflate(R.layout.photofolder_item, null);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.iv_folder);
			TextView contInfo = (TextView) convertView
					.findViewById(R.id.tv_info);
			TextView contNum = (TextView) convertView.findViewById(R.id.tv_num);

			holder.image = image;
			holder.info = contInfo;
			holder.count = contNum;

			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		
		String path_local = info.getPath_file();
		int image_id = info.getImage_id();
		// A path stored in ImagePathCache for this image id wins over the file path kept in the
		// album.
		String path_cache = ImagePathCache.get(image_id, path_local);

		ImageLoaderHelper.displayImage(path_cache, holder.image,
				R.drawable.ic_launcher);
		holder.info.setText(info.getName_album());

		// The count is the size of the album's photo list, for example 12 photos shows "(12张)", so
		// getList() must be non-null for every album in the list.
		holder.count.setText("(" + albums.get(position).getList().size() + "张)");
		return convertView;
	}

}
