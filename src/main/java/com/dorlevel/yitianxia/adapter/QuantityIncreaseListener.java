/*
 * Raises an article's pending count by one in edit mode, bounded by its stock, and stores it in
 * num2 for a later submit.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 商品数量增加按钮点击事件监听器
 */
class QuantityIncreaseListener implements View.OnClickListener {
    final ArtListAdapter adapter;
    private ShoppingcartArt art;
    private TextView countView;

    public QuantityIncreaseListener(ArtListAdapter adapter, ShoppingcartArt art, TextView countView) {
        this.adapter = adapter;
        this.art = art;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        int count;
        try {
            count = Integer.parseInt(countView.getText().toString());
            // With stock 5, a shown count of 4 becomes 5, while a count of 5 stays and shows a
            // toast.
            if (count >= art.stock) {
                AppUtils.showToast(adapter.activity, "数量不能超过库存");
            } else {
                count++;
                countView.setText(count + "");
                art.num2 = count;
            }
        } catch (Exception e) {
            // Unparsable text falls back to the committed num.
            art.num2 = art.num;
            countView.setText(art.num + "");
            AppUtils.logException(e);
        }
    }
}
