/*
 * Toggles one article's selection when its check icon is tapped and updates the icon at once. It
 * then asks the cart adapter to recompute that shop's selection.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 选中按钮点击事件监听器
 */
class ArtSelectListener implements View.OnClickListener {
    final ArtListAdapter adapter;
    private ShoppingcartArt art;
    private ImageView checkIcon;

    public ArtSelectListener(ArtListAdapter adapter, ShoppingcartArt art, ImageView checkIcon) {
        this.adapter = adapter;
        this.art = art;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onClick(View v) {
        art.isSelected = !art.isSelected;
        checkIcon.setImageResource(art.isSelected ? R.drawable.shoppingcart_selected : R.drawable.shoppingcart_unselected);
        // Reads the adapter's shopPosition at click time, not a value captured at bind.
        adapter.callback.onShopToggled(adapter.shopPosition);
    }
}
