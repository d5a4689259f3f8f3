/*
 * Lists people with an avatar, nickname, a verified mark and a follow control. The list is backed
 * by persons, which PersonHandler updates after a follow request succeeds. If the context
 * implements OnAttendListener, it is kept as the listener and told of each successful follow;
 * otherwise the listener stays null.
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
import com.dorlevel.yitianxia.pojo.Person;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends BaseAdapter{
	List<Person> persons=new ArrayList<Person>();
	@SuppressLint("HandlerLeak") Handler handler=new PersonHandler(this);
	Context context;
	OnAttendListener listener;
	public PersonAdapter(Context context){
		this.context=context;
		// A context that does not implement the interface throws ClassCastException here, which is
		// logged and leaves listener null.
		try{
			listener=(OnAttendListener) context;
		}catch(Exception e){
			AppUtils.logException(e);
		}
	}
	/**
	 * Clears all.
	 */
	public void clear(){
		persons.clear();
	}
	public void addPersons(List<Person> newPersons){
		persons.addAll(newPersons);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ItemHolder2 holder;
		if(convertView==null){
			view=LayoutInflater.from(context).inflate(R.layout.person_item, null);
			holder=new ItemHolder2(this);
			holder.image=(ImageView) view.findViewById(R.id.avatar);
			holder.text=(TextView) view.findViewById(R.id.name);
			holder.verifiedMark=view.findViewById(R.id.is_verified);
			holder.attendedMark=view.findViewById(R.id.attended);
			holder.attendButton=view.findViewById(R.id.attend);
			view.setTag(holder);
		}else{
			view=convertView;
			holder=(ItemHolder2) view.getTag();
		}
		Person person=persons.get(position);
		// The image view's tag holds the URL it last loaded, so a recycled row already showing the
		// same avatar is not reloaded. The default avatar clears the tag so that the next real URL
		// loads.
		if(!TextUtils.isEmpty(person.head_img)){
			if(!person.head_img.equals(holder.image.getTag())){
				ImageLoader.getInstance().displayImage(person.head_img, holder.image,AppUtils.displayOptions);
				holder.image.setTag(person.head_img);
			}
		}else{
			holder.image.setImageResource(R.drawable.default_avatar);
			holder.image.setTag(null);
		}
		holder.text.setText(person.nickname);
		// Only authentication_state 3 shows the verified mark.
		holder.verifiedMark.setVisibility(person.authentication_state==3?View.VISIBLE:View.GONE);
		if(person.isAttended){
			holder.attendedMark.setVisibility(View.VISIBLE);
			holder.attendButton.setVisibility(View.GONE);
		}else{
			holder.attendedMark.setVisibility(View.GONE);
			holder.attendButton.setVisibility(View.VISIBLE);
			// Only people not yet followed get a click listener, which receives the person id and
			// the row position.
			holder.attendButton.setOnClickListener(new AttentionClickListener(this,person.id,position));
		}
		return view;
	}
	
}
