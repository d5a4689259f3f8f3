package com.dorlevel.view;

public interface OnGridItemSelectListener {
    /**
     * Callback that receives the position of a selected grid item.
     */
    void onGridItemSelected(int _position);
}
