/*
 * Static helpers for shaping analytics event data.
 */
package com.evrovia.allpointsrewards.model;

public class AnalyticsEventsDataFormatter {
	/**
	 * Treats only exactly zero as a null event value; any nonzero value, negative included,
	 * returns false.
	 */
	public static boolean isNullEventValue(long value) {
		boolean isNullEventValue = false;
		if (value == 0) {
			isNullEventValue = true;
		}
		return isNullEventValue;
	}

	/**
	 * For example, viewId 12 and "Home" give "12-Home". A null or empty name, or an id of 0, gives
	 * "-1".
	 */
	public static String getViewName(int viewId, String viewName) {
		String formattedViewName = "-1";
		if (viewName != null && !viewName.isEmpty() && viewId != 0) {
			formattedViewName = viewId + "-" + viewName;
		}
		return formattedViewName;
	}
}
