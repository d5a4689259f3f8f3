package com.dorlevel.view;

import com.dorlevel.yitianxia.pojo.ArtSort;

/**
 * 商品推荐排序类型选择器选中处理函数
 */
public interface OnArtSortSelectListener {
    /**
     * Callback that receives the sort entry picked in the sort pane.
     */
    void onArtSortSelected(ArtSort artSort);
}
