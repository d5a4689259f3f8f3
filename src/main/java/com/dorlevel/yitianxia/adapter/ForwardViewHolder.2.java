package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.view.CustomGridView4Column;

/**
 * Caches a forward row's child views so a recycled row is rebound without repeating findViewById
 * lookups.
 */
class ForwardViewHolder {
    public CustomGridView4Column imagesGrid;
    public ImageView imageView;
    public View separatorView;
    public TextView nameView;
    public View footerView;
    public TextView contentView;
    public TextView timeView;
    public TextView extraView;
    final ReceivedForwardAdapter adapter;

    ForwardViewHolder(ReceivedForwardAdapter adapter) {
        this.adapter = adapter;
    }
}
