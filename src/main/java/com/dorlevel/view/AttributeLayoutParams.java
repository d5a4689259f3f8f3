package com.dorlevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Linear layout params that default a missing layout_width or layout_height to WRAP_CONTENT.
 */
public class AttributeLayoutParams extends LinearLayout.LayoutParams {
    public AttributeLayoutParams(int width, int height) {
        super(width, height);
    }
    
    public AttributeLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
        // getLayoutDimension with a name argument throws when the attribute is absent, so hasValue
        // is checked first and a missing size falls back to WRAP_CONTENT.
        if (a.hasValue(widthAttr)) {
          width = a.getLayoutDimension(widthAttr, "layout_width");
        } else {
          width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (a.hasValue(heightAttr)) {
          height = a.getLayoutDimension(heightAttr, "layout_height");
        } else {
          height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
