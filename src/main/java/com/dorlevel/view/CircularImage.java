/*
 * Image view whose mask is an anti-aliased black oval that fills the view, so a square view gives
 * a circle; createMask builds it from the current width and height, which must be above zero
 * because Bitmap.createBitmap throws otherwise.
 */
package com.dorlevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片
 */
public class CircularImage extends MaskedImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public Bitmap createMask() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        // Pixels outside the oval keep alpha 0, because a new ARGB_8888 bitmap starts fully
        // transparent.
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return bitmap;
    }

}
