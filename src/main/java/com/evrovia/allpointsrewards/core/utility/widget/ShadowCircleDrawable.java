package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Thumb drawable: a circle of 15dp radius in the given colour at fixed partial alpha.
 */
public final class ShadowCircleDrawable
        extends Drawable
{
    float radius;
    private Paint circlePaint;
    private Context context;


    public ShadowCircleDrawable(Context context, int color)
    {
        this.context = context;
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        setShadowColor(color);
    }

    public final void setShadowColor(int color) {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask clears the alpha byte so the addition cannot carry. For example, 0xFF336699
        // becomes 0xA0336699, which is alpha 160 of 255.
        circlePaint.setColor((color & 0x00FFFFFF) + 0xA0000000 );
        invalidateSelf();
    }

    @Override
    protected final boolean onStateChange(int[] stateSet)
    {
        // Thumb state has been changed, so redraw to indicate thumb state change
        invalidateSelf();

        // Still want parent to handle state change as normal
        return false;
    }

    @Override
    public final boolean isStateful()
    {
        return true;
    }

    @Override
    public final int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) { }

    @Override
    public final void setColorFilter(ColorFilter cf) { }

    @Override
    public final void draw(Canvas canvas)
    {
        // This is where we draw the thumb
        int cx = getBounds().centerX();
        int cy = getBounds().centerY();

        // The centre is shifted right by the radius, so the circle's left edge lies on the bounds'
        // centre x.
        canvas.drawCircle(cx + radius, cy, radius, circlePaint);
    }

    @Override
    public final int getIntrinsicHeight()
    {
        // Keep enough space for the thumb to be completely visible - otherwise it may be clipped
        return (int)(radius*2);
    }

    @Override
    public final int getIntrinsicWidth()
    {
        // Keep enough space for the thumb to be completely visible - otherwise it may be clipped
        return (int)(radius*2);
    }
}
