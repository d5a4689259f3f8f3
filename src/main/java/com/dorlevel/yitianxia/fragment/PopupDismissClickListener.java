/*
 * Closes the classification popup when this view is clicked and resets the classification view so
 * it opens fresh next time. Nothing happens if the popup is closed or was never created.
 */
package com.dorlevel.yitianxia.fragment;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final MarketFragment marketFragment;

    PopupDismissClickListener(MarketFragment marketFragment) {
        this.marketFragment = marketFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.marketFragment.popupWindow != null && this.marketFragment.popupWindow.isShowing()) {
            this.marketFragment.popupWindow.dismiss();
            this.marketFragment.classificationView.reset();
        }
    }
}
