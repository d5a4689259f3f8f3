/*
 * A LinearLayout that acts as a single-choice group for radio buttons nested at any depth inside
 * child layouts. The constructor builds one shared checked-change listener and installs the
 * group's own hierarchy listener. setOnHierarchyChangeListener stores the caller's listener as
 * that object's delegate instead of replacing it. bindRadioButton walks a subtree to give each
 * radio button an id and the shared listener, setCheckedStateForView toggles a button by id, and
 * setCheckedId records the selection before telling the group listener.
 */
package com.dorlevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 流布局单选组：单选按钮可以放在子布局里（例如带未读红点的按钮）
 */
public class FlowRadioGroup extends LinearLayout {
	/**
	 * Id of the selected button; -1 means none is selected.
	 */
	int checkedId = -1;
	boolean protectFromCheckedChange = false;
	CompoundButton.OnCheckedChangeListener childCheckedListener;
	private FlowHierarchyChangeListener passThrough;
	private OnFlowCheckedListener listener;

	public FlowRadioGroup(Context context) {
		this(context, null);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both helpers are created here and the hierarchy listener is installed through super,
		// because the overridden setter below never reaches the superclass.
		childCheckedListener = new FlowRadioCheckedListener(this);
		passThrough = new FlowHierarchyChangeListener(this);
		super.setOnHierarchyChangeListener(passThrough);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener l) {
		// Only the delegate field changes; the listener installed on the view stays the group's
		// own, and null simply stores null.
		passThrough.delegate = l;
	}

	public void setOnCheckedChangeListener(OnFlowCheckedListener l) {
		listener = l;
	}

	// 先记下选中的id再回调，回调里可以再选中别的按钮
	void setCheckedId(int id) {
		checkedId = id;
		if (listener != null) {
			listener.onChildChecked(this, checkedId);
		}
	}

	void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches this group and all its descendants, so a button nested in a child
		// layout is found; an id that is missing or not a RadioButton is ignored.
		View checkedView = findViewById(viewId);
		if (checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	// 给子布局里的单选按钮设置监听
	void bindRadioButton(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				// A button without an id gets its hash code as its id, so the group can later
				// address it through findViewById and checkedId.
				if (child.getId() == View.NO_ID) {
					child.setId(child.hashCode());
				}
				((RadioButton) child).setOnCheckedChangeListener(childCheckedListener);
			} else if (child instanceof ViewGroup) {
				// Recurses into nested layouts, so buttons at any depth get the shared listener;
				// other views are skipped.
				bindRadioButton((ViewGroup) child);
			}
		}
	}

	/**
	 * Depth-first in child order: it returns the first RadioButton, descending into a nested
	 * layout before moving to the next sibling, or null when the subtree has none.
	 */
	RadioButton findRadioButton(ViewGroup viewGroup) {
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof RadioButton) {
				return (RadioButton) child;
			} else if (child instanceof ViewGroup) {
				RadioButton button = findRadioButton((ViewGroup) child);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new AttributeLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only AttributeLayoutParams count as valid; both XML inflation and the default parameters
		// produce that type.
		return p instanceof AttributeLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new AttributeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
