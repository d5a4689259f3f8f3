package com.dorlevel.view;

public interface OnPositionSelectListener {
    /**
     * Callback that receives a selected position from a list or grid.
     */
    void onPositionSelected(int _position);
}
