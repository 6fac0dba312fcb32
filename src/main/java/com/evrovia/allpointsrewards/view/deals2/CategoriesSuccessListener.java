/*
 * Volley success callback for the product category request. It marks data as obtained and has the
 * owning fragment render the response. It then hides the progress layout, which makes the list
 * layout visible.
 */
package com.evrovia.allpointsrewards.view.deals2;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.model.MasterCategoriesResponse;

final class CategoriesSuccessListener implements Response.Listener<MasterCategoriesResponse> {

	final ProductCategoryFragment owner;

	CategoriesSuccessListener(ProductCategoryFragment outerInstance) {
		owner = outerInstance;
	}

	@Override
	public final void onResponse(MasterCategoriesResponse response) {
		ProductCategoryFragment.dataObtained = true;
		owner.renderCategories(response);
		ProductCategoryFragment.hideProgress();
	}
}
