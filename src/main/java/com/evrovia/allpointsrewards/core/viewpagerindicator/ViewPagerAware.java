package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.cu;

/**
 * Interface for an indicator that is attached to a ViewPager.
 */
public interface ViewPagerAware extends cu {

    /**
     * Sets the ViewPager this indicator follows.
     */
    public void setViewPager(ViewPager view);
}
