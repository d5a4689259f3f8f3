package com.dorlevel.yitianxia.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dorlevel.util.AppUtils;

import java.net.URL;

/**
 * 艺术品详细内容图片getter
 */
class ArtDetailImageGetter implements Html.ImageGetter {
	final ArtDetailActivity activity;

	ArtDetailImageGetter(ArtDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		try {
			URL url = new URL(source);
			drawable = Drawable.createFromStream(url.openStream(), "");
			int left, top, right, bottom;
			left = top = 0;
			right = activity.contentWidth;
			int intrinsicHeight = drawable.getIntrinsicHeight();
			int intrinsicWidth = drawable.getIntrinsicWidth();
			bottom = activity.contentWidth * intrinsicHeight / intrinsicWidth;
			drawable.setBounds(left, top, right, bottom);
		} catch (Exception e) {
			AppUtils.logException(e);
			drawable = null;
		}
		return drawable;
	}
}
