/*
 * Shows system messages in a list, one row each with formatted time, title and content. Callers
 * fill the list returned by getMessages and then call notifyDataSetChanged themselves, because no
 * method here notifies the view.
 */
package com.dorlevel.yitianxia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.util.TimeUtils;
import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.SysMessage;

import java.util.ArrayList;
import java.util.List;

public class SysMessageAdapter extends BaseAdapter {

    private List<SysMessage> messages = new ArrayList<SysMessage>();
    private Context context;

    public SysMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so changes to it are what the adapter shows once notified.
     */
    public List<SysMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a message when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SysMessageViewHolder holder;
        // Each inflated row stores its SysMessageViewHolder as its tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sys_message_item, null);
            holder = new SysMessageViewHolder(this);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.briefView = (TextView) convertView.findViewById(R.id.brief);
            convertView.setTag(holder);
        } else {
            holder = (SysMessageViewHolder) convertView.getTag();

        }

        SysMessage message = messages.get(position);
        holder.timeView.setText(TimeUtils.formatTime(message.create_time));
        holder.nameView.setText(message.title);
        holder.briefView.setText(message.content);

        return convertView;
    }

}
