/*
 * Interface with no members that a class may implement.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

public interface WidgetMarker {
}
