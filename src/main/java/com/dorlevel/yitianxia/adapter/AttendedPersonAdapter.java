/*
 * Lists persons with avatar, name, verified badge, signature and follow state. Rows not yet
 * followed show a follow button whose AttendClickListener3 sends the request. The reply comes back
 * on the handler field, an AttendHandler2, which sets isAttended and redraws the list. The persons
 * list and context are package-visible so these helpers read them directly.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.AttendedPerson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttendedPersonAdapter extends BaseAdapter {

	Context context;

	List<AttendedPerson> persons = new ArrayList<AttendedPerson>();

	/**
	 * Created together with the adapter and shared by every click listener, so all follow replies
	 * update this adapter's list.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AttendHandler2(this);

	public AttendedPersonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the add methods, this does not call notifyDataSetChanged, so the view refreshes only
	 * on the next notify.
	 */
	public void clear() {
		persons.clear();
	}
	
	/**
	 * Inserting at index 0 shifts every existing row's position up by one.
	 */
	public void addPersonToTop(AttendedPerson person) {
		persons.add(0, person);
		notifyDataSetChanged();
	}

	public void addPersons(List<AttendedPerson> persons) {
		this.persons.addAll(persons);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AttendedPersonViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attended_person_item, null);
			holder = new AttendedPersonViewHolder(this);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.verifiedView = convertView.findViewById(R.id.is_verified);
			holder.signatureView = (TextView) convertView.findViewById(R.id.signature);
			holder.attendedView = convertView.findViewById(R.id.attended);
			holder.attendButton = (ImageView) convertView.findViewById(R.id.img_attend);
			convertView.setTag(holder);
		} else {
			holder = (AttendedPersonViewHolder) convertView.getTag();
		}
		final AttendedPerson person = persons.get(position);
		if(!TextUtils.isEmpty(person.head_img)) {
			if(!person.head_img.equals(holder.avatarView.getTag())) {
				ImageLoader.getInstance().displayImage(person.head_img, holder.avatarView, AppUtils.displayOptions);
				holder.avatarView.setTag(person.head_img);
			}
		} else {
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			holder.avatarView.setTag(null);
		}
		holder.nameView.setText(person.nickname);
		// Only authentication_state 3 shows the verified badge; every other value hides it.
		holder.verifiedView.setVisibility(person.authentication_state == 3 ? View.VISIBLE : View.GONE);
		// An empty or null signature shows a placeholder string instead.
		holder.signatureView.setText( TextUtils.isEmpty(person.signature) ? context.getString(R.string.empty_signature) : person.signature );
		holder.attendedView.setVisibility(person.isAttended ? View.VISIBLE : View.GONE);
		holder.attendButton.setVisibility(person.isAttended ? View.GONE : View.VISIBLE);
		// The listener is rebuilt on each bind so its position and id match the person now in this
		// row. Followed rows keep their old listener, but the button is hidden.
		if(!person.isAttended) {
			holder.attendButton.setOnClickListener(new AttendClickListener3(AttendedPersonAdapter.this, person.id, position));
		}
		
		return convertView;
	}

}
