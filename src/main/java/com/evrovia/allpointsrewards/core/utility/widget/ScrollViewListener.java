package com.evrovia.allpointsrewards.core.utility.widget;

/**
 * Told by a CustomScrollView each time its scroll position changes.
 */
public interface ScrollViewListener
{
    /**
     * @param scrollView the view that scrolled
     * @param x new horizontal scroll offset
     * @param y new vertical scroll offset
     */
    public void onScrollChanged(CustomScrollView scrollView, int x, int y);
}
