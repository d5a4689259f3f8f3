package com.dorlevel.view;

public interface OnFlowCheckedListener {
    /**
     * Callback told which child id was checked in a FlowRadioGroup.
     */
    public void onChildChecked(FlowRadioGroup group, int id);
}
