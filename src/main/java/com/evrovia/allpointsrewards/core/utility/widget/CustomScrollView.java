/*
 * HorizontalScrollView that passes each scroll change, after the superclass has handled it, to one
 * optional listener with the new x and y. The old position is not passed on. Only one listener is
 * held, so setting a new one drops the previous one.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll row that reports every change of its scroll position to one
 * ScrollViewListener, so that another view can follow it.
 */
public class CustomScrollView
        extends HorizontalScrollView
{
    private ScrollViewListener scrollViewListener = null;

    public CustomScrollView(Context context)
    {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces the listener; null stops the reports.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        // View calls this only when the position really changed, so a listener that scrolls
        // this view to where it already is gets no second report.
        if (scrollViewListener != null) {
            // Passing this lets one listener serve several rows and tell which of them moved.
            scrollViewListener.onScrollChanged(this, x, y);
        }
    }
}
