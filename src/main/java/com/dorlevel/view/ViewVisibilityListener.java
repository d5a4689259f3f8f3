/*
 * Two callbacks a view implements to react to being shown or hidden.
 */
package com.dorlevel.view;

/**
 * 控件可见性改变监听
 */
public interface ViewVisibilityListener {
	void onShow();
	void onHide();
}
