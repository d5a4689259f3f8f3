/*
 * List adapter that shows city names, each with a selected marker. setCities swaps in a new list
 * and notifies the view, and getView reuses recycled rows through a CityViewHolder stored as the
 * row's tag.
 */
package com.dorlevel.yitianxia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.City;

import java.util.ArrayList;
import java.util.List;

class CityListAdapter extends BaseAdapter
{

    final CityActivity activity;
    /**
     * Starts as an empty list, so getCount returns 0 before any data arrives; setCities then keeps
     * the caller's list by reference.
     */
    private List<City> cities = new ArrayList<City>();
    private Context context;

    public CityListAdapter(CityActivity cityActivity, Context ctx)
    {
        activity = cityActivity;
        context = ctx;
    }

    public void setCities(List<City> cities)
    {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return cities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Positions double as ids, so an id stays tied to its position when the list changes, not
        // to a city.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CityViewHolder holder;
        if (convertView == null)
        {
            // With a null parent, the row root's layout attributes are not applied, which is what
            // the suppressed lint check flags.
            convertView = LayoutInflater.from(context).inflate(R.layout.province_city_item, null);
            holder = new CityViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.selectedView = convertView.findViewById(R.id.is_selected);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CityViewHolder) convertView.getTag();
        }
        City city = cities.get(position);
        holder.nameView.setText(city.name);
        // GONE rather than INVISIBLE, so an unselected row takes up no space for the marker.
        holder.selectedView.setVisibility(city.isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

}
