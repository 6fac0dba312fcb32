/*
 * Contract for objects that report a tab index as an int.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

public interface TabIndexProvider {
    
    public int getTabIndex();
}
