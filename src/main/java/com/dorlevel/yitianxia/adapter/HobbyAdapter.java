/*
 * Binds Hobby items to hobby_item rows showing the key text, the name and a selected icon.
 * getSelectedHobbies reports the selected ones. Every key view gets the same square size, worked
 * out from the screen width.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Hobby;

import java.util.ArrayList;
import java.util.List;

public class HobbyAdapter extends BaseAdapter {
	private Context context;
	private List<Hobby> hobbies = new ArrayList<Hobby>();
	/**
	 * The screen width is divided by 3.4 and truncated: a width of 1080 px gives 1080 / 3.4 =
	 * 317.6, so the size is 317 px.
	 */
	private final int itemSize = (int)(AppUtils.getScreenWidth()/3.4);
	/**
	 * Created once in the constructor, and the same instance is shared by every row's key view.
	 */
	private RelativeLayout.LayoutParams layoutParams;

	public HobbyAdapter(Context context) {
		super();

		this.context = context;
		// itemSize is already set here, because field initialisers run before the constructor
		// body.
		layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
	}

	public List<Hobby> getSelectedHobbies() {
		List<Hobby> selected = new ArrayList<Hobby>();

		for (Hobby hobby : hobbies) {
			if (hobby.isSelected) {
				selected.add(hobby);
			}
		}

		return selected;
	}

	/**
	 * The caller's list is kept as is, so the isSelected flags on its items are what
	 * getSelectedHobbies later reports.
	 */
	public void setHobbies(List<Hobby> hobbies) {
		this.hobbies = hobbies;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return hobbies.size();
	}

	@Override
	public Object getItem(int position) {
		return hobbies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HobbyHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hobby_item, null);

			holder = new HobbyHolder(this);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.img_isselected);
			holder.key = (TextView) convertView.findViewById(R.id.key);
			// The size is applied only when a row is inflated. Recycled rows keep it.
			holder.key.setLayoutParams(layoutParams);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (HobbyHolder) convertView.getTag();
		}

		Hobby hobby = hobbies.get(position);

		holder.key.setText(hobby.key);
		holder.name.setText(hobby.name);
		holder.selectedIcon.setVisibility(hobby.isSelected ? View.VISIBLE
				: View.GONE);

		return convertView;
	}
}
