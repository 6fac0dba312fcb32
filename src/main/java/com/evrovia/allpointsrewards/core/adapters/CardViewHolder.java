/*
 * Holds one card row's image and name views so NpcCardAdapter can reuse them.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class CardViewHolder {

	protected NetworkImageView imageView;
	protected TextView nameText;

	public CardViewHolder() {}
	
}
