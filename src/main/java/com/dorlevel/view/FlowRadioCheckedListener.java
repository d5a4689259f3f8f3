/*
 * Enforces single selection in a FlowRadioGroup: when a button changes state, it unchecks the
 * previously checked id and records the new one.
 */
package com.dorlevel.view;

import android.widget.CompoundButton;

/**
 * 流布局单选事件方法
 */
class FlowRadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    FlowRadioCheckedListener(FlowRadioGroup _group) {
        group = _group;
    }

    final FlowRadioGroup group;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!group.protectFromCheckedChange) {
            // Unchecking the old button fires this listener again; the flag makes that nested call
            // do nothing, and it is cleared before setCheckedId runs.
            group.protectFromCheckedChange = true;
            if (group.checkedId != -1) {
                group.setCheckedStateForView(group.checkedId, false);
            }
            group.protectFromCheckedChange = false;
            int id = buttonView.getId();
            group.setCheckedId(id);
        }
    }
}
