package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

// Base class for view manipulation within a list view
public abstract class ViewBinder {
	protected Context context = null;
	/**
	 * Null until setView. bind relies on it, and GenericListAdapter sets it right after inflating.
	 */
	protected View view = null;
	protected ImageLoader imageLoader;
	public ViewBinder(Context context) {
		this.context = context;		
		// Every binder, including each one from createInstance, takes the shared ImageLoader from
		// the application instance.
		imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

	}

	// Binds a view and an object of any type to populate the views within
	public abstract void bind(Object item);

	// Creates a new binder of the same type
	public abstract ViewBinder createInstance();

	// Setter for the view
	public final void setView(View view) {
		this.view = view;
	}

}
