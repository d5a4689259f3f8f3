package com.dorlevel.view;

public interface OnColumnClickListener {
    /**
     * Callback that receives the position of a clicked column item.
     */
    void onColumnClick(int position);
}
