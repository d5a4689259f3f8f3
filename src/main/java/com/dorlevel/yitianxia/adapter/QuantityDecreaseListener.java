/*
 * Lowers an article's pending count by one in edit mode, keeping the TextView and num2 in step.
 * Nothing is sent until the shop's edit is completed.
 */
package com.dorlevel.yitianxia.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorlevel.util.AppUtils;
import com.dorlevel.yitianxia.pojo.ShoppingcartArt;

/**
 * 商品数量减少按钮点击事件监听器
 */
class QuantityDecreaseListener implements View.OnClickListener {
    final ArtListAdapter adapter;
    private ShoppingcartArt art;
    private TextView countView;

    public QuantityDecreaseListener(ArtListAdapter adapter, ShoppingcartArt art, TextView countView) {
        this.adapter = adapter;
        this.art = art;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        int count;
        try {
            count = Integer.parseInt(countView.getText().toString());
            // At 1 the count stays and a toast states the minimum; from "3" it becomes 2.
            if (count == 1) {
                AppUtils.showToast(adapter.activity, "最小购买数量为1");
            } else {
                count--;
                countView.setText(count + "");
                art.num2 = count;
            }
        } catch (Exception e) {
            // Unparsable text resets both the shown and the pending count to the committed num.
            art.num2 = art.num;
            countView.setText(art.num + "");
            AppUtils.logException(e);
        }
    }
}
