/*
 * Callback receiving the index of the province row the user tapped.
 */
package com.dorlevel.yitianxia.adapter;

public interface ProvinceSelectListener {
	void onSelected(int position);
}
