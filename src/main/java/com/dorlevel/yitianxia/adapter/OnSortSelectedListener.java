/*
 * Callback receiving the position of the sort row a user tapped.
 */
package com.dorlevel.yitianxia.adapter;

public interface OnSortSelectedListener {
	void onSortSelected(int position);
}
