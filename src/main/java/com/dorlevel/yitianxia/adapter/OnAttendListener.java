package com.dorlevel.yitianxia.adapter;

/**
 * Implemented by the hosting context to be told when following a person succeeds.
 */
public interface OnAttendListener {
	
	/**
	 * On attend success.
	 */
	public void onAttendSuccess();
}
