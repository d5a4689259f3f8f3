/*
 * Fetches each image referenced in HTML on the About screen over the network and scales it to the
 * activity's content width; any failure is logged and null is returned.
 */
package com.dorlevel.yitianxia.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.dorlevel.util.AppUtils;

import java.io.InputStream;
import java.net.URL;

class RemoteImageGetter implements Html.ImageGetter {

    final AboutActivity activity;

    RemoteImageGetter(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        try {
            URL url = new URL(source);
            InputStream is = url.openStream();
            try {
                drawable = Drawable.createFromStream(is, ""); // 獲取網路圖片
            } finally {
                is.close();
            }

            // 按照比例縮放圖片
            int h = activity.contentWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            drawable.setBounds(0, 0, activity.contentWidth, h);
        } catch (Exception e) {
            AppUtils.logException(e);
            drawable = null;
        }
        return drawable;
    }

}
