/*
 * Records the text of the chosen sort entry as the layout's display text and reports the entry,
 * but only when a listener is set.
 */
package com.dorlevel.view;

import com.dorlevel.yitianxia.adapter.OnSortSelectedListener;

/**
 * 商品排序查询类型选择列表项目选中事件监听
 */
class ArtSortItemListener implements OnSortSelectedListener {
    ArtSortItemListener(ArtSortLayout _layout) {
        layout = _layout;
    }

    final ArtSortLayout layout;

    @Override
    public void onSortSelected(int position) {
        if (layout.listener != null) {
            layout.showText = layout.sorts.get(position).sort;
            layout.listener.onArtSortSelected(layout.sorts.get(position));
        }
    }
}
