/*
 * Callback through which a contact list's host learns that a follow request succeeded.
 */
package com.dorlevel.yitianxia.adapter;

public interface AttendListener {

	public void onAttended();

}
