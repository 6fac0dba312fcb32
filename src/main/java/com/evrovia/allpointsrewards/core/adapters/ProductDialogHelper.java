/*
 * Binds a product-picker row from either a Categories or a ProductBrandList item, showing its name
 * and, when an image URL exists, its image and flipper. Both branches share findViews, which looks
 * up each view only if its field is null. In the finally block, each branch clears the name text,
 * the image and the context, so those two views are looked up again on the next bind while the
 * flipper stays cached. Items of any other type are ignored.
 */
package com.evrovia.allpointsrewards.core.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.allpointsrewards.core.utility.widget.CustomViewFlipper;
import com.evrovia.allpointsrewards.model.Categories;
import com.evrovia.allpointsrewards.model.ProductBrandList;
import com.evrovia.circlekarizona.R;
import org.apache.commons.lang3.StringUtils;

public final class ProductDialogHelper extends ViewBinder {

	private CustomViewFlipper productImageFlipper;
	private NetworkImageView productImage;
	private TextView productNameText;

	public ProductDialogHelper(Context context) {
		super(context);
	}

	@Override
	public ViewBinder createInstance() {
		return new ProductDialogHelper(context);
	}

	/**
	 * The lookups are repeated only for fields that the previous bind's finally block has cleared.
	 */
	private void findViews() {
		productNameText = productNameText == null ? (TextView) view .findViewById(R.id.productNameTV) : productNameText;
		productImage = productImage == null ? (NetworkImageView) view .findViewById(R.id.productImageView) : productImage;
		productImageFlipper = productImageFlipper == null ? (CustomViewFlipper) view .findViewById(R.id.productImageViewFlipper) : productImageFlipper;
	}


	@Override
	public void bind(Object item) {

		// Categories supply a category name and image URL; ProductBrandList supplies a brand name
		// and brand image URL into the same views.
		if (item instanceof Categories) {
			Categories category = (Categories) item;
			try {
				findViews();
				
				productNameText.setText(category.getCategoryName());
				// Null or blank URLs hide the flipper with INVISIBLE, which keeps its space in the
				// row.
				if (category.getImageUrl() != null && StringUtils.isNotBlank(category.getImageUrl())) {
					productImage.setImageUrl(category.getImageUrl(),imageLoader);
					productImageFlipper.setVisibility(View.VISIBLE);
				} else {
					productImageFlipper.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				// Failures are only printed, so a row can be left partly filled.
				e.printStackTrace();
			} finally {
				productNameText = null;
				productImage = null;
				context = null;
			}
		} else if (item instanceof ProductBrandList) {
			// The variable is named category but holds the brand entry.
			ProductBrandList category = (ProductBrandList) item;
			try {
				findViews();
				
				productNameText.setText(category.getBrandName());
				if (category.getBrandImageUrl() != null && StringUtils.isNotBlank(category.getBrandImageUrl())) {
					productImage.setImageUrl(category.getBrandImageUrl(),imageLoader);
					productImageFlipper.setVisibility(View.VISIBLE);
				} else {
					productImageFlipper.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				productNameText = null;
				productImage = null;
				context = null;
			}
		}
	}

}
