/*
 * Click handler for one cell of a three-column grid: it keeps that cell's fixed position and
 * passes it to the grid's click listener when one is set.
 */
package com.dorlevel.view;

import android.view.View;

/**
 * 类目列表项目单击事件监听类型
 */
class Column3ClickListener  implements View.OnClickListener {
    public Column3ClickListener(CustomGridView3Column _grid, int _position) {
        grid = _grid;
        position = _position;
    }
    
    final CustomGridView3Column grid;
    private int position;
    
    @Override
    public void onClick(View view) {
        if (grid.itemClickListener != null) {
            grid.itemClickListener.onColumnClick(position);
        }
    }
}
