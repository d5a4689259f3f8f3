/*
 * Tab button click handler. It keeps a single tab checked, records the chosen tab and its
 * position, and toggles the popup. It reports the position only when the tab has just been opened.
 */
package com.dorlevel.view;

import android.view.View;
import android.widget.ToggleButton;

/**
 * 标签按钮点击事件监听器
 */
class ExpandTabToggleListener implements View.OnClickListener {
    ExpandTabToggleListener(ExpandTabView _tabView) {
        tabView = _tabView;
    }

    final ExpandTabView tabView;

    @Override
    public void onClick(View view) {
        ToggleButton btn = (ToggleButton) view;
        if (tabView.selectedButton != null && tabView.selectedButton != btn) {
            tabView.selectedButton.setChecked(false);
        }

        tabView.selectedButton = btn;
        // The tab's position must be stored on the button as an Integer tag, or this cast fails.
        tabView.selectedPosition = (Integer) tabView.selectedButton.getTag();
        tabView.togglePopup();

        // 如果是展开状态，则触发点击btn事件
        if (null != tabView.tabClickListener && btn.isChecked()) {
            // A ToggleButton flips its checked state before its click listener runs, so isChecked
            // here means the tab was just opened.
            tabView.tabClickListener.onClick(tabView.selectedPosition);
        }
    }
}
