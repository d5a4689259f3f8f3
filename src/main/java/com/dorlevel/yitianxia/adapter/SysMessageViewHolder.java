/*
 * Caches one system message row's three text views so SysMessageAdapter can refill a recycled row
 * without looking them up again.
 */
package com.dorlevel.yitianxia.adapter;

import android.widget.TextView;

class SysMessageViewHolder {
    final SysMessageAdapter adapter;
    public TextView timeView;
    public TextView nameView;
    public TextView briefView;

    SysMessageViewHolder(SysMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
