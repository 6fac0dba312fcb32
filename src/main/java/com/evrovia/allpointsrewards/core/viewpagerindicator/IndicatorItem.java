/*
 * Empty marker interface; declares no methods for implementers.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

public interface IndicatorItem {
}
