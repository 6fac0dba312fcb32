/*
 * Data for one tick: index, horizontal pixel position, label and selected flag. Equality and hash
 * depend only on position.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

public final class TickMark {
	public int position;
	public int xPosition;
	public String label;
	public boolean selected = false;

	@Override
	public final boolean equals(Object o) {
		return ((TickMark)o).position == position;
	}

	@Override
	public final int hashCode() {
		return position;
	}
}
