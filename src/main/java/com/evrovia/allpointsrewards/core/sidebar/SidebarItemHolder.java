/*
 * Holds a sidebar row's icon and label views, set as the row's tag.
 */
package com.evrovia.allpointsrewards.core.sidebar;

import android.widget.ImageView;
import android.widget.TextView;

final class SidebarItemHolder {
		ImageView icon;
		TextView label;
	}
