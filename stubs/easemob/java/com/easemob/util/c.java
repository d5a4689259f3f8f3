// Stand-in for the instant-messaging SDK's density helper (com.easemob.util.c): scaled pixels to pixels.
package com.easemob.util;

import android.content.Context;
import android.util.TypedValue;

public class c {
	public static int a(Context context, float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
}
