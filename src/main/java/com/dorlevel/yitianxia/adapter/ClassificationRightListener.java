package com.dorlevel.yitianxia.adapter;

/**
 * ClassificationRightAdapter右侧列表项被选择时回调
 *
 */
public interface ClassificationRightListener {
	/**
	 * 右侧列表某项被选择时回调
	 * @param position 选择项的位置索引
	 */
	void onSelected(int position);
}
