// Stand-in for the share SDK's crash reporter (com.mob.tools.log): there is none here, so disable() does nothing.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {
	public static void disable() {
	}
}
