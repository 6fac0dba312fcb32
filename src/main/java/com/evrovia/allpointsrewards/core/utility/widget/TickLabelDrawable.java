/*
 * Draws a horizontal line with a circle at each tick's x position and a text label for each tick.
 * A selected tick gets a bold label, and the line is drawn across it. Tick positions and selection
 * come from the caller's TickMark list. With an empty list it draws only a plain line across the
 * bounds. The intrinsic height, whose half is the line's y, depends on whether labels alternate
 * above and below.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.List;

public final class TickLabelDrawable
        extends Drawable
{
    private final Paint labelPaint;
    private Paint selectedLabelPaint, selectedLinePaint, thumbPaint;
    private final DealFilterSeekBar seekBar;
    private final Drawable track;
    private final Paint linePaint;
    /**
     * When true, labels at even positions go above the line and labels at odd positions go below
     * it.
     */
    private boolean alternateLabels;
    private float baseHeight;
    private float thumbRadius;
    private float labelMargin;
    /**
     * Height of "M" measured at double the text size. It serves as the vertical step for labels
     * below the line and feeds into getIntrinsicHeight.
     */
    private int textHeight;

    /**
     * This holds the caller's list by reference, so changes to xPosition or selected show on the
     * next draw.
     */
    private List<TickMark> ticks;


    public TickLabelDrawable(Drawable track,
                      DealFilterSeekBar seekBar,
                      float baseHeight,
                      List<TickMark> marks,
                      int color,
                      int textSize,
                      boolean alternateLabels)
    {
        this.alternateLabels = alternateLabels;
        this.seekBar = seekBar;
        this.track = track;
        this.ticks = marks;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setAlpha(255);

        selectedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        selectedLabelPaint.setColor(Color.RED);
        selectedLabelPaint.setAlpha(255);

        this.baseHeight = baseHeight;

        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(dpToPx(6));

        selectedLinePaint = new Paint();
        selectedLinePaint.setColor(color);
        selectedLinePaint.setStrokeWidth(dpToPx(6));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(color);

        Rect rect = new Rect();
        // The glyph is measured at twice the size before both paints are set to textSize. With
        // textSize 20, textHeight comes from a 40-pixel font.
        selectedLabelPaint.setTextSize(textSize*2);
        selectedLabelPaint.getTextBounds("M", 0, 1, rect);

        labelPaint.setTextSize(textSize);
        selectedLabelPaint.setTextSize(textSize);
        textHeight = rect.height();

        thumbRadius = dpToPx(10);
        labelMargin = dpToPx(15);
    }


    /**
     * Uses the seek bar's display metrics, so seekBar must be assigned before the first call, as
     * the constructor does.
     */
    private float dpToPx(int dp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, seekBar.getContext().getResources().getDisplayMetrics());
    }


    @Override
    protected final void onBoundsChange(Rect bounds)
    {
        // Gives the wrapped track the same bounds as this drawable.
        track.setBounds(bounds);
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
        // This is where ticks is drawn
        int backgroundTop = getIntrinsicHeight() / 2;
        // The line runs from x 0 to the right edge of the bounds.
        int backgroundWidth = getBounds().right;
        if (ticks.size() == 0)
        {
            canvas.drawLine(0, backgroundTop, backgroundWidth, backgroundTop, linePaint);
        }
        else
        {
            for (TickMark tick : ticks)
            {
                float cx = tick.xPosition;
                float lineY = backgroundTop;

                //text bounds
                Rect rect = new  Rect();
                selectedLabelPaint.getTextBounds(tick.label, 0, tick.label.length(), rect);

                // Calculate label Xposition
                float x;
                // The last tick's label is right-aligned to the bounds width, the first starts at
                // 0, and the others are centred on the tick. For example, a tick at 300 with a
                // 60-pixel label gives x = 270. With a single tick, position 0 also equals size -
                // 1, so the first branch wins. Position is assumed to equal the tick's index.
                if (tick.position == ticks.size() -1) {
                    x = getBounds().width()-rect.width();
                }
                else if (tick.position == 0) {
                    x = 0;
                }
                else {
                    x = cx - rect.width()/2;
                }

                // Calculate label Yposition
                float y;
                if (alternateLabels)
                {
                    // Labels above the line sit at lineY - labelMargin - thumbRadius so they clear
                    // the circle. For example, lineY 100, margin 45 and radius 30 give a baseline
                    // of 25.
                    if ((tick.position % 2) == 0)
                    {
                        y = lineY - labelMargin - thumbRadius;
                    }
                    else
                    {
                        y = lineY + (textHeight*1);
                    }
                }
                else
                {
                    y = lineY + textHeight;
                }

                if (tick.selected)
                {
                    canvas.drawText(tick.label, x, y, selectedLabelPaint);
                }
                else
                {
                    canvas.drawText(tick.label, x, y, labelPaint);
                }

                // Line segments are drawn only for a selected tick. If no tick is selected, only
                // labels and circles appear.
                if (tick.selected)
                {
                    // Draw line from the first tick up to the selected tick
                    canvas.drawLine(ticks.get(0).xPosition, lineY, tick.xPosition, lineY, selectedLinePaint);
                    // Draw line from the selected tick to the last tick
                    canvas.drawLine(tick.xPosition, lineY, ticks.get(ticks.size() -1).xPosition, lineY, linePaint);
                }

                // The circle is drawn after the lines, so it sits on top of them.
                canvas.drawCircle(tick.xPosition, lineY, thumbRadius, thumbPaint);
            }
        }
    }

    @Override
    public final int getIntrinsicHeight()
    {
        // Keep enough space for the thumb to be completely visible - otherwise it may be clipped
        if (alternateLabels) {
            // The alternating layout reserves two text heights, one above and one below, plus the
            // stroke and radius. Otherwise the caller's baseHeight is used.
            return (int) ((selectedLinePaint.getStrokeWidth() + thumbRadius) + (textHeight * 2) + labelMargin);
        }
        return (int) (baseHeight + labelMargin + textHeight + thumbRadius);
    }
}
