// Stand-in for the instant-messaging SDK (com.easemob): error codes given to callbacks and listeners.
package com.easemob;

public class EMError {
	/** Any failure not listed below (I/O, missing file, bad input). */
	public static final int GENERAL_ERROR = -1;
	public static final int NOT_LOGGED_IN = -1001;
	/** The account logged in on another device (EMConnectionListener.onDisconnected). */
	public static final int CONNECTION_CONFLICT = -1014;
	/** The account was removed on the server (EMConnectionListener.onDisconnected). */
	public static final int USER_REMOVED = -1023;
	/** A message without a receiver or body (the app shows error_send_invalid_content). */
	public static final int INVALID_CONTENT = -2001;
	/** A message to a group or room the sender is not in (the app shows error_send_not_in_the_group). */
	public static final int NOT_IN_GROUP = -2000;
}
