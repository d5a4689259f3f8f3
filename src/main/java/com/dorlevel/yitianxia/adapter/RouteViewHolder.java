/*
 * Caches one route row's stick, dot, content and time views, so RouteAdapter.getView can restyle a
 * recycled row without repeated lookups.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RouteViewHolder {
    public View stickView;
    public ImageView dotView;
    public TextView contentView;
    public TextView timeView;
    final RouteAdapter adapter;

    RouteViewHolder(RouteAdapter adapter) {
        this.adapter = adapter;
    }
}
