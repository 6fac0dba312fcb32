/*
 * A SeekBar with a ShadowCircleDrawable thumb in the primary colour and a TickLabelDrawable track
 * that draws ticks from a list it shares with the bar. setAdapter rebuilds the ticks, and
 * onSizeChanged recomputes their x positions from the track width. An internal TickSelectListener
 * moves the selection as the progress changes. The public setOnSeekBarChangeListener only stores
 * the screen's listener in changeListener, so the superclass always keeps the internal one.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar of the deals filter: one labelled tick per option, spread evenly from the start of the
 * track (progress 0) to its end (the maximum). The tick nearest to the progress is drawn as
 * selected. The progress is reported to the listener set with setOnSeekBarChangeListener.
 */
public class DealFilterSeekBar
        extends SeekBar
{
    /** Shared with the track drawable, which draws them. */
    private final List<TickMark> ticks = new ArrayList<TickMark>();

    /** The screen's listener; the bar keeps its own listener to move the selection. */
    OnSeekBarChangeListener changeListener;

    public DealFilterSeekBar(Context context)
    {
        super(context);
        init(context);
    }

    public DealFilterSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DealFilterSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        int color = ContextCompat.getColor(context, R.color.primary);
        // 14sp is converted to pixels with the display metrics, so the labels follow the user's
        // font-size setting.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        ShadowCircleDrawable thumb = new ShadowCircleDrawable(context, color);
        setThumb(thumb);
        // The labels are drawn by the track, so it must not be cut away around the thumb
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setSplitTrack(false);
        }
        // The drawable gets the same ticks list, not a copy, so later changes made by setAdapter
        // and placeTicks show up without building a new drawable.
        setProgressDrawable(new TickLabelDrawable(getProgressDrawable(), this, thumb.getIntrinsicHeight(), ticks, color, textSize, false));

        // The call goes to super because this class's override only stores the listener; calling
        // it without super would never install TickSelectListener.
        super.setOnSeekBarChangeListener(new TickSelectListener(this));
    }

    /**
     * Makes one tick per option, labelled with it, in list order, and selects the tick of the
     * current progress.
     */
    public void setAdapter(List<String> options)
    {
        // Clearing first makes repeat calls replace the ticks rather than add to them. An empty
        // options list leaves no ticks, and selectTick then does nothing.
        ticks.clear();
        for (int i = 0; i < options.size(); i++)
        {
            TickMark tick = new TickMark();
            tick.position = i;
            tick.label = options.get(i);
            ticks.add(tick);
        }
        // If the view has not been laid out yet, getWidth is 0 and every tick sits at 0 until
        // onSizeChanged places them again.
        placeTicks();
        selectTick(getProgress());
        requestLayout();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener)
    {
        changeListener = listener;
    }

    /**
     * Selects the tick nearest to progress. For example, with three ticks and a maximum of 100,
     * progress 30 selects the middle tick (50).
     */
    void selectTick(int progress)
    {
        if (ticks.isEmpty())
        {
            return;
        }
        // Example: with three ticks and a maximum of 100, progress 80 gives 80 * 2 / 100 = 1.6,
        // which rounds to the last tick.
        int selected = Math.round((float) progress * (ticks.size() - 1) / getMax());
        for (TickMark tick : ticks)
        {
            tick.selected = tick.position == selected;
        }
        invalidate();
    }

    /**
     * Spreads the ticks evenly over the track, which starts after the left padding.
     */
    private void placeTicks()
    {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        for (TickMark tick : ticks)
        {
            // Integer division rounds down. For example, a 301 px track with four ticks gives x =
            // 0, 100, 200 and 301. A single tick sits at 0, which avoids dividing by zero.
            tick.xPosition = ticks.size() > 1 ? tick.position * trackWidth / (ticks.size() - 1) : 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        placeTicks();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Tall enough for the line, the thumb and the labels under them
        int height = getProgressDrawable().getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
        // The larger of this height and the superclass's measured height is used; resolveSize then
        // caps it to an AT_MOST limit or replaces it with an EXACTLY size.
        setMeasuredDimension(getMeasuredWidth(), resolveSize(Math.max(height, getMeasuredHeight()), heightMeasureSpec));
    }
}
