/*
 * Shows contacts in a list grouped by header letter, with avatars and a follow button, and gives
 * section indexing for fast scrolling. Clicking follow runs AttendClickListener, whose reply
 * reaches AttendHandler through attendHandler. That handler sets isAttended on the contact and
 * calls listener, which is the Context when it implements AttendListener. getSections must run
 * before getPositionForSection or getSectionForPosition, because it builds the maps those two
 * read.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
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
import com.dorlevel.yitianxia.pojo.Contact;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Package-visible so AttendHandler can update an entry by position.
	 */
	List<Contact> contacts = new ArrayList<Contact>();

	private SparseIntArray sectionPositions;
	private SparseIntArray positionSections;
	private List<String> sectionHeaders;

	/**
	 * One handler per adapter receives every follow reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler attendHandler = new AttendHandler(this);

	Context context;

	AttendListener listener;

	public ContactAdapter(Context context) {
		this.context = context;
		try {
			// A Context that does not implement AttendListener throws here; the error is logged
			// and listener stays null, so later follow replies only update the list.
			listener = (AttendListener) context;
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray.get returns 0 for a section number it does not hold.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// The maps are rebuilt on each call, so they match the current contacts; an empty list
		// still yields just "#".
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int count = getCount();
		sectionHeaders = new ArrayList<String>();
		// Section 0 is always "#" and starts at position 0, whatever the first contact's header.
		sectionHeaders.add("#");
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		String previousHeader;
		// a new section starts wherever the header differs from the last section's
		for (int i = 1; i < count; i++) {
			String header = contacts.get(i).header;
			int j = sectionHeaders.size() - 1;
			previousHeader = sectionHeaders.get(j);
			// With headers "A","A","B","B" at positions 1 to 4, sections become "#","A","B", with
			// A starting at 1 and B at 3; positions 1 and 2 map to section 1, and 3 and 4 to
			// section 2.
			if (previousHeader != null && !previousHeader.equals(header)) {
				sectionHeaders.add(header);
				sectionPositions.put(++j, i);
			}
			positionSections.put(i, j);
		}
		return sectionHeaders.toArray(new String[sectionHeaders.size()]);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
			holder = new ContactHolder(this);
			holder.headerView = (TextView) convertView.findViewById(R.id.header);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			holder.nicknameView = (TextView) convertView.findViewById(R.id.yitianxzia_name);
			holder.attendedView = convertView.findViewById(R.id.attended);
			holder.attendView = convertView.findViewById(R.id.attend);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		}
		else {
			holder = (ContactHolder) convertView.getTag();
		}

		Contact contact = contacts.get(position);

		String header = contact.header;
		// A header shows only at position 0 or where it differs from the row above, and never when
		// empty. Rows "A","A","B" show A on row 0, nothing on row 1, and B on row 2.
		if (position != 0 && (TextUtils.isEmpty(header) || header.equals(contacts.get(position - 1).header))) {
			holder.headerView.setVisibility(View.GONE);
		}
		else if (TextUtils.isEmpty(header)) {
			holder.headerView.setVisibility(View.GONE);
		}
		else {
			holder.headerView.setVisibility(View.VISIBLE);
			holder.headerView.setText(header);
		}

		String avatarUrl = contact.head_img;
		if (!TextUtils.isEmpty(avatarUrl)) {
			// As in the other adapters, the tagged URL avoids reloading the same avatar into a
			// recycled view.
			if (!avatarUrl.equals(holder.avatarView.getTag())) {
				ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, AppUtils.displayOptions);
				holder.avatarView.setTag(avatarUrl);
			}
		}
		else {
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			holder.avatarView.setTag(null);
		}
		holder.nameView.setText(contact.name);
		holder.nicknameView.setText("艺天下昵称：" + contact.nickname);
		if (contact.isAttended) {
			holder.attendedView.setVisibility(View.VISIBLE);
			holder.attendView.setVisibility(View.GONE);
		}
		else {
			holder.attendedView.setVisibility(View.GONE);
			holder.attendView.setVisibility(View.VISIBLE);
			// Only rows not yet followed get a click listener; the bound position is what the
			// reply uses to find the contact.
			holder.attendView.setOnClickListener(new AttendClickListener(this, contact.id, position));
		}
		return convertView;
	}

}
