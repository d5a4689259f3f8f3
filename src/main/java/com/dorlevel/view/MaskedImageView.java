/*
 * Image view whose picture is cut to a mask bitmap supplied by a subclass. onDraw draws the
 * drawable, stretched to the view, into an offscreen layer. It then draws the mask over it with
 * DST_IN, which keeps each image pixel only as far as the mask is opaque. Restoring the canvas
 * composites the layer onto the screen. The mask is built lazily by createMask and rebuilt when it
 * has been recycled.
 */
package com.dorlevel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorlevel.util.AppUtils;

public abstract class MaskedImageView extends ImageView {
    
    public MaskedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImageView(Context context) {
        super(context);
    }

    /**
     * 创建一个Bitmap来遮罩ImageView的图片，可以通过
     * BitmapFactory.decodeResource()加载一个图片或者用Canvas自己画图.
     */
    public abstract Bitmap createMask();
    private Paint paint;
    /**
     * One static mode object is shared by all instances; DST_IN keeps destination pixels scaled by
     * the alpha of the source.
     */
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int saveCount = canvas.getSaveCount();
            try {
                if (paint == null) {
                    paint = new Paint();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(xfermode);
                }
                // The layer gives the blend its own transparent target, so DST_IN affects only the
                // image drawn here and not what lies beneath the view.
                saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched to fill the view, ignoring its scale type, so it lines
                // up with a mask drawn from 0,0.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);

                if (mask == null || mask.isRecycled()) {
                    mask = createMask();
                }
                canvas.drawBitmap(mask, 0, 0, paint);
                canvas.restoreToCount(saveCount);
            } catch (Exception e) {
                // Restoring on failure keeps the canvas save stack balanced for the rest of the
                // draw pass.
                canvas.restoreToCount(saveCount);
                AppUtils.logMessage("localStringBuilder=="
                        + new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = "));
            }
        }
    }
}
