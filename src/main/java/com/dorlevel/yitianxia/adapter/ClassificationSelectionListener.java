/*
 * Callback that receives the position of the classification row the user tapped.
 */
package com.dorlevel.yitianxia.adapter;

public interface ClassificationSelectionListener {
	/**
	 * 点击后的回调方法。
	 * 
	 * @param position
	 */
	void onClassificationSelected(int position);
}
