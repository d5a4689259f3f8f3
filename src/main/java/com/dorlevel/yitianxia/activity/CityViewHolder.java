/*
 * Per-row view cache for the city list; it holds the name text and the selected marker so getView
 * can skip repeated lookups.
 */
package com.dorlevel.yitianxia.activity;

import android.view.View;
import android.widget.TextView;

class CityViewHolder
{
    final CityListAdapter adapter;

    CityViewHolder(CityListAdapter cityListAdapter)
    {
        adapter =cityListAdapter;
    }

    public TextView nameView ;
    public View selectedView;
}
