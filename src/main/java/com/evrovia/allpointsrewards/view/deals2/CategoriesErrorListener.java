/*
 * Volley error callback for the product category request. It hides the progress layout, then shows
 * the empty state with its retry button, using the fragment's static methods.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CategoriesErrorListener implements Response.ErrorListener {

	final ProductCategoryFragment owner;

	CategoriesErrorListener(ProductCategoryFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ProductCategoryFragment.hideProgress();
		ProductCategoryFragment.showEmptyState();
	}
}
