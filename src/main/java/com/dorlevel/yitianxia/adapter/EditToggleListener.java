/*
 * Switches one shop's articles between view and edit mode, choosing the direction from the
 * button's current text.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorlevel.yitianxia.R;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

import java.util.List;

/**
 * 店铺的编辑/完成按钮点击事件监听器
 */
class EditToggleListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    private TextView button;
    private List<ShoppingcartArt> arts;
    private ArtListAdapter artAdapter;
    private int shopPosition;

    public EditToggleListener(ShopCartAdapter adapter, TextView button, List arts, ArtListAdapter artAdapter, int shopPosition) {
        this.adapter = adapter;
        this.button = button;
        this.arts = arts;
        this.artAdapter = artAdapter;
        this.shopPosition = shopPosition;
    }

    @Override
    public void onClick(View v) {
        // Entering edit mode gives every article status 1, so ArtListAdapter shows the quantity
        // and delete controls on the next refresh.
        if (adapter.activity.getString(R.string.edit).equals(button.getText().toString())) {
            for (ShoppingcartArt art : arts) {
                art.status = 1;
            }
            artAdapter.notifyDataSetChanged();
            button.setText(R.string.complete);
            return;
        }
        // Leaving edit mode submits this shop's changed quantities, making num2 the committed num,
        // before the refresh so rows show the new amounts. It then lets the page recount totals;
        // text matching neither string does nothing.
        if (adapter.activity.getString(R.string.complete).equals(button.getText().toString())) {
            for (ShoppingcartArt art : arts) {
                art.status = 0;
            }
            adapter.submitNumChanges(shopPosition);
            artAdapter.notifyDataSetChanged();
            button.setText(R.string.edit);
            adapter.callback.onCartChanged();
            return;
        }
    }
}
