package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Interface for an indicator that is attached to a ViewPager.
 */
public interface ViewPagerAware extends ViewPager.OnPageChangeListener {

    /**
     * Sets the ViewPager this indicator follows.
     */
    public void setViewPager(ViewPager view);
}
