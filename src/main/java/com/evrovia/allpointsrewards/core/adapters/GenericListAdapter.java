package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// Class instantiating the views with data in a reusable manner
public final class GenericListAdapter extends BaseAdapter {
	private Context context = null;
	private List<?> items = null;
	private int layoutResId;
	/**
	 * Used only as a prototype: each row gets its own binder from createInstance, so rows never
	 * share cached views.
	 */
	private ViewBinder binderFactory;

	public GenericListAdapter(Context context, int layoutId, ViewBinder binder,
			List<?> items) {
		super();
		this.context = context;
		this.items = items;
		this.layoutResId = layoutId;
		this.binderFactory = binder;

	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (this.items != null && this.items.size() > 0) ? this.items
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.items != null) ? this.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A binder is created only for a freshly inflated row. A recycled convertView reuses
			// the binder in its tag, so bind must overwrite whatever the previous item set.
			if (convertView == null) {				
				convertView = View.inflate(context, layoutResId, null);

				// For each view instantiate the view binder class
				ViewBinder viewBinder = binderFactory.createInstance();
				viewBinder.setView(convertView);
				// Keep a reference of the view's binder as tag
				convertView.setTag(viewBinder);
			}

			// Binds an object to a view's binder class to set an object in the
			// view.
			ViewBinder viewBinder = (ViewBinder) convertView.getTag();
			viewBinder.bind(this.items.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// Exposed Method to set items from outside this class
	public void setItems(List<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
