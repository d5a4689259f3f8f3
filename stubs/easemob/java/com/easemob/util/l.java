// Stand-in for the instant-messaging SDK's pinyin token (com.easemob.util.l): c = the pinyin of one
// Chinese character in upper case, or the character itself.
package com.easemob.util;

public class l {
	public final String c;

	l(String c) {
		this.c = c;
	}
}
