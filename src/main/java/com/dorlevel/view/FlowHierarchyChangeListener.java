/*
 * Keeps the radio buttons of a FlowRadioGroup wired to the group's shared checked-change listener
 * as children are added and removed. Child view groups are handled through the group's bind and
 * find helpers. Each event is then forwarded to an optional delegate listener.
 */
package com.dorlevel.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * 流布局层次变更事件
 */
class FlowHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    FlowHierarchyChangeListener(FlowRadioGroup _group) {
        group = _group;
    }

    ViewGroup.OnHierarchyChangeListener delegate;
    final FlowRadioGroup group;

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            final int id = child.getId();
            // If the child doesn't have an ID, generate one, so we can check
            // against that
            if (id == View.NO_ID) {
                // The group tracks the checked button by id, so a button without an id gets its
                // hash code as its id; otherwise it could not be told apart.
                child.setId(child.hashCode());
            }
            ((RadioButton)child).setOnCheckedChangeListener(group.childCheckedListener);
        } else if (parent == group && child instanceof ViewGroup) {
            // Only direct children of the group are handled here; radio buttons inside an added
            // container are bound by the group's own helper.
            group.bindRadioButton((ViewGroup) child);
        }

        if (delegate != null ) {
            // The delegate, if set, sees every add after this listener has done its own wiring.
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group && child instanceof RadioButton) {
            ((RadioButton)child).setOnCheckedChangeListener(null);
        } else if (parent == group && child instanceof ViewGroup) {
            // Removal detaches the shared listener, so a removed button no longer changes the
            // group's checked id.
            group.findRadioButton((ViewGroup) child).setOnCheckedChangeListener(null);
        }

        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
