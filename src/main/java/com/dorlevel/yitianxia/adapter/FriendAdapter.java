/*
 * Lists Friend entries with section headers for a fast-scroll index and tracks which ones are
 * selected. setFriends pre-selects each friend whose id matches one in attendedFriends, and
 * getSelectedFriends collects the selected ones. getSections rebuilds two maps, section to first
 * position and position to section. It starts with a search_header section at position 0. getView
 * shows header text only on the first row of each run of equal headers.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.Friend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter implements SectionIndexer {
	private List<Friend> friends = new ArrayList<Friend>();
	private List<Friend> attendedFriends;
	private Context context;
	private List<String> sectionHeaders;
	/**
	 * Maps each row position to its section index. It is filled by getSections.
	 */
	private SparseIntArray positionSections;
	/**
	 * Maps each section index to its first row. Both maps stay null until getSections runs, so the
	 * two lookups need it to have been called first.
	 */
	private SparseIntArray sectionPositions;

	public FriendAdapter(Context context) {
		super();

		this.context = context;
	}

	/**
	 * Walks the current list in order and returns a new list, which is empty when nothing is
	 * selected.
	 */
	public List<Friend> getSelectedFriends() {
		List<Friend> selectedFriends = new ArrayList<Friend>();

		for (Friend friend : friends) {
			if (friend.isSelected) {
				selectedFriends.add(friend);
			}
		}

		return selectedFriends;
	}

	public void setFriends(List<Friend> friends) {
		this.friends = friends;

		// Compares every attended friend with every friend by id, so each friend's id must be
		// non-null. Flags are only ever set to true here, so a friend already selected stays
		// selected.
		if (attendedFriends != null && attendedFriends.size() != 0) {
			for (Friend attendedFriend : attendedFriends) {
				for (Friend friend : friends) {
					if (friend.id.equals(attendedFriend.id)) {
						friend.isSelected = true;
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a missing key, so an unknown section maps to position
		// 0.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// In the same way, an unknown position maps to section 0.
		return positionSections.get(position);
	}

	/**
	 * Section 0 is always the search header, and it takes in row 0 whatever that row's header is.
	 * From row 1 on, a new section starts whenever a row's header differs from the title of the
	 * current section. Example: headers [A, A, B] give sections [search, A, B]. Row 0 is in
	 * section 0. Row 1 starts section 1, because "A" differs from the search title. Row 2 starts
	 * section 2. Both maps end up as {0:0, 1:1, 2:2}.
	 */
	@Override
	public Object[] getSections() {
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int position = 0;
		int index = 0;
		int count = getCount();
		sectionHeaders = new ArrayList<String>();
		sectionHeaders.add(context.getString(R.string.search_header));
		sectionPositions.put(index++, position);
		positionSections.put(position++, index - 1);

		String header;
		while (position < count) {
			header = friends.get(position).header;

			// A row with a null header differs from the previous title, so null is added as a
			// section. After that, this test fails for every later row, and all remaining rows
			// fall into that section.
			if (sectionHeaders.get(index - 1) != null
					&& !sectionHeaders.get(index - 1).equals(header)) {
				sectionHeaders.add(header);
				sectionPositions.put(index++, position);
			}

			positionSections.put(position++, index - 1);
		}

		return sectionHeaders.toArray(new String[sectionHeaders.size()]);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.friend_item, null);

			holder = new FriendHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedMark = convertView.findViewById(R.id.is_verified);
			holder.selectedMark = convertView.findViewById(R.id.is_selected);
			convertView.setTag(holder);
		} else {
			holder = (FriendHolder) convertView.getTag();
		}

		final Friend friend = friends.get(position);

		final String header = friend.header;

		// show the section header only on the first item of each section
		if (position == 0 || !(TextUtils.isEmpty(header)
				|| header.equals(friends.get(position - 1).header))) {
			// Only row 0 can reach here with an empty header. In that case no header is shown.
			if (TextUtils.isEmpty(header)) {
				holder.header.setVisibility(View.GONE);
			} else {
				holder.header.setVisibility(View.VISIBLE);
				holder.header.setText(header);
			}
		} else {
			// Recycled rows must hide the header explicitly, or a header from an earlier bind
			// would stay visible.
			holder.header.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(friend.head_img)) {
			// The tag holds the avatar URL loaded last, which avoids reloading a recycled row
			// bound to the same image.
			if (!friend.head_img.equals(holder.avatar.getTag())) {
				ImageLoader.getInstance().displayImage(
						friend.head_img,
						holder.avatar, AppUtils.displayOptions);
				holder.avatar.setTag(friend.head_img);
			}
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
			holder.avatar.setTag(null);
		}

		holder.name.setText(friend.nickname);

		holder.verifiedMark.setVisibility(friend.authentication_state == 3 ? View.VISIBLE : View.GONE);
		holder.selectedMark.setVisibility(friend.isSelected ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
