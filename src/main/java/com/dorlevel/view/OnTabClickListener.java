package com.dorlevel.view;

// 展开View事件监听器
public interface OnTabClickListener {
    /**
     * Callback that receives the position of a clicked tab in an expand view.
     */
    public void onClick(int position);
}
