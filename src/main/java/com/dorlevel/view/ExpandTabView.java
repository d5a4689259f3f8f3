/*
 * Horizontal row of equal-width toggle buttons, each paired by index with a panel shown in one
 * shared full-screen PopupWindow below the row. setValue must run before setTitle, togglePopup or
 * onPressBack can do anything useful. togglePopup reads the package-private selectedButton and
 * selectedPosition, which must be set before it runs. Panels implementing ViewVisibilityListener
 * get onShow when placed and onHide when replaced or closed.
 */
package com.dorlevel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选标签栏：点击标签在下方弹出对应的选择面板（地区、分类、排序）
 */
public class ExpandTabView extends LinearLayout {
	ToggleButton selectedButton;
	int selectedPosition;
	OnTabClickListener tabClickListener;
	private List<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private List<View> panels = new ArrayList<View>();
	private FrameLayout popupContent;
	private PopupWindow popupWindow;

	public ExpandTabView(Context context) {
		this(context, null);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签文字及对应的面板
	 */
	public void setValue(List<String> titles, List<View> views) {
		// Clearing first allows setValue to be called again with a new set of tabs.
		removeAllViews();
		buttons.clear();
		panels.clear();
		// Panels are matched to titles by index, so views needs at least as many entries as
		// titles.
		panels.addAll(views);
		popupContent = new FrameLayout(getContext());
		// 点击面板以外的半透明区域收起
		popupContent.setBackgroundColor(0x80000000);
		popupContent.setOnClickListener(new ExpandTabCloseListener(this));
		popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		for (int i = 0; i < titles.size(); i++) {
			ToggleButton button = new ToggleButton(getContext());
			// The tag holds the tab's zero-based index.
			button.setTag(i);
			button.setOnClickListener(new ExpandTabToggleListener(this));
			// Zero width with weight 1 gives each tab an equal share of the row.
			addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			buttons.add(button);
			// Runs after buttons.add, because setTitle looks the button up by position.
			setTitle(titles.get(i), i);
		}
	}

	public void setTitle(String title, int position) {
		ToggleButton button = buttons.get(position);
		// The same text for both states means checking a tab changes its state, not its label.
		button.setTextOn(title);
		button.setTextOff(title);
		button.setText(title);
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	/**
	 * 展开或收起当前标签的面板
	 */
	void togglePopup() {
		// When the selected button is no longer checked, the popup closes instead of opening.
		if (!selectedButton.isChecked()) {
			closePopup();
			return;
		}
		// The panel shown so far gets onHide before it is replaced.
		hidePanels();
		View panel = panels.get(selectedPosition);
		// Only one panel is in the popup at a time.
		popupContent.removeAllViews();
		popupContent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (panel instanceof ViewVisibilityListener) {
			((ViewVisibilityListener) panel).onShow();
		}
		// When the popup is already open, only its content changes, so switching tabs keeps it in
		// place.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this);
		}
	}

	public void closePopup() {
		// Null until a tab has been selected.
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
		hidePanels();
		// Null before setValue has run.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void hidePanels() {
		if (popupContent != null && popupContent.getChildCount() > 0) {
			View shown = popupContent.getChildAt(0);
			if (shown instanceof ViewVisibilityListener) {
				((ViewVisibilityListener) shown).onHide();
			}
		}
	}

	/**
	 * 返回键：面板展开时先收起面板
	 */
	public boolean onPressBack() {
		// Returns true to consume the back press only when it closed an open panel.
		if (popupWindow != null && popupWindow.isShowing()) {
			closePopup();
			return true;
		}
		return false;
	}
}
