/*
 * Declares one callback that takes an int count; each implementer decides what to show with it.
 */
package com.dorlevel.yitianxia.fragment;

/**
 * 宿主页面接收列表总数（如关注人数）。
 */
public interface TotalNumberListener {
	void onTotalNumberChanged(int num);
}
