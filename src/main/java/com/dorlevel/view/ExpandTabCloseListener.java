/*
 * Click handler that closes the popup of the expand tab view, whichever view was clicked.
 */
package com.dorlevel.view;

import android.view.View;

class ExpandTabCloseListener implements View.OnClickListener {
    ExpandTabCloseListener(ExpandTabView _tabView) {
        tabView = _tabView;
    }

    final ExpandTabView tabView;

    @Override
    public void onClick(View view) {
        tabView.closePopup();
    }
}
