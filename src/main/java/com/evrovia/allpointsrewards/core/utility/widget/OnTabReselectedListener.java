package com.evrovia.allpointsrewards.core.utility.widget;

/**
 * Listener held by the tab strip for clicks on the already selected tab.
 */
public interface OnTabReselectedListener {
}
